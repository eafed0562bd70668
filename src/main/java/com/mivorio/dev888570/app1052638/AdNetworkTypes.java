package com.mivorio.dev888570.app1052638;

final class AdNetworkTypes
{
  /** No network serves interstitials. */
  static final int NO_INTERSTITIAL = 0;
}

/*
 * Interstitial helper that never loads or shows anything: every status check and show return
 * false, the network type is AdNetworkTypes.NO_INTERSTITIAL, and release does nothing.
 */
package com.mivorio.dev888570.app1052638;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase
{
  @Override
  protected boolean isLoaded()
  {
    return false;
  }

  @Override
  protected boolean isEnabled()
  {
    return false;
  }

  @Override
  protected int getNetworkType()
  {
    return AdNetworkTypes.NO_INTERSTITIAL;
  }

  @Override
  protected boolean isLoading()
  {
    return false;
  }

  @Override
  protected boolean show(Activity activity)
  {
    return false;
  }

  @Override
  protected void release()
  {
  }
}

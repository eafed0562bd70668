package com.mivorio.dev888570.app1052638;

public final class ImageSettings
{
  /** When set, cards show no images. */
  static boolean noLoadImages = false;
}

package com.mivorio.dev888570.app1052638;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** A banner ad network: adds its banner view to a screen's container. */
public abstract class BannerHelperBase
{
  protected abstract boolean isEnabled();

  protected abstract int getNetworkType();

  /** Adds the banner of this ad unit to the container; false when none was added. */
  public abstract boolean addBanner(Activity activity, ViewGroup container, int adResId);

  protected abstract boolean showBanner(Activity activity, View adView);
}

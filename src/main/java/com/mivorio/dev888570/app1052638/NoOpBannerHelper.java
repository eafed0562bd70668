/*
 * Banner helper that does nothing: it reports itself disabled with network type 0, and addBanner
 * and showBanner return false without touching the activity or views.
 */
package com.mivorio.dev888570.app1052638;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerHelper extends BannerHelperBase
{
  @Override
  protected boolean isEnabled()
  {
    return false;
  }

  @Override
  protected int getNetworkType()
  {
    return 0;
  }

  @Override
  public boolean addBanner(Activity activity, ViewGroup container, int adResId)
  {
    return false;
  }

  @Override
  protected boolean showBanner(Activity activity, View adView)
  {
    return false;
  }
}

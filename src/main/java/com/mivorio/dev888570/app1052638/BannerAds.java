package com.mivorio.dev888570.app1052638;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Loads a placement's banner into a screen's ad container. No ad network is built in: the banner
 * helper is NoOpBannerHelper, which adds none, so the container is hidden.
 */
final class BannerAds
{
  static void load(Activity activity, LinearLayout container, AdSettings.Placement placement)
  {
    if (container == null)
    {
      return;
    }
    BannerHelperBase helper = new NoOpBannerHelper();
    // No ad unit ids ship with the app: the placement names none.
    boolean added = AdConfig.isAdsEnabled() && helper.isEnabled()
        && helper.addBanner(activity, container, 0);
    container.setVisibility(added ? View.VISIBLE : View.GONE);
  }
}

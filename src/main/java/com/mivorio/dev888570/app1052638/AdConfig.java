package com.mivorio.dev888570.app1052638;

/** The ad settings: EU or not, personalised ads, and the app's switch for ads. */
final class AdConfig
{
  /** The app's setting: ads run unless it is turned off. */
  static boolean adsEnabled = true;
  static boolean euCountry;
  static boolean personalizedAds = true;

  static void setEuCountry(boolean euCountry)
  {
    AdConfig.euCountry = euCountry;
  }

  static void setPersonalizedAds(boolean personalizedAds)
  {
    AdConfig.personalizedAds = personalizedAds;
  }

  static boolean isAdsEnabled()
  {
    return adsEnabled;
  }
}

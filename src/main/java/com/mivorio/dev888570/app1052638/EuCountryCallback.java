/*
 * Receives a country code and checks it against a fixed list of codes. It stores the result under
 * "eu_country" in default SharedPreferences and passes it to MivorioApplication and AdConfig, then
 * runs LaunchNoticeHelper.showNotices.
 */
package com.mivorio.dev888570.app1052638;

import android.preference.PreferenceManager;

import java.util.Locale;

final class EuCountryCallback implements CountryCodeProvider.Callback
{
  final MivorioActivity activity;

  EuCountryCallback(MivorioActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCountryCode(String isoCode)
  {
    boolean euCountry = false;
    // A null code, or one that is not exactly two characters, gives false. Uppercasing with
    // Locale.US makes "gb" match "GB" whatever the device locale.
    if (isoCode != null &&
        isoCode.length() == 2)
    {
      final String localeIso = isoCode.toUpperCase(Locale.US);
      if ("BE".equals(localeIso) ||
          "BG".equals(localeIso) ||
          "CZ".equals(localeIso) ||
          "DK".equals(localeIso) ||
          "DE".equals(localeIso) ||
          "EE".equals(localeIso) ||
          "IE".equals(localeIso) ||
          "GR".equals(localeIso) ||
          "ES".equals(localeIso) ||
          "FR".equals(localeIso) ||
          "HR".equals(localeIso) ||
          "IT".equals(localeIso) ||
          "CY".equals(localeIso) ||
          "LV".equals(localeIso) ||
          "LT".equals(localeIso) ||
          "LU".equals(localeIso) ||
          "HU".equals(localeIso) ||
          "MT".equals(localeIso) ||
          "NL".equals(localeIso) ||
          "AT".equals(localeIso) ||
          "PL".equals(localeIso) ||
          "PT".equals(localeIso) ||
          "RO".equals(localeIso) ||
          "SI".equals(localeIso) ||
          "SK".equals(localeIso) ||
          "FI".equals(localeIso) ||
          "SE".equals(localeIso) ||
          "UK".equals(localeIso) ||
          "GB".equals(localeIso) ||
          "EU".equals(localeIso))
      {
        euCountry = true;
      }
    }
    // This is written before showNotices, which reads "eu_country" back from the same preferences.
    // apply() updates the in-memory copy at once, so that read sees the new value.
    PreferenceManager
    .getDefaultSharedPreferences(activity)
    .edit()
    .putBoolean("eu_country", euCountry).apply();

    MivorioApplication.setEuCountry(euCountry);
    AdConfig.setEuCountry(euCountry);
    // Personalized ads are turned on only when the code is not in the list.
    AdConfig.setPersonalizedAds(!euCountry);
    //Show EU privacy notice
    LaunchNoticeHelper.showNotices(activity);
  }
}

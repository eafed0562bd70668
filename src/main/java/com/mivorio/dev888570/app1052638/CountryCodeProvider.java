/*
 * Resolves an ISO country code and hands it to the callback before returning. No work is deferred.
 * It tries the SIM's code first, then the network's, and finally the locale's. The result can
 * still be empty when the locale names no country.
 */
package com.mivorio.dev888570.app1052638;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Finds the device's country: the SIM's, else the network's, else the locale's. */
final class CountryCodeProvider
{
  interface Callback
  {
    void onCountryCode(String isoCode);
  }

  static void requestCountryCode(Context context, Callback callback)
  {
    String isoCode = null;
    TelephonyManager telephony =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Without a telephony service, the SIM and network steps are skipped and the locale decides.
    if (telephony != null)
    {
      isoCode = telephony.getSimCountryIso();
      // An empty string counts as missing, as does null, so it falls through to the next source.
      if (isoCode == null || isoCode.isEmpty())
      {
        isoCode = telephony.getNetworkCountryIso();
      }
    }
    if (isoCode == null || isoCode.isEmpty())
    {
      isoCode = context.getResources().getConfiguration().locale.getCountry();
    }
    callback.onCountryCode(isoCode);
  }
}

package com.mivorio.dev888570.app1052638;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Store links. Which store the build is for is a setting: Play by default, the Amazon store when
 * amazonBuild is set, or a custom market when customMarketUrl holds a format for the sublink.
 */
final class MarketUtils
{
  static boolean amazonBuild = false;
  /** A format that takes the sublink, such as "https://market.example.com/%s"; empty for none. */
  static String customMarketUrl = "";

  static boolean isAmazonBuild()
  {
    return amazonBuild;
  }

  /** The app id that a "details?id=..." sublink names; empty when it names none. */
  static String getAmazonAppId(String sublink)
  {
    if (sublink.startsWith("details?"))
    {
      for (String param : sublink.substring("details?".length()).split("&"))
      {
        if (param.startsWith("id="))
        {
          return param.substring("id=".length());
        }
      }
    }
    return "";
  }

  static boolean hasCustomMarketUrl()
  {
    return customMarketUrl.length() > 0;
  }

  static String getCustomMarketUrl(Context context, String sublink)
  {
    return String.format(customMarketUrl, sublink);
  }

  /** Views the uri; where no app handles it, the fallback web URL; a toast where neither opens. */
  static void openUri(Context context, String uri, String fallbackUrl)
  {
    try
    {
      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    } catch (ActivityNotFoundException noStoreApp)
    {
      try
      {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
      } catch (ActivityNotFoundException noBrowser)
      {
        Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /** The Amazon build's devices let no app set the wallpaper. */
  static boolean isWallpaperRestricted()
  {
    return isAmazonBuild();
  }
}

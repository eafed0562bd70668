/*
 * Decides at launch whether to show a notice dialog or go straight to the activity's delayed ad
 * load. It uses two flags in default SharedPreferences: "eu_country", written by the country
 * callback, and "launch_notice_shown", set when the user presses OK on the notice.
 */
package com.mivorio.dev888570.app1052638;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.TextView;

public final class LaunchNoticeHelper
{
  /**Shows the launch notice to users in EU countries if it has not
   * been shown yet; otherwise triggers the delayed ad load when ads
   * are enabled.
   *
   * @param activity The current activity.
   */
  public static void showNotices(final MivorioActivity activity)
  {
    final boolean isEuCountry = isEuCountry(activity);
    // The dialog path does not check AdConfig.isAdsEnabled(); there, ads are loaded from the OK
    // button.
    if (!isLaunchNoticeShown(activity))
    {
      if (isEuCountry)
      {
        showLaunchNotice(activity);
      } else if (AdConfig.isAdsEnabled())
      {
        activity.onDelayedAdLoad();
      }
    } else if (AdConfig.isAdsEnabled())
    {
      activity.onDelayedAdLoad();
    }
  }

  public static boolean isLaunchNoticeShown(Context context)
  {
    SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getBoolean("launch_notice_shown", false);
  }

  private static void showLaunchNotice(final MivorioActivity activity)
  {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
        .setTitle(R.string.app_name)
        .setMessage(Html.fromHtml(activity
            .getString(R.string.launch_notice_text)))
        .setCancelable(true);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        PreferenceManager.getDefaultSharedPreferences(activity)
            .edit()
            .putBoolean("launch_notice_shown", true)
            .apply();
        activity.onDelayedAdLoad();
        dialog.dismiss();
      }
    });
    final AlertDialog alertDialog = builder.show();
    // The message view is looked up after show() because the dialog builds its views then. Its
    // links open through LinkErrorMovementMethod, which shows a toast with the failed_to_open_url
    // text, formatted with the URL, when no app can open the link.
    if (alertDialog != null)
    {
      final TextView messageTextView =
          alertDialog.findViewById(android.R.id.message);
      if (messageTextView != null)
      {
        final String errorFormat =
            activity.getString(R.string.failed_to_open_url);
        messageTextView.setMovementMethod(
            LinkErrorMovementMethod.getInstance()
                .withErrorFormat(errorFormat));
      }
    }
  }

  private static boolean isEuCountry(Context context)
  {
    SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getBoolean("eu_country", false);
  }
}

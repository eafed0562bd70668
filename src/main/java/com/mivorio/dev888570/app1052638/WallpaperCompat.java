package com.mivorio.dev888570.app1052638;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * The wallpaper routes besides setting the stream directly. Both are settings: the "Set as"
 * chooser is preferred, and the system's wallpaper picker as the fallback is off by default.
 */
final class WallpaperCompat
{
  static boolean attachDataPreferred = true;
  static boolean wallpaperPickerFallback = false;

  static boolean prefersAttachData()
  {
    return attachDataPreferred;
  }

  static boolean hasFallbackHandler()
  {
    return wallpaperPickerFallback;
  }

  static void runFallbackHandler(Activity activity)
  {
    try
    {
      activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    } catch (ActivityNotFoundException e)
    {
      Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
  }
}

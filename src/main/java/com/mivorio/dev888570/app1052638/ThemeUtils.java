package com.mivorio.dev888570.app1052638;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

final class ThemeUtils
{
  /** The theme attribute's value, or null when the theme has none. */
  private static TypedValue resolve(Context context, int attrId)
  {
    TypedValue value = new TypedValue();
    return context.getTheme().resolveAttribute(attrId, value, true) ? value : null;
  }

  /** The theme attribute's string value, or null when the theme has none. */
  static String resolveString(Context context, int attrId)
  {
    TypedValue value = resolve(context, attrId);
    return (value != null && value.string != null) ? value.string.toString() : null;
  }

  /** The resource that the theme attribute points at, or 0. */
  static int resolveResourceId(Context context, int attrId)
  {
    TypedValue value = resolve(context, attrId);
    return (value != null) ? value.resourceId : 0;
  }

  static String getString(Context context, int stringId)
  {
    return context.getResources().getString(stringId);
  }

  /** The theme attribute's colour, or 0 when the theme has none. */
  static int resolveColor(Context context, int attrId)
  {
    TypedValue value = resolve(context, attrId);
    if (value == null)
    {
      return 0;
    }
    return (value.resourceId != 0) ? ContextCompat.getColor(context, value.resourceId) : value.data;
  }

  /** The theme that the manifest gives the named activity, else the application's theme. */
  static int getThemeForClass(Context context, String className)
  {
    try
    {
      int theme = context.getPackageManager()
          .getActivityInfo(new ComponentName(context, className), 0).getThemeResource();
      if (theme != 0)
      {
        return theme;
      }
    } catch (PackageManager.NameNotFoundException notAnActivity)
    {
      // Not an activity of this app, such as the store link
    }
    return context.getApplicationInfo().theme;
  }
}

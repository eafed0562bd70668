package com.mivorio.dev888570.app1052638;

import android.content.Context;

public final class DimensionUtils
{
  /**Takes a density-independent pixel value (dp) and converts to exact
   * pixels (px)
   *
   * @param context The context to use for display scaling
   * @param dpValue The value in dp
   * @return The value in px
   */
  static public int dpToPx(Context context, float dpValue)
  {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adds 0.5 before truncating, which rounds to nearest: 3dp at density 1.5 is 4.5, giving 5.
    return (int) ((dpValue * scale) + 0.5);
  }
}

package com.mivorio.dev888570.app1052638;

import android.content.Context;

/** Interface for providers of an array of class names.
 */
public interface ClassNamesProvider
{
  /**Gets an array of class names corresponding to the enumerated
   * items
   */
  String[] getClassNamesArray(Context context);
}

/*
 * Compares two longs with ==, true only when identical.
 */
package com.mivorio.dev888570.app1052638;

public final class LongUtils
{
  static public boolean areEqual(long val1, long val2)
  {
    return val1 == val2;
  }
}

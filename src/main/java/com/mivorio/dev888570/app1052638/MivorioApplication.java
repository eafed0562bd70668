package com.mivorio.dev888570.app1052638;

import android.app.Application;

public class MivorioApplication extends Application
{
  private static boolean euCountry;

  /** Whether the device's country is classed EU, as the launch privacy flow found. */
  static void setEuCountry(boolean euCountry)
  {
    MivorioApplication.euCountry = euCountry;
  }
}

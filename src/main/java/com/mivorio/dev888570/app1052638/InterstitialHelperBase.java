package com.mivorio.dev888570.app1052638;

import android.app.Activity;

/** An interstitial ad network: loads a full-screen ad and shows it when loaded. */
public abstract class InterstitialHelperBase
{
  protected abstract boolean isLoaded();

  protected abstract boolean isEnabled();

  protected abstract int getNetworkType();

  protected abstract boolean isLoading();

  protected abstract boolean show(Activity activity);

  protected abstract void release();
}

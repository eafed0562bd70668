package com.mivorio.dev888570.app1052638;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Base of every screen: applies the detail overrides, sets the content, shows the action bar with
 * Up where the parent is reachable, and starts the launch privacy flow.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    if (isDetailActivity())
    {
      getTheme().applyStyle(getDetailOverridesResId(), true);
    }
    super.onCreate(savedInstanceState);
    setContentView();
    if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      getWindow().setStatusBarColor(ThemeUtils.resolveColor(this, R.attr.colorPrimaryDark));
    }
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      if (isToolbarEnabled())
      {
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
      } else
      {
        actionBar.hide();
      }
    }
    CountryCodeProvider.requestCountryCode(this, new EuCountryCallback(this));
  }

  /** Up returns to the parent that the manifest names, the launcher list, as it was. */
  @Override
  public boolean onSupportNavigateUp()
  {
    Intent parent = NavUtils.getParentActivityIntent(this);
    if (parent == null)
    {
      return false;
    }
    startActivity(parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    finish();
    return true;
  }

  /** Sets the screen's layout. */
  protected abstract void setContentView();

  protected String getActivityTitleForAnalytics()
  {
    return String.valueOf(getTitle());
  }

  protected String getActivityTypeForAnalytics()
  {
    return "Activity";
  }

  /**
   * The unpinned overrides with a background image where the theme names a wide image, else
   * those without one.
   */
  protected int getDetailOverridesResId()
  {
    boolean hasImage = ThemeUtils.resolveResourceId(this, R.attr.activity_wide_image_drawable) != 0
        || ThemeUtils.resolveString(this, R.attr.activity_wide_image_url) != null;
    return hasImage ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
        : R.style.DetailOverrides_UnpinnedNoImage;
  }

  /** Whether the status bar takes the theme's colorPrimaryDark. */
  protected boolean getHandleCustomWindowColor()
  {
    return true;
  }

  /** The class names that the parent screen lists; none for a screen without a parent. */
  public String[] getParentClassNamesArray()
  {
    return new String[0];
  }

  protected boolean isDetailActivity()
  {
    return false;
  }

  protected boolean isParentReachable()
  {
    return false;
  }

  protected boolean isToolbarEnabled()
  {
    return true;
  }

  protected void setToolbarTitle(int titleResId)
  {
    setTitle(titleResId);
  }

  /** Runs once the launch notices allow ads; screens with a banner load it here. */
  public void onDelayedAdLoad()
  {
  }

  /** Tells whether a screen's parent lists it, so that Up leads back there. */
  static class NavigationHelper
  {
    boolean isParentReachable(MivorioActivity activity, String navigationStyle)
    {
      return Arrays.asList(activity.getParentClassNamesArray())
          .contains(activity.getClass().getName());
    }
  }
}

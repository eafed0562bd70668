package com.mivorio.dev888570.app1052638;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The galleries' pager. */
public class PhotoViewPager extends ViewPager
{
  /** The view of the page in use; reset when another page is selected. */
  View activeView;

  public PhotoViewPager(Context context)
  {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}

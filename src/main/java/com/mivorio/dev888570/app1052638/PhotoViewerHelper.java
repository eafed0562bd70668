package com.mivorio.dev888570.app1052638;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Handed to every gallery page: loads the page's photo from the assets. */
final class PhotoViewerHelper
{
  private final Context context;

  private PhotoViewerHelper(Context context)
  {
    this.context = context;
  }

  static PhotoViewerHelper create(Context context)
  {
    return new PhotoViewerHelper(context.getApplicationContext());
  }

  void loadPhoto(String assetPath, ImageView view)
  {
    Glide.with(context).load("file:///android_asset/" + assetPath).fitCenter().into(view);
  }
}

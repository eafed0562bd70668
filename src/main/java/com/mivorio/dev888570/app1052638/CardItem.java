package com.mivorio.dev888570.app1052638;

import android.content.Context;

import com.bumptech.glide.load.Key;

/** What a card shows: texts, images with their cache signatures, icon, colour and click target. */
public class CardItem
{
  String title;
  String subtitle;
  String description;
  String wideImageUrl;
  Key wideImageKey;
  int wideImageResId;
  String altImageUrl;
  Key altImageKey;
  int altImageResId;
  String squareImageUrl;
  Key squareImageKey;
  int squareImageResId;
  int iconResId;
  int contentWidth;
  int primaryColor;
  boolean favorite;
  CardClickListener listener;
  int cornerRadius;
  boolean noLoadImages;
  Context context;
}

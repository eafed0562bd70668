/*
 * Builds launcher cards by chaining setters. Every setter writes straight into the one
 * ActivityCard that the builder creates when it is constructed, and returns the builder. build()
 * hands back that same object without copying it. As a result, setters called after build() still
 * change the card already returned, and calling build() twice gives the same instance. Fields left
 * unset keep Java defaults: null texts, URLs, keys and listener, 0 resource ids, width, colour and
 * radius, and false flags.
 */
package com.mivorio.dev888570.app1052638;

import android.content.Context;

import com.bumptech.glide.load.Key;

/** A card of the launcher list: one screen or link that the card opens. */
public final class ActivityCard extends CardItem
{
  public static final class Builder
  {
    private final ActivityCard card = new ActivityCard();

    public Builder setTitle(String title)
    {
      card.title = title;
      return this;
    }

    public Builder setSubtitle(String subtitle)
    {
      card.subtitle = subtitle;
      return this;
    }

    public Builder setDescription(String description)
    {
      card.description = description;
      return this;
    }

    /**
     * Each image slot takes a URL, a Glide Key used as the cache signature, and a resource id. For
     * the wide image, CardRecyclerAdapter loads a non-zero resource id in preference to the URL.
     */
    public Builder setWideImage(String url, Key key, int resId)
    {
      card.wideImageUrl = url;
      card.wideImageKey = key;
      card.wideImageResId = resId;
      return this;
    }

    public Builder setWideImageUrl(String url, Key key)
    {
      // Passing 0 also clears any resource id set earlier, so the URL is what gets loaded.
      return setWideImage(url, key, 0);
    }

    /**
     * The alt and square slots are only stored on the card. CardRecyclerAdapter's binding reads
     * the wide image alone.
     */
    public Builder setAltImage(String url, Key key, int resId)
    {
      card.altImageUrl = url;
      card.altImageKey = key;
      card.altImageResId = resId;
      return this;
    }

    public Builder setAltImageUrl(String url, Key key)
    {
      return setAltImage(url, key, 0);
    }

    public Builder setSquareImage(String url, Key key, int resId)
    {
      card.squareImageUrl = url;
      card.squareImageKey = key;
      card.squareImageResId = resId;
      return this;
    }

    public Builder setIcon(int iconResId)
    {
      card.iconResId = iconResId;
      return this;
    }

    public Builder setContentWidth(int contentWidth)
    {
      card.contentWidth = contentWidth;
      return this;
    }

    public Builder setPrimaryColor(int primaryColor)
    {
      card.primaryColor = primaryColor;
      return this;
    }

    public Builder setFavorite(boolean favorite)
    {
      card.favorite = favorite;
      return this;
    }

    /**
     * With no listener, a tap on the card does nothing.
     */
    public Builder setListener(CardClickListener listener)
    {
      card.listener = listener;
      return this;
    }

    public Builder setCornerRadius(int cornerRadius)
    {
      card.cornerRadius = cornerRadius;
      return this;
    }

    public Builder setNoLoadImages(boolean noLoadImages)
    {
      card.noLoadImages = noLoadImages;
      return this;
    }

    public Builder setContext(Context context)
    {
      card.context = context;
      return this;
    }

    public ActivityCard build()
    {
      return card;
    }
  }
}

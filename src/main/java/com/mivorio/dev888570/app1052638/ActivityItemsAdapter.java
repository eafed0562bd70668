/*
 * Builds ActivityCard items for a card list from parallel resource arrays (titles, subtitles,
 * descriptions, class names, icons), which the constructor reads. For each position, createItem
 * looks up the class name and wraps the context in that class's theme. It then reads the primary
 * color and the image URLs or drawables from that theme's attributes and hands everything to
 * ActivityCard.Builder. Positions past the titles array go to a second branch that formats titles
 * and image URLs from the position, and only when extraCount is above zero.
 */
package com.mivorio.dev888570.app1052638;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.signature.EmptySignature;

public final class ActivityItemsAdapter extends CardRecyclerAdapter
{

  /**
   * Images named through a drawable attribute get a Glide signature tied to the app version, so
   * their cached copies are dropped after an update; a null image gets a null key.
   */
  static private Key versionSignatureFor(
    Context context, String imageUrl)
  {
    return (imageUrl != null) ?
      ApplicationVersionSignature.obtain(context) : null;
  }

  /**
   * Resolves a string through the theme attribute resId. An unset attribute (0) or an empty
   * resolved string both give null, which createItem reads as "no URL".
   */
  static private String stringOrNull(Context context, int resId)
  {
    if (resId != 0)
    {
      String value = ThemeUtils.resolveString(context, resId);
      if (!"".equals(value))
      {
        return value;
      }
    }
    return null;
  }

  /**
   * Maps a theme attribute to the resource it points at and returns that resource's string. The
   * result is null when the attribute is 0 or resolves to resource id 0.
   */
  static private String attrString(Context context, int attrId)
  {
    if (attrId != 0)
    {
      int stringId = ThemeUtils.resolveResourceId(context, attrId);
      if (stringId != 0)
      {
        return ThemeUtils.getString(context, stringId);
      }
    }
    return null;
  }

  /**
   * Extra items follow the themed ones; extraIndexOffset shifts only the number placed into the
   * extra image URL.
   */
  private int extraCount;
  private int extraIndexOffset;

  private String extraTitleFormat;
  private String extraSubtitleFormat;
  private String extraImageUrlFormat;
  private String extraDescription;
  private int wideUrlAttr;
  private int wideDrawableAttr;
  private int altUrlAttr;
  private int altDrawableAttr;
  private int squareUrlAttr;
  private int squareDrawableAttr;
  private String[] titles;
  private String[] subtitles;
  private String[] descriptions;
  /**
   * Only the array id is kept; createItem reads the class names again for each position.
   */
  private int classesArrayRes;
  private TypedArray iconsArray;

  private CardClickListener listener;

  public ActivityItemsAdapter(Context context, CardClickListener listener, String screenNameKey)
  {
    super(new CardViewConfig(), screenNameKey);
    wideDrawableAttr = R.attr.activity_wide_image_drawable;
    wideUrlAttr = R.attr.activity_wide_image_url;
    // With both alt attributes at 0, createItem gets null from stringOrNull and from attrString.
    // The alt image therefore has a null URL, a null signature and resource id 0.
    altDrawableAttr = 0;
    altUrlAttr = 0;
    squareDrawableAttr = R.attr.activity_square_image_drawable;
    squareUrlAttr = R.attr.activity_square_image_url;
    this.listener = listener;
    final Resources resources = context.getResources();
    if (resources != null)
    {
      titles = resources.getStringArray(R.array.activity_000_titles);
      subtitles = resources.getStringArray(R.array.activity_000_subtitles);
      descriptions = resources.getStringArray(R.array.activity_000_descriptions);
      classesArrayRes = R.array.activity_000_classes;

      // A missing icon array is tolerated: iconsArray stays null and every card gets icon id 0.
      try
      {
        iconsArray = resources.obtainTypedArray(R.array.activity_000_icons_48dp);
      } catch (Resources.NotFoundException nfex)
      {
        iconsArray = null;
      }
    }
  }

  @Override
  public int getItemCount()
  {
    // The titles array sets the number of themed items; extraCount adds the positions served by
    // the second branch of createItem.
    return titles.length + extraCount;
  }

  @Override
  public long getItemId(int position)
  {
    return -1;
  }

  @Override
  public CardItem createItem(Context context, int position, int contentWidth)
  {

    ActivityCard card = null;
    // Positions index the parallel arrays, so the subtitles, descriptions and class-name arrays
    // need at least titles.length entries.
    if (position < titles.length)
    {
      String className = context.getResources().getStringArray(classesArrayRes)[position];
      int themeId = ThemeUtils.getThemeForClass(context, className);
      // Each item resolves colorPrimary and its image attributes against its own class's theme,
      // not the list's theme.
      ContextThemeWrapper localContext = new ContextThemeWrapper(context, themeId);
      int primaryColor = ThemeUtils.resolveColor(localContext, R.attr.colorPrimary);
      String imageUrl;
      Key imageSignature;
      int imageResId;
      int altResId;
      int squareResId;
      int iconResourceId;
      // If the URL attribute yields a URL, it is loaded with an EmptySignature and the drawable
      // attribute's resource id is passed too. Otherwise the drawable attribute's string becomes
      // the URL, with a version signature and resource id 0. The square and alt images repeat this
      // pattern.
      imageUrl = stringOrNull(localContext, wideUrlAttr);
      if (imageUrl != null)
      {
        imageSignature = EmptySignature.obtain();
        imageResId = ThemeUtils.resolveResourceId(localContext, wideDrawableAttr);
      } else
      {
        imageUrl = attrString(localContext, wideDrawableAttr);
        imageSignature = versionSignatureFor(localContext, imageUrl);
        imageResId = 0;
      }

      String squareUrl = stringOrNull(localContext, squareUrlAttr);
      Key squareSignature;
      if (squareUrl != null)
      {
        squareSignature = EmptySignature.obtain();
        squareResId = ThemeUtils.resolveResourceId(localContext, squareDrawableAttr);
      } else
      {
        squareUrl = attrString(localContext, squareDrawableAttr);
        squareSignature = versionSignatureFor(localContext, squareUrl);
        squareResId = 0;
      }

      String altUrl = stringOrNull(localContext, altUrlAttr);
      Key altSignature;
      if (altUrl != null)
      {
        altSignature = EmptySignature.obtain();
        altResId = ThemeUtils.resolveResourceId(localContext, altDrawableAttr);
      } else
      {
        altUrl = attrString(localContext, altDrawableAttr);
        altSignature = versionSignatureFor(localContext, altUrl);
        altResId = 0;
      }

      if (iconsArray != null)
      {
        // getResourceId falls back to 0 when the entry at this position is not a resource.
        iconResourceId = iconsArray.getResourceId(position, 0);
      } else
      {
        iconResourceId = 0;
      }

      ActivityCard.Builder builder = new ActivityCard.Builder();
      builder.setTitle(titles[position])
        .setSubtitle(subtitles[position])
        .setDescription(descriptions[position])
        .setWideImage(imageUrl, imageSignature, imageResId)
        .setAltImage(altUrl, altSignature, altResId)
        .setSquareImage(squareUrl, squareSignature, squareResId)
        .setIcon(iconResourceId)
        .setContentWidth(contentWidth)
        .setPrimaryColor(primaryColor)
        .setFavorite(favorite)
        .setListener(listener)
        .setCornerRadius(cardCornerRadius)
        .setNoLoadImages(ImageSettings.noLoadImages)
        .setContext(context);
      card = builder.build();

    } else if (extraCount > 0)
    {
      ActivityCard.Builder builder = new ActivityCard.Builder();
      builder.setFavorite(this.favorite)
        .setTitle(String.format(extraTitleFormat, position))
        .setSubtitle(String.format(extraSubtitleFormat, position))
        .setDescription(extraDescription);
      final String extraImageUrl =
        String.format(extraImageUrlFormat, position + extraIndexOffset);
      builder
        .setWideImageUrl(extraImageUrl, EmptySignature.obtain())
        .setAltImageUrl(extraImageUrl, EmptySignature.obtain())
        .setContentWidth(contentWidth)
        .setListener(listener)
        .setCornerRadius(cardCornerRadius)
        .setNoLoadImages(ImageSettings.noLoadImages)
        .setContext(context)
        .setPrimaryColor(ThemeUtils.resolveColor(context, R.attr.colorPrimary));
      card = builder.build();
    }

    // Null only when position is at or past titles.length and extraCount is not above zero.
    return card;
  }
}

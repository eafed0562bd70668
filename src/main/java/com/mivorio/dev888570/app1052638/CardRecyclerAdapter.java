/*
 * Binds card items to the R.layout.card view. Subclasses supply each item through createItem,
 * which runs afresh on every bind with no caching. The attached RecyclerView is held from
 * onAttachedToRecyclerView until onDetachedFromRecyclerView. While held, it gives binds the
 * content width, and on attach it sets the pixel corner radius from the config's dp. A tap goes to
 * the item's own listener with the holder's adapter position as it is at tap time.
 */
package com.mivorio.dev888570.app1052638;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * A list of cards: each position's item comes from createItem and is bound to a card view.
 */
public abstract class CardRecyclerAdapter<T extends CardItem>
    extends RecyclerView.Adapter<CardRecyclerAdapter.CardViewHolder>
{
  protected int cardCornerRadius;
  protected boolean favorite;
  protected RecyclerView recyclerView;

  private final CardViewConfig config;

  protected CardRecyclerAdapter(CardViewConfig config, String screenNameKey)
  {
    // A null config falls back to the defaults, with 4 dp corners.
    this.config = (config != null) ? config : new CardViewConfig();
  }

  /** The item at this position, or null for none. */
  public abstract T createItem(Context context, int position, int contentWidth);

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView)
  {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
    // Recomputed on every attach, because the pixel value depends on the attached view's context.
    cardCornerRadius = DimensionUtils.dpToPx(recyclerView.getContext(), config.cornerRadiusDp);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView)
  {
    super.onDetachedFromRecyclerView(recyclerView);
    // Dropping the reference means binds made while detached pass a content width of 0.
    this.recyclerView = null;
  }

  @Override
  public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new CardViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.card, parent, false));
  }

  @Override
  public void onBindViewHolder(final CardViewHolder holder, int position)
  {
    final Context context = holder.itemView.getContext();
    // The width a card can use: for example, a 1080 px list with 32 px padding on each side gives
    // 1080 - 32 - 32 = 1016. Before attach, 0 is passed.
    int contentWidth = (recyclerView != null) ?
        recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight() : 0;
    final T item = createItem(context, position, contentWidth);
    if (item == null)
    {
      // On null, the holder keeps the texts, image and click listener of its previous bind.
      return;
    }
    holder.title.setText(item.title);
    holder.subtitle.setText(item.subtitle);
    holder.description.setText(item.description);
    holder.icon.setImageResource(item.iconResId);

    // A new drawable on each bind, so recycled views never share one mutable background.
    GradientDrawable background = new GradientDrawable();
    background.setColor(item.primaryColor);
    background.setCornerRadius(item.cornerRadius);
    holder.itemView.setBackground(background);

    // The image is hidden when the item turns images off or has neither a resource nor a URL.
    // Glide.clear cancels any pending request so that an earlier load cannot fill this recycled
    // view later.
    if (item.noLoadImages || (item.wideImageResId == 0 && item.wideImageUrl == null))
    {
      Glide.clear(holder.image);
      holder.image.setVisibility(View.GONE);
    } else
    {
      holder.image.setVisibility(View.VISIBLE);
      // A non-zero resource id wins over the URL, whatever the URL holds.
      DrawableRequestBuilder<?> request = (item.wideImageResId != 0) ?
          Glide.with(context).load(item.wideImageResId) : Glide.with(context).load(item.wideImageUrl);
      if (item.wideImageKey != null)
      {
        // With the Key as the cache signature, a new Key forces a fresh load even for an unchanged
        // URL.
        request.signature(item.wideImageKey);
      }
      request.centerCrop().into(holder.image);
    }

    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (item.listener != null)
        {
          // The position is read at tap time, so it follows moves made since the bind. It is -1
          // (NO_POSITION) while the holder's change is still pending.
          item.listener.onCardClick(holder.getAdapterPosition());
        }
      }
    });
  }

  public static final class CardViewHolder extends RecyclerView.ViewHolder
  {
    final ImageView image;
    final ImageView icon;
    final TextView title;
    final TextView subtitle;
    final TextView description;

    CardViewHolder(View itemView)
    {
      super(itemView);
      image = itemView.findViewById(R.id.card_image);
      icon = itemView.findViewById(R.id.card_icon);
      title = itemView.findViewById(R.id.card_title);
      subtitle = itemView.findViewById(R.id.card_subtitle);
      description = itemView.findViewById(R.id.card_description);
    }
  }
}

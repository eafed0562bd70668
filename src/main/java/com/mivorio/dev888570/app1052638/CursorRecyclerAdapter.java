/*
 * Adapter backed by a Cursor whose rows are keyed by an "_id" column. swapCursor replaces the
 * cursor and tells the RecyclerView what changed, and getItemCount reports zero until a valid
 * cursor is set.
 */
package com.mivorio.dev888570.app1052638;

import android.database.Cursor;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;

public abstract class CursorRecyclerAdapter<T extends CardItem> extends CardRecyclerAdapter<T>
{
  protected Cursor cursor;

  protected int idColumnIndex;

  protected boolean dataValid;

  protected CursorRecyclerAdapter()
  {
    super(null, null);
  }

  /**
   * Returns the previous cursor without closing it, leaving that to the caller. Swapping in the
   * same cursor returns null and sends no notification.
   */
  public final Cursor swapCursor(Cursor newCursor)
  {
    if (newCursor == cursor)
    {
      return null;
    }

    Cursor oldCursor = cursor;
    cursor = newCursor;
    if (newCursor != null)
    {
      idColumnIndex = newCursor.getColumnIndexOrThrow("_id");
      dataValid = true;
      if (oldCursor != null)
      {
        // The old cursor is still read here, so it must stay open until the swap returns.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CursorDiffCallback(oldCursor,
          newCursor, oldCursor.getColumnIndexOrThrow("_id"), idColumnIndex));

        // Keep the scroll position across the diff update
        Parcelable recyclerViewState = recyclerView
          .getLayoutManager().onSaveInstanceState();
        diffResult.dispatchUpdatesTo(this);
        recyclerView.getLayoutManager()
          .onRestoreInstanceState(recyclerViewState);
      } else
      {
        notifyItemRangeInserted(0, newCursor.getCount());
      }
    } else
    {
      idColumnIndex = -1;
      dataValid = false;
      notifyItemRangeRemoved(0, oldCursor.getCount());
    }
    return oldCursor;
  }

  @Override
  public int getItemCount()
  {
    if (dataValid && cursor != null)
    {
      return cursor.getCount();
    } else
    {
      return 0;
    }
  }
}

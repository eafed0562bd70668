/*
 * Feeds DiffUtil from two cursors. Rows count as the same item when the long values in the given
 * id columns match. Their contents count as the same when every column of the new cursor exists in
 * the old one with equal text. Each comparison moves both cursors, so their positions afterwards
 * are wherever the last call left them.
 */
package com.mivorio.dev888570.app1052638;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

/** Diffs two cursors: rows are the same item when their _id is, and changed when a value is. */
final class CursorDiffCallback extends DiffUtil.Callback
{
  private final Cursor oldCursor;
  private final Cursor newCursor;
  private final int oldIdColumn;
  private final int newIdColumn;

  CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int oldIdColumn, int newIdColumn)
  {
    this.oldCursor = oldCursor;
    this.newCursor = newCursor;
    this.oldIdColumn = oldIdColumn;
    this.newIdColumn = newIdColumn;
  }

  @Override
  public int getOldListSize()
  {
    return oldCursor.getCount();
  }

  @Override
  public int getNewListSize()
  {
    return newCursor.getCount();
  }

  @Override
  public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
  {
    oldCursor.moveToPosition(oldItemPosition);
    newCursor.moveToPosition(newItemPosition);
    // Each cursor's id is read from its own column index, so the two cursors may order their
    // columns differently.
    return LongUtils.areEqual(oldCursor.getLong(oldIdColumn), newCursor.getLong(newIdColumn));
  }

  @Override
  public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
  {
    oldCursor.moveToPosition(oldItemPosition);
    newCursor.moveToPosition(newItemPosition);
    for (String column : newCursor.getColumnNames())
    {
      int oldColumn = oldCursor.getColumnIndex(column);
      // A column that the new cursor has but the old one lacks counts as a change. Values are
      // compared as text, and String.valueOf turns a null value into "null", so two nulls compare
      // equal.
      if (oldColumn < 0 || !String.valueOf(oldCursor.getString(oldColumn))
          .equals(String.valueOf(newCursor.getString(newCursor.getColumnIndex(column)))))
      {
        return false;
      }
    }
    return true;
  }
}

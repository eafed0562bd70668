/*
 * Checks, under Robolectric, what swapCursor returns and which adapter change events it sends. The
 * first swap returns null, and swapping in the same cursor again also returns null. A different
 * cursor returns the one it replaces. An observer records every insert, remove and change event as
 * text. Those events must match a diff keyed on the _id column, including the order in which they
 * arrive.
 */
package com.mivorio.dev888570.app1052638;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Cursor-backed card lists: swapCursor and its diff keyed on _id (J11). */
@RunWith(RobolectricTestRunner.class)
public class CursorRecyclerAdapterTest
{
  private static final class TitleAdapter extends CursorRecyclerAdapter<CardItem>
  {
    @Override
    public CardItem createItem(Context context, int position, int contentWidth)
    {
      // cursor is the adapter's own field. It is moved to the bound position before column 1, the
      // title, is read.
      cursor.moveToPosition(position);
      return new ActivityCard.Builder().setTitle(cursor.getString(1)).build();
    }
  }

  private static Cursor rows(Object[]... rows)
  {
    // Column 0 is _id, which the diff keys rows on, and column 1 is the title.
    MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "title"});
    for (Object[] row : rows)
    {
      cursor.addRow(row);
    }
    return cursor;
  }

  @Test
  public void swapCursorReportsInsertedRemovedAndChangedRows()
  {
    final List<String> changes = new ArrayList<>();
    TitleAdapter adapter = new TitleAdapter();
    RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
    list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
    list.setAdapter(adapter);
    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver()
    {
      @Override
      public void onItemRangeInserted(int start, int count)
      {
        changes.add("inserted " + start + "+" + count);
      }

      @Override
      public void onItemRangeRemoved(int start, int count)
      {
        changes.add("removed " + start + "+" + count);
      }

      @Override
      public void onItemRangeChanged(int start, int count, Object payload)
      {
        changes.add("changed " + start + "+" + count);
      }
    });

    Cursor first = rows(new Object[]{1, "a"}, new Object[]{2, "b"}, new Object[]{3, "c"});
    // With nothing held before, the swap returns null and reports "inserted 0+3".
    assertNull(adapter.swapCursor(first));
    // The same cursor again returns null and sends no event, since nothing follows "inserted 0+3"
    // for it.
    assertNull(adapter.swapCursor(first));
    // Compared with first: id 1 stays as is, id 2 goes, id 3's title changes from "c" to "C", and
    // id 4 is new.
    Cursor second = rows(new Object[]{1, "a"}, new Object[]{3, "C"}, new Object[]{4, "d"});
    assertSame(first, adapter.swapCursor(second));
    assertEquals(3, adapter.getItemCount());
    assertSame(second, adapter.swapCursor(null));
    assertEquals(0, adapter.getItemCount());

    List<String> expected = new ArrayList<>();
    expected.add("inserted 0+3");
    // Updates arrive from the end backwards. Id 4 is inserted after the three old rows at 3. Id 3
    // is still at 2 when it is changed. Id 2 at 1 is removed last, leaving [1, 3, 4].
    expected.add("inserted 3+1");
    expected.add("changed 2+1");
    expected.add("removed 1+1");
    // Swapping in null removes every row of second in one range.
    expected.add("removed 0+3");
    assertEquals(expected, changes);
  }
}

/*
 * Movement method for link text that opens a tapped URLSpan itself with an ACTION_VIEW intent and
 * shows a toast from a format string if no activity handles it. One shared instance and one static
 * format serve every TextView. Every getInstance call after the first clears the format, so
 * callers chain getInstance().withErrorFormat(text).
 */
package com.mivorio.dev888570.app1052638;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

final class LinkErrorMovementMethod extends LinkMovementMethod
{
  private static LinkErrorMovementMethod                 instance;
  private static String                                  errorFormat;

  static public LinkErrorMovementMethod getInstance()
  {
    if (instance == null)
    {
      instance = new LinkErrorMovementMethod();
    } else
    {
      errorFormat = null;
    }
    return instance;
  }

  /**
   * Static, so setting the format changes it for every view that uses the shared instance.
   */
  public static LinkErrorMovementMethod withErrorFormat(String errorFormat)
  {
    LinkErrorMovementMethod.errorFormat = errorFormat;
    return instance;
  }

  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer,
                              MotionEvent event)
  {
    // Only a finger lift over a link yields a URL; downs, moves and taps on plain text go to
    // LinkMovementMethod.
    String url = (event.getAction() == MotionEvent.ACTION_UP) ?
        urlAt(widget, buffer, event) : null;
    try
    {
      // URLSpan swallows the ActivityNotFoundException itself from Android 7 on, so a tapped
      // link is opened here.
      if (url != null)
      {
        widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
      }
      return super.onTouchEvent(widget, buffer, event);
    } catch (ActivityNotFoundException ex)
    {
      // url is set only on ACTION_UP over a link, the one case that opens anything.
      if (errorFormat != null && url != null)
      {
        final String errorMessage = String.format(errorFormat, url);
        Toast.makeText(widget.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
      }
    }

    return true;
  }

  /** The URL of the link under the touch, or null. */
  private static String urlAt(TextView widget, Spannable buffer, MotionEvent event)
  {
    // The touch point is moved out of the padding and into scrolled text space before the layout
    // maps it to a character offset. For example, x=40 with 16 px left padding and no scroll gives
    // 24.
    int x = (int) event.getX();
    int y = (int) event.getY();

    x -= widget.getTotalPaddingLeft();
    y -= widget.getTotalPaddingTop();

    x += widget.getScrollX();
    y += widget.getScrollY();

    Layout layout = widget.getLayout();
    int line = layout.getLineForVertical(y);
    int off = layout.getOffsetForHorizontal(line, x);

    URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
    return (link.length != 0) ? link[0].getURL() : null;
  }
}

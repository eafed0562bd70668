/*
 * Tests the charset lookup and the dp-to-pixel conversion. A stub URLConnection supplies fixed
 * header values, so each case controls exactly what CharsetUtils.getCharset reads.
 */
package com.mivorio.dev888570.app1052638;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.net.URLConnection;

/** CharsetUtils and DimensionUtils (J12). */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest
{
  /**
   * Builds a connection that never touches the network: connect does nothing, and the two getters
   * return the given values, null included.
   */
  private static URLConnection connection(final String encoding, final String type) throws Exception
  {
    return new URLConnection(new URL("http://localhost/"))
    {
      @Override
      public void connect()
      {
      }

      @Override
      public String getContentEncoding()
      {
        return encoding;
      }

      @Override
      public String getContentType()
      {
        return type;
      }
    };
  }

  @Test
  public void getCharsetTakesTheCharsetParameterElseTheDefault() throws Exception
  {
    // Content-Encoding names a compression, never a charset
    assertEquals("UTF-8", CharsetUtils.getCharset(connection("gzip", "text/html; charset=UTF-8"), "D"));
    assertEquals("D", CharsetUtils.getCharset(connection("gzip", "text/html"), "D"));
    // The parameter name matches in any letter case, and the value ends at the next semicolon, so
    // "latin1;q=1" yields "latin1".
    assertEquals("UTF-8", CharsetUtils.getCharset(connection(null, "text/html; Charset=UTF-8"), "D"));
    assertEquals("latin1", CharsetUtils.getCharset(connection(null, "text/html;CHARSET=latin1;q=1"), "D"));
    assertEquals("D", CharsetUtils.getCharset(connection(null, "text/html"), "D"));
    // A charset parameter with an empty value counts as absent and falls back to the default.
    assertEquals("D", CharsetUtils.getCharset(connection(null, "text/html; charset="), "D"));
    assertEquals("D", CharsetUtils.getCharset(connection(null, null), "D"));
    assertEquals("D", CharsetUtils.getCharset(null, "D"));
  }

  @Test
  @Config(qualifiers = "hdpi")
  public void dpToPxRoundsToTheNearestPixel()
  {
    // At hdpi the density is 1.5, so 3 dp gives 4.5 and rounds to 5, and 2.2 dp gives 3.3 and
    // rounds to 3.
    assertEquals(5, DimensionUtils.dpToPx(RuntimeEnvironment.getApplication(), 3));
    assertEquals(3, DimensionUtils.dpToPx(RuntimeEnvironment.getApplication(), 2.2f));
    assertEquals(0, DimensionUtils.dpToPx(RuntimeEnvironment.getApplication(), 0));
  }
}

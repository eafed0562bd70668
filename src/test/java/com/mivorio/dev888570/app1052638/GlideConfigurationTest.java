/*
 * Checks that the app's Glide setup changes the bitmap decode format, by reading the format back
 * from the Glide instance built for the test application.
 */
package com.mivorio.dev888570.app1052638;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The Glide module that the manifest registers (J10). */
@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest
{
  @Test
  public void glideDecodesWithTheModulesFormat() throws Exception
  {
    Glide glide = Glide.get(RuntimeEnvironment.getApplication());
    // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke call this
    // getter even though it is not public.
    Method format = Glide.class.getDeclaredMethod("getDecodeFormat");
    format.setAccessible(true);
    // Glide's own default is PREFER_RGB_565
    assertEquals(DecodeFormat.PREFER_ARGB_8888, format.invoke(glide));
  }
}

/*
 * Tests the first-launch privacy notice and the banner ad load. Each test sets the SIM country,
 * launches the launcher activity and inspects the dialog, two stored preferences, the
 * AdConfig.personalizedAds flag and the banner container's visibility. An EU country shows a
 * notice whose button records that it was seen and runs the ad load. Any other country skips the
 * notice and loads at once. The default shared preferences persist across launches within a test,
 * which is how the second launch sees the stored flag.
 */
package com.mivorio.dev888570.app1052638;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launch privacy flow (J8) and the banner load through the no-op helper (J9). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchPrivacyTest
{
  /**
   * Sets the SIM country that the app reads to class the user. It clears earlier dialogs so that
   * getLatestDialog reports only this launch, with null meaning no dialog was shown, and it idles
   * the main looper so that work posted during start has run.
   */
  private static Activity000_Content startIn(String simCountry)
  {
    TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(telephony).setSimCountryIso(simCountry);
    ShadowDialog.reset();
    Activity000_Content launcher = Robolectric.buildActivity(Activity000_Content.class).setup().get();
    ShadowLooper.idleMainLooper();
    return launcher;
  }

  private static SharedPreferences prefs()
  {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  private static int adVisibility(Activity000_Content launcher)
  {
    return launcher.findViewById(R.id.contentAdLayout).getVisibility();
  }

  @Test
  public void anEuUserSeesTheNoticeOnceAndItsButtonRunsTheAdLoad()
  {
    Activity000_Content launcher = startIn("de");
    AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(notice.isShowing());
    assertTrue(prefs().getBoolean("eu_country", false));
    assertFalse(AdConfig.personalizedAds);
    // While the notice is unanswered, the banner container is still visible, because the ad load
    // has not run yet.
    assertEquals(View.VISIBLE, adVisibility(launcher));

    // Pressing the positive button records that the notice was shown and starts the ad load.
    // Idling lets that posted work finish before the checks.
    notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(prefs().getBoolean("launch_notice_shown", false));
    assertFalse(notice.isShowing());
    // No ad network is built in: the load hides the empty banner container
    assertEquals(View.GONE, adVisibility(launcher));

    // A relaunch with the stored flag shows no notice, and the container is already hidden.
    Activity000_Content next = startIn("de");
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals(View.GONE, adVisibility(next));
  }

  @Test
  public void elsewhereNoNoticeShowsAndTheAdLoadRuns()
  {
    Activity000_Content launcher = startIn("us");
    assertNull(ShadowDialog.getLatestDialog());
    // The default is true here, so the check proves that false was written rather than simply
    // missing.
    assertFalse(prefs().getBoolean("eu_country", true));
    assertTrue(AdConfig.personalizedAds);
    assertEquals(View.GONE, adVisibility(launcher));
  }

  @Test
  public void aLinkThatNoAppOpensShowsAToastWithItsUrl()
  {
    startIn("fr");
    // With activity checking on, startActivity fails when no app resolves the intent. The app
    // turns that failure into the toast that the test expects.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
    TextView message = (TextView) notice.findViewById(android.R.id.message);
    Spanned text = (Spanned) message.getText();
    URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
    Layout layout = message.getLayout();
    // One character past the span start, so the tap lands inside the link rather than on its edge.
    int offset = text.getSpanStart(link) + 1;
    int line = layout.getLineForOffset(offset);
    // Layout coordinates are shifted by the view's padding to get view coordinates. The y value is
    // the vertical middle of the link's line.
    float x = layout.getPrimaryHorizontal(offset) + message.getTotalPaddingLeft();
    float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + message.getTotalPaddingTop();
    long now = SystemClock.uptimeMillis();
    // A down event followed by an up event at the same point forms the tap that the link handling
    // reacts to.
    message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    message.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    ShadowLooper.idleMainLooper();

    assertEquals("No app can open " + link.getURL(), ShadowToast.getTextOfLatestToast());
    // A link that fails to open leaves the notice on screen.
    assertTrue(notice.isShowing());
  }

  @Test
  public void countryCodesAreClassedByTheEuRules()
  {
    Activity000_Content launcher = startIn("us");
    EuCountryCallback callback = new EuCountryCallback(launcher);
    // Two-letter codes count in either case. GB, UK and EU count as EU. Three-letter, one-letter,
    // empty and null codes do not.
    String[][] cases = {{"DE", "true"}, {"se", "true"}, {"GB", "true"}, {"UK", "true"},
        {"EU", "true"}, {"US", "false"}, {"CH", "false"}, {"DEU", "false"}, {"D", "false"},
        {"", "false"}, {null, "false"}};
    for (String[] code : cases)
    {
      callback.onCountryCode(code[0]);
      // Each call rewrites both the preference and the flag, and the code is the assertion
      // message, so a failure names its case.
      assertEquals(code[0], Boolean.parseBoolean(code[1]), prefs().getBoolean("eu_country", false));
      assertEquals(code[0], !Boolean.parseBoolean(code[1]), AdConfig.personalizedAds);
    }
  }
}

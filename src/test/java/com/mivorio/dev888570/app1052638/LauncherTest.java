/*
 * Tests the launcher card list, Up navigation from a gallery, and the store card's link choice.
 * Cards are clicked through their RecyclerView holders, and the next started activity is read from
 * the shadow. Store tests register fake viewer activities for exact URIs to decide which link
 * resolves. They turn on activity checking so that an intent nothing can handle fails, and the app
 * then shows a toast. The static MarketUtils.amazonBuild flag changes the link scheme and is reset
 * after each test.
 */
package com.mivorio.dev888570.app1052638;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launcher list (J1), Up navigation (J6) and the store link card (J7). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LauncherTest
{
  /**
   * This id ends each store link that the tests expect.
   */
  private static final String APP_ID = "com.mivorio.dev888570.app1052638";

  /**
   * amazonBuild is static and outlives a test, so resetting it keeps later tests on the default
   * store links.
   */
  @After
  public void resetStoreSetting()
  {
    MarketUtils.amazonBuild = false;
  }

  private static Activity000_Content startLauncher()
  {
    Activity000_Content launcher = Robolectric.buildActivity(Activity000_Content.class).setup().get();
    ShadowLooper.idleMainLooper();
    return launcher;
  }

  /**
   * findViewHolderForAdapterPosition returns null for cards that are not laid out. The tall screen
   * qualifier on the class lets all four cards be laid out.
   */
  private static RecyclerView.ViewHolder card(Activity000_Content launcher, int position)
  {
    RecyclerView cards = (RecyclerView) launcher.findViewById(R.id.cards);
    return cards.findViewHolderForAdapterPosition(position);
  }

  @Test
  public void listsTheCardsWithTitlesAndTheirScreensColours()
  {
    Activity000_Content launcher = startLauncher();
    assertEquals(4, ((RecyclerView) launcher.findViewById(R.id.cards)).getAdapter().getItemCount());
    String[] titles = launcher.getResources().getStringArray(R.array.activity_000_titles);
    // The expected background colour of each card, in list order.
    int[] colours = {0xFFB71C1C, 0xFF1B5E20, 0xFF0D47A1, 0xFF37474F};
    for (int i = 0; i < 4; i++)
    {
      RecyclerView.ViewHolder card = card(launcher, i);
      assertEquals(titles[i], ((TextView) card.itemView.findViewById(R.id.card_title)).getText().toString());
      // getColor on a GradientDrawable gives a ColorStateList, so its default colour is compared.
      assertEquals(colours[i],
          ((GradientDrawable) card.itemView.getBackground()).getColor().getDefaultColor());
    }
  }

  @Test
  public void aGalleryCardStartsItsGalleryAndUpLeadsBack()
  {
    Activity000_Content launcher = startLauncher();
    // The card at position 1 leads to the gallery screen.
    card(launcher, 1).itemView.performClick();
    Intent started = shadowOf(launcher).getNextStartedActivity();
    assertEquals(Photogallery_1578896620_f591df6afc_Content.class.getName(),
        started.getComponent().getClassName());

    // The gallery is built from the captured intent, so it receives whatever that intent carries.
    Photogallery_1578896620_f591df6afc_Content gallery =
        Robolectric.buildActivity(Photogallery_1578896620_f591df6afc_Content.class, started).setup().get();
    assertTrue(gallery.isParentReachable());
    // The home menu item is Up. It should start the launcher and finish the gallery.
    shadowOf(gallery).clickMenuItem(android.R.id.home);
    Intent up = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Activity000_Content.class.getName(), up.getComponent().getClassName());
    assertTrue(gallery.isFinishing());
  }

  /**
   * Registers a fake activity that answers ACTION_VIEW for this exact URI. Its package name is
   * built from the scheme, which is how the later removal names "viewer.of.http".
   */
  private static void addViewer(String uri)
  {
    ResolveInfo viewer = new ResolveInfo();
    viewer.activityInfo = new ActivityInfo();
    viewer.activityInfo.packageName = "viewer.of." + Uri.parse(uri).getScheme();
    viewer.activityInfo.name = "Viewer";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), viewer);
  }

  /**
   * Clicks the store card at position 3 with activity checking on. It returns the started URI, or
   * null when nothing could be started.
   */
  private static String openStoreCard()
  {
    Activity000_Content launcher = startLauncher();
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    card(launcher, 3).itemView.performClick();
    Intent started = shadowOf(launcher).getNextStartedActivity();
    return (started != null) ? started.getDataString() : null;
  }

  @Test
  public void theStoreCardOpensTheMarketAppWhereThereIsOne()
  {
    // When the market URI resolves, it is the one opened.
    addViewer("market://details?id=" + APP_ID);
    assertEquals("market://details?id=" + APP_ID, openStoreCard());
  }

  @Test
  public void theStoreCardFallsBackToTheWebPageAndElseShowsAToast()
  {
    // When only the web URI resolves, the card falls back to it.
    addViewer("http://play.google.com/store/apps/details?id=" + APP_ID);
    assertEquals("http://play.google.com/store/apps/details?id=" + APP_ID, openStoreCard());

    // With the web viewer removed too, no link resolves, so nothing starts and a toast appears.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=" + APP_ID)), "viewer.of.http");
    assertEquals(null, openStoreCard());
    assertEquals("Unable to open the store page", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void anAmazonBuildOpensTheAppThatTheLinkNamesAndElseShowsAToast()
  {
    MarketUtils.amazonBuild = true;
    addViewer("amzn://apps/" + APP_ID);
    assertEquals("amzn://apps/" + APP_ID, openStoreCard());
    // The app id is taken from the id parameter of the query: "details?hl=en&id=a.b" gives "a.b".
    assertEquals("a.b", MarketUtils.getAmazonAppId("details?hl=en&id=a.b"));

    // A sublink that names no app: a toast, and nothing opens
    final Resources real = RuntimeEnvironment.getApplication().getResources();
    // Replaces only the sublink string, with one that has no id parameter. All other lookups go to
    // the real resources.
    final Resources developerLink =
        new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration())
        {
          @Override
          public String getString(int id)
          {
            return (id == R.string.Googleplay_1578897947_e69436f97d_sublink) ?
                "developer?id=Someone" : real.getString(id);
          }
        };
    // Returns itself as the application context, so code that switches to the application context
    // still sees the replaced resources.
    Context context = new ContextWrapper(RuntimeEnvironment.getApplication())
    {
      @Override
      public Context getApplicationContext()
      {
        return this;
      }

      @Override
      public Resources getResources()
      {
        return developerLink;
      }
    };
    // Clears earlier toasts, so the asserted one comes from this call.
    ShadowToast.reset();
    new Googleplay_1578897947_e69436f97d().runIntent(context);
    assertEquals("Unable to open the store page", ShadowToast.getTextOfLatestToast());
    assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}

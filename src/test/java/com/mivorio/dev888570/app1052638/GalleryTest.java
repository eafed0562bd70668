/*
 * Runs every test once for each gallery screen, using that screen's asset folder and title and
 * caption arrays. Each test opens the screen with an "index_position" extra and checks one
 * behaviour. Paging must land on that photo with its title and caption, and caption hiding must
 * last across recreation. Sharing must send a FileProvider copy, and the photo's context menu must
 * offer share. The wallpaper checks cover the attach-data chooser, the permission flow, direct
 * setting and the picker fallback. setUp clears FileProvider's static cache and registers a fake
 * media store. The @After method turns the static picker fallback off again.
 */
package com.mivorio.dev888570.app1052638;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Each of the three galleries: paging (J2), captions (J3), share (J4) and wallpaper (J5). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest
{
  @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
  public static Collection<Object[]> galleries()
  {
    // Each row gives the screen class, its asset folder with a trailing slash, and its titles and
    // captions arrays. "{0}" names each run after the class.
    return Arrays.asList(new Object[][]{
        {Gallery222956_Content.class, "Gallery222956/gallery_0/",
            R.array.Gallery222956_photo_titles, R.array.Gallery222956_photo_captions},
        {Photogallery_1578896620_f591df6afc_Content.class, "Photogallery_1578896620_f591df6afc/gallery_1/",
            R.array.Photogallery_1578896620_f591df6afc_photo_titles,
            R.array.Photogallery_1578896620_f591df6afc_photo_captions},
        {Photogallery_1578897346_5320e0b26c_Content.class, "Photogallery_1578897346_5320e0b26c/gallery_2/",
            R.array.Photogallery_1578897346_5320e0b26c_photo_titles,
            R.array.Photogallery_1578897346_5320e0b26c_photo_captions}});
  }

  private final Class<? extends MivorioActivity> galleryClass;
  private final String assetFolder;
  private final int titlesArray;
  private final int captionsArray;

  public GalleryTest(Class<? extends MivorioActivity> galleryClass, String assetFolder,
                     int titlesArray, int captionsArray)
  {
    this.galleryClass = galleryClass;
    this.assetFolder = assetFolder;
    this.titlesArray = titlesArray;
    this.captionsArray = captionsArray;
  }

  @Before
  public void setUp() throws Exception
  {
    // FileProvider keeps the first test's files folder; each test has a folder of its own
    Field roots = FileProvider.class.getDeclaredField("sCache");
    // sCache is private and static, so it is reached by reflection and read with get(null).
    roots.setAccessible(true);
    ((Map<?, ?>) roots.get(null)).clear();
    // Registered before each test under MediaStore.AUTHORITY, so the app's media store queries and
    // inserts reach this test's instance, whose paths the assertions read.
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
  }

  @After
  public void resetWallpaperSetting()
  {
    // The flag is static and outlives a test, so only the picker test sees it on.
    WallpaperCompat.wallpaperPickerFallback = false;
  }

  private final MediaStoreProvider mediaStore = new MediaStoreProvider();

  /** Stands for the device's media store, which takes a file's path, as from Android 11 on. */
  public static final class MediaStoreProvider extends ContentProvider
  {
    /**
     * Paths in insert order. A path's row id is its index plus one, so the first insert gets id 1.
     */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate()
    {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
    {
      MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
      // Looks the path up from the first selection argument. It returns that path's id, or an
      // empty cursor when the path was never inserted.
      if (paths.contains(args[0]))
      {
        rows.addRow(new Object[]{paths.indexOf(args[0]) + 1});
      }
      return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
      paths.add(values.getAsString(MediaStore.Images.Media.DATA));
      // The new list size becomes the id, matching what query reports for the same path.
      return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri)
    {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args)
    {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args)
    {
      return 0;
    }
  }

  private ActivityController<? extends MivorioActivity> open(int index)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), galleryClass)
        .putExtra("index_position", index);
    // setup() takes the activity through create, start and resume. Idling the main looper then
    // runs work posted during startup.
    ActivityController<? extends MivorioActivity> controller =
        Robolectric.buildActivity(galleryClass, intent).setup();
    ShadowLooper.idleMainLooper();
    return controller;
  }

  private static View currentPage(Activity gallery)
  {
    ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
    // The adapter hands back the page fragment that is already there
    return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
  }

  private static String text(View page, int id)
  {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  private static byte[] read(InputStream in) throws Exception
  {
    try (InputStream stream = in)
    {
      // try-with-resources closes the stream even when reading fails.
      return stream.readAllBytes();
    }
  }

  @Test
  public void opensOnTheIndexPositionPhotoWithItsTitleAndCaption()
  {
    // Index 2 keeps the check from passing on the pager's default item 0.
    Activity gallery = open(2).get();
    assertEquals(2, ((ViewPager) gallery.findViewById(R.id.pager)).getCurrentItem());
    View page = currentPage(gallery);
    assertEquals(gallery.getResources().getStringArray(titlesArray)[2], text(page, R.id.photo_title));
    assertEquals(gallery.getResources().getStringArray(captionsArray)[2], text(page, R.id.photo_caption));
  }

  @Test
  public void theCaptionsItemHidesAndShowsCaptionsAcrossRecreation()
  {
    ActivityController<? extends MivorioActivity> controller = open(0);
    assertEquals(View.VISIBLE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());
    // The first toggle hides the captions.
    shadowOf(controller.get()).clickMenuItem(R.id.captions);
    assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());

    // recreate() destroys and rebuilds the activity with its saved state.
    controller.recreate();
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());
    // The restored CaptionState is hidden, so the next toggle shows them
    shadowOf(controller.get()).clickMenuItem(R.id.captions);
    assertEquals(View.VISIBLE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());
  }

  @Test
  public void shareStartsAChooserWithAContentUriOfACopyOfThePhoto() throws Exception
  {
    Activity gallery = open(1).get();
    shadowOf(gallery).clickMenuItem(R.id.share);
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", stream.getScheme());
    // The authority is the package name plus ".provider".
    assertEquals(gallery.getPackageName() + ".provider", stream.getAuthority());
    // Index position 1 maps to photo_2.jpg, so asset names count from 1.
    assertArrayEquals(read(gallery.getAssets().open(assetFolder + "photo_2.jpg")),
        read(gallery.getContentResolver().openInputStream(stream)));
  }

  @Test
  public void shareStartsNothingWhenThePhotoCannotBeCopied() throws Exception
  {
    Activity gallery = open(0).get();
    // A plain file where the private files folder should be makes the copy fail
    File files = gallery.getFilesDir();
    // delete() and createNewFile() put a plain file in place of the folder. The assertTrue ensures
    // both steps worked, so the failing copy is what gets tested.
    assertTrue(files.delete() && files.createNewFile());
    shadowOf(gallery).clickMenuItem(R.id.share);
    // No chooser, or any other activity, may start.
    assertEquals(null, shadowOf(gallery).getNextStartedActivity());
  }

  @Test
  public void aLongPressOnThePhotoOffersShareInTheContextMenu()
  {
    Activity gallery = open(0).get();
    currentPage(gallery).findViewById(R.id.photo).performLongClick();
    ShadowLooper.idleMainLooper();
    android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    // The menu has two items, and clickOnItem(1) picks the second, which must start the share
    // chooser.
    assertEquals(2, menu.getListView().getCount());
    shadowOf(menu).clickOnItem(1);
    ShadowLooper.idleMainLooper();
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
  }

  private static File savedWallpaper()
  {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Japanese Dragon Wallpaper/wallpaper.jpg");
  }

  @Test
  public void setAsWallpaperSavesAPublicCopyAndStartsTheAttachDataChooser() throws Exception
  {
    // Granting up front skips the rationale and the request.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Activity gallery = open(0).get();
    shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
    // Index 0 maps to photo_1.jpg, and the saved public copy must match it byte for byte.
    assertArrayEquals(read(gallery.getAssets().open(assetFolder + "photo_1.jpg")),
        read(new FileInputStream(savedWallpaper())));
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The saved copy's absolute path goes into the media store exactly once. Its id 1 becomes the
    // attach intent's data URI.
    assertEquals(Arrays.asList(savedWallpaper().getAbsolutePath()), mediaStore.paths);
    assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
  }

  @Test
  public void withoutStoragePermissionItExplainsAsksAndSetsOnceGranted()
  {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    Activity gallery = open(0).get();
    shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
    AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(gallery.getString(R.string.file_save_permission_request),
        ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
    rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    ShadowActivity.PermissionsRequest request =
        shadowOf(gallery).getLastRequestedPermission();
    // Request code 2 is the one that onRequestPermissionsResult must receive below.
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    // Robolectric records the permission request as a started activity with this action. The
    // following null shows that no chooser started before the grant.
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
        shadowOf(gallery).getNextStartedActivity().getAction());
    assertEquals(null, shadowOf(gallery).getNextStartedActivity());

    // 0 is PackageManager.PERMISSION_GRANTED. On it, the copy is saved and the chooser starts.
    gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
    assertTrue(savedWallpaper().exists());
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
  }

  @Test
  public void withNoChooserTheWallpaperIsSetDirectlyAndTheChangeIsToasted()
  {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // With checkActivities on, starting an intent that nothing resolves throws
    // ActivityNotFoundException. The chooser therefore fails, and the wallpaper is set through
    // WallpaperManager.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    Activity gallery = open(0).get();
    shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
    WallpaperManager wallpaper = WallpaperManager.getInstance(gallery);
    assertTrue(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

    // The toast follows the wallpaper-changed broadcast rather than the set call, so the test
    // sends that broadcast itself.
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    ShadowLooper.idleMainLooper();
    assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void withNoChooserThePickerFallbackOpensWhereItIsSetOn()
  {
    // Turned off again by resetWallpaperSetting after the test.
    WallpaperCompat.wallpaperPickerFallback = true;
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    ResolveInfo picker = new ResolveInfo();
    picker.activityInfo = new ActivityInfo();
    picker.activityInfo.packageName = "wallpaper.picker";
    picker.activityInfo.name = "Picker";
    // A resolvable ACTION_SET_WALLPAPER activity lets the fallback start despite checkActivities.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
    Activity gallery = open(0).get();
    shadowOf(gallery).clickMenuItem(R.id.set_as_wallpaper);
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
  }
}

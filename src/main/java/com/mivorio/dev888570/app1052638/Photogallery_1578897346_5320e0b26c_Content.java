/*
 * Shows a swipeable, full-screen gallery of photos stored as app assets, with each photo's file
 * name, title and caption taken from three parallel string arrays. A ViewPager gets one viewer
 * fragment per page from PhotoPagerAdapter. A shared captionsVisible flag is toggled from the
 * options menu, kept in saved state, and pushed to live fragments as pages scroll. From the
 * options or context menu, sharing copies the current asset into the app's files directory and
 * offers it through a file provider. Setting a wallpaper first needs external storage permission,
 * then either streams the asset to WallpaperManager or copies it into the public Pictures folder
 * and offers an attach-data chooser; a receiver registered in onCreate and removed in onDestroy
 * toasts when a direct set completes.
 */
package com.mivorio.dev888570.app1052638;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1578897346_5320e0b26c_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one helper; it is only consulted by
     * isParentReachable.
     */
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page passed in the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Decided once per instance; when false, the wallpaper menu entries are left out and
     * applyWallpaper and setWallpaperViaIntent do nothing.
     */
    private boolean wallpaperEnabled = !MarketUtils.isWallpaperRestricted();
    /**
     * Gates the share menu entries as well as both share builders, which return null while it is
     * false.
     */
    private boolean shareEnabled = true;
    /**
     * Caption state for a fresh start; when false, onCreateOptionsMenu also removes the captions
     * toggle.
     */
    private boolean captionsEnabledByDefault = true;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * Held in a final field so the exact instance registered in onCreate is the one unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Raised just before a direct WallpaperManager.setStream and lowered on failure or when the
     * change broadcast arrives, so the success toast follows only a direct set made here.
     */
    private boolean wallpaperPending = false;
    /**
     * Overwritten from the "CaptionState" key in onCreate and onRestoreInstanceState; getItem
     * passes the current value to every newly built page.
     */
    private boolean captionsVisible = captionsEnabledByDefault;
    /**
     * Stays null until onCreate creates it, and it is handed to each fragment built by getItem.
     */
    private PhotoViewerHelper photoViewerHelper = null;
    /**
     * Set to 2 by setAsWallpaper; onRequestPermissionsResult tests the literal 2, so the two must
     * stay equal.
     */
    private int permissionRequestCode;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and toasts only while a direct set is pending, then
     * clears the flag so wallpaper changes made elsewhere stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Page count is the length of the files array. The map keeps weak references to instantiated
     * fragments by position, so the caption toggle can reach live pages without keeping destroyed
     * ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final int getCount() {
            // Re-read from resources on every call rather than cached.
            return getResources().getStringArray(R.array.Photogallery_1578897346_5320e0b26c_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                // The three arrays are indexed by the same position, so titles and captions must
                // be at least as long as files.
                String[] files = res.getStringArray(R.array.Photogallery_1578897346_5320e0b26c_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1578897346_5320e0b26c_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1578897346_5320e0b26c_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // The asset path is the fixed gallery folder plus the file name; for example,
                    // file "p.jpg" becomes "Photogallery_1578897346_5320e0b26c/gallery_2/p.jpg".
                    return PhotoViewerFragment.newInstance("Photogallery_1578897346_5320e0b26c/gallery_2/" + files[position], titles[position], captions[position], captionsVisible, photoViewerHelper);
                }
            }
            // Reached only when resources or an array is unavailable.
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position, or builds one
            // through getItem, which lets applyFragmentOptions use this call as a lookup.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                // The previous reference for the position is cleared before being replaced, so the
                // map holds one reference per position.
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object obj) {
            super.destroyItem(container, position, obj);
            // The key stays in the map; later lookups find a cleared reference whose get() yields
            // null.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }
    }

    /**
     * Either applies the wallpaper at once, asks for permission after an explanatory dialog, or
     * asks directly. In the two request paths, the work resumes in onRequestPermissionsResult.
     */
    private void setAsWallpaper() {
        this.permissionRequestCode = 2;
        // With the storage permission already granted, the wallpaper is applied at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(pager.getCurrentItem());
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dlg, int buttonId) {
                    // Only the positive button requests the permission; any other button leaves
                    // it unrequested.
                    if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(Photogallery_1578897346_5320e0b26c_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                }
            });
        } else {
            // Reached when no rationale is due, such as the first request; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    /**
     * Positions outside the adapter range are ignored, so onPageScrolled can pass position + 1 on
     * the last page.
     */
    private void applyFragmentOptions(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * Streams the asset into the destination in 8 KB chunks until read returns -1; IO errors are
     * logged and rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * The same listener is attached to both buttons, so each callback must check which button was
     * pressed.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClick) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClick).setNegativeButton(android.R.string.cancel, onClick).create().show();
    }

    /**
     * Returns null when sharing is off or the share intent could not be built; callers skip
     * startActivity in that case.
     */
    private Intent createShareChooser(int pageIndex) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(pageIndex);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * An index outside the files array yields the empty string, which each caller takes to mean
     * there is no photo.
     */
    private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1578897346_5320e0b26c_photo_files);
        if (index < 0 || index >= files.length || files[index] == "") {
            return "";
        }
        return "Photogallery_1578897346_5320e0b26c/gallery_2/" + files[index];
    }

    private Uri copyPhotoToPictures(int pageIndex, boolean forWallpaper) {
        Uri path = null;
        String photoPath = getPhotoPath(pageIndex);
        if (photoPath != "") {
            File copyFile = null;
            Uri sourceUri = Uri.parse(photoPath);
            if (sourceUri != null) {
                String sourceName = sourceUri.getLastPathSegment();
                // Takes everything from the last dot; for example, "p.png" gives ".png".
                String sourceExtension = sourceName.substring(sourceName.lastIndexOf("."));
                if (forWallpaper) {
                    if (sourceName == null || "".equals(sourceName)) {
                        sourceName = "wallpaper";
                        sourceExtension = ".jpg";
                    } else {
                        // Wallpaper copies keep the original extension but are renamed, so "p.png"
                        // becomes "wallpaper.png".
                        sourceExtension = sourceName.substring(sourceName.lastIndexOf("."));
                        sourceName = "wallpaper";
                    }
                } else if (sourceName == null || "".equals(sourceName)) {
                    sourceName = "image";
                    sourceExtension = ".jpg";
                }
                // Below Froyo, getExternalStoragePublicDirectory is not available, so the Pictures
                // path is built from the storage root by hand.
                File pictureStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Japanese Dragon Wallpaper") : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Japanese Dragon Wallpaper");
                if (!pictureStorage.exists()) {
                    pictureStorage.mkdirs();
                }
                String uri = pictureStorage.getAbsolutePath();
                if (uri != null) {
                    uri = buildUniqueFileUri(uri, sourceName, sourceExtension);
                }
                if (uri != null) {
                    path = Uri.parse(uri);
                    if (path != null) {
                        copyFile = new File(path.getPath());
                    }
                }
                if (copyFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), copyFile);
                        // The scan broadcast asks the media scanner to index the new file, which
                        // lets getMediaStoreUri find it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, path);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partial copy is deleted, so the media store lookup finds no file.
                        copyFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return path;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String dir, String file, String ext) {
        String tryName = file + ext;
        File dest = new File(dir, tryName);
        int serial = 0;
        while (dest.exists()) {
            serial++;
            tryName = file + serial + ext;
            dest = new File(dir, tryName);
        }
        return "file://" + dir + File.separator + tryName;
    }

    private void applyWallpaper(int pageIndex) {
        if (wallpaperEnabled) {
            // Below Gingerbread and without a chooser the asset is streamed straight to
            // WallpaperManager; otherwise it goes through the attach-data chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersAttachData()) {
                String photoPath = getPhotoPath(pageIndex);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so the change broadcast it triggers finds the
                        // flag set; it is lowered again on IOException so no success toast
                        // appears.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(pageIndex);
            }
        }
    }

    /**
     * Copies the asset into the app's files directory under a name made of the millisecond
     * timestamp plus the asset's extension. It exposes the copy through the package's ".provider"
     * file provider with a read grant. Any exception while copying or building the Uri gives null.
     */
    private Intent createShareIntent(int pageIndex) {
        if (!shareEnabled) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String photoPath = getPhotoPath(pageIndex);
        if (photoPath == "") {
            return null;
        }
        String fileExtension = photoPath.substring(photoPath.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + fileExtension;
        File shareFile = new File(getFilesDir(), fileName);
        try {
            InputStream in = getAssets().open(photoPath);
            byte[] buffer = new byte[1024];
            FileOutputStream out = new FileOutputStream(shareFile);
            while (true) {
                // Reads up to 1024 bytes at a time; a non-positive count ends the copy.
                int read = in.read(buffer, 0, 1024);
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the photo to public storage, resolves it to a MediaStore content Uri, and offers an
     * ATTACH_DATA chooser with read and write grants. If no activity can take the chooser, it
     * tries a fallback handler or sets the wallpaper directly.
     */
    private void setWallpaperViaIntent(int pageIndex) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(pageIndex);
            if (photoPath != "") {
                // wallpaperEnabled is true here, so the copy is named "wallpaper" plus the source
                // extension.
                Uri sourceUri = copyPhotoToPictures(pageIndex, wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(sourceUri.getPath()));
                // A null Uri means the copied file is missing, and nothing further happens.
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent itself, not to the inner ATTACH_DATA
                    // intent.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When a fallback handler exists, it takes over and the direct
                        // WallpaperManager set below is skipped.
                        if (WallpaperCompat.hasFallbackHandler()) {
                            WallpaperCompat.runFallbackHandler(this);
                            return;
                        }
                        // No activity handles ATTACH_DATA: set the wallpaper directly.
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(photoPath);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e4) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and returns
     * EXTERNAL_CONTENT_URI with that row's id appended; for example, id 42 gives
     * ".../images/media/42". With no row, it inserts one for an existing file, or returns null
     * when the file is missing. The cursor is closed on every path.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(contentUri, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            } else if (!file.exists()) {
                return null;
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page being dragged and its right-hand neighbour are visible mid-scroll, so both
        // get the current caption state without animation.
        applyFragmentOptions(position, captionsVisible, false);
        applyFragmentOptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        // A newly selected page is brought into line with the caption flag without animation.
        applyFragmentOptions(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1578897346_5320e0b26c_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Unpinned styles from the parent are swapped for their pinned counterparts; any other style
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3 shares. Group
     * 2 is consumed with no action, and any other group goes to the parent.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int pageIndex = pager.getCurrentItem();
        if (pageIndex == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    setAsWallpaper();
                }
                return true;
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent chooser = createShareChooser(pageIndex);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Caption state and photoViewerHelper are set before the adapter is attached, because the
     * first pages built by getItem read both. The adapter must be in place before setCurrentItem,
     * or the requested index has no pages to select.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1578897346_5320e0b26c_activity_title);
        // A saved state without "CaptionState" falls back to captions shown.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabledByDefault;
        this.photoViewerHelper = PhotoViewerHelper.create(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, wallpaperFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // 16 dp becomes 32 px at density 2.0; the cast truncates fractional pixels.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            int position = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                position = bundle.getInt("index_position", -1);
            }
            // -1 means no index was passed, so the pager stays on its first page.
            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }
        // The content banner is loaded here and loaded again from onDelayedAdLoad.
        BannerAds.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Group ids 1 and 3 are the ones onContextItemSelected dispatches on, so the two methods must
     * change together.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * The captions and wallpaper items come from the inflated menu and are removed when disabled.
     * The share item is added in code with an icon and is always shown as an action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        BannerAds.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Captions toggles and spreads the flag, while share and set_as_wallpaper act on the current
     * page. Any other item goes to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                // Only the current page is animated; pages created later pick up
                // captionsVisible through getItem.
                int pageIndex = this.pager.getCurrentItem();
                applyFragmentOptions(pageIndex, this.captionsVisible, true);
                // Update the other pages that are still alive without creating new ones.
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    // References cleared by destroyItem or garbage collection yield null and are
                    // skipped, so no page is created here.
                    WeakReference<Fragment> ref = this.pagerAdapter.fragments.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != pageIndex && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                Intent chooser = createShareChooser(this.pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only code 2, from setAsWallpaper, is handled here. A denial or an empty result, as for a
     * cancelled request, leaves the wallpaper unset with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Reads the same "CaptionState" key written by onSaveInstanceState, defaulting to true when it
     * is absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Written after super so the caption flag sits in the same bundle as the superclass state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }
}

/*
 * Shows the gallery's asset images one per page in a ViewPager and lets the user toggle captions,
 * share the current image, or set it as wallpaper from the options or context menu. Images are
 * looked up by index in the photo_files string array and read from assets under
 * Gallery222956/gallery_0. Setting a wallpaper first passes through ensureStoragePermission; once
 * storage write access is granted, applyWallpaper either copies the image into the public Pictures
 * folder and offers it to ACTION_ATTACH_DATA handlers, or streams it straight into
 * WallpaperManager. Direct streaming raises wallpaperPending so that WallpaperChangeReceiver can
 * report success when the system broadcasts the change. Caption visibility is one shared flag,
 * saved across recreation and pushed to the page fragments that the adapter tracks through weak
 * references.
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
import android.content.res.AssetManager;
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
import android.view.MenuInflater;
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

public class Gallery222956_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Both the adapter and the pager are assigned in onCreate. Menu handlers, the permission
     * callback and the page listeners dereference them, so none of those may run before onCreate.
     */
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int initialIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Fixed when the activity is constructed. It gates the wallpaper menu entries and both
     * wallpaper methods, so a false value hides and disables the whole wallpaper path.
     */
    private boolean wallpaperEnabled = !MarketUtils.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsAvailable = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered on failure or when
     * the change broadcast arrives. Only while it is raised does the receiver show the success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsAvailable, but onCreate and onRestoreInstanceState overwrite it from the
     * saved "CaptionState" value.
     */
    private boolean captionsVisible = captionsAvailable;

    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

    /**
     * Created in onCreate before the adapter is attached, because getItem hands it to every new
     * page fragment.
     */
    private PhotoViewerHelper photoViewerHelper = null;

    /**
     * Always set to 2 before a request, matching the case 2 branch in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    private Uri savePhotoToPictures(int index, boolean isWallpaper) {
        Uri pictureUri = null;
        String photoPath = getPhotoPath(index);
        if ((photoPath != "")) {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String filename = photoUri.getLastPathSegment();
                // The extension keeps its dot, so a last path segment of "dragon.png" gives
                // ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                // Wallpaper copies drop the asset name and keep its extension: "dragon.png" is
                // saved as "wallpaper.png", or as "wallpaper1.png" if that file already exists.
                if (isWallpaper) {
                    // Use default filename for wallpaper
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        extension = ".jpg";
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        extension = ".jpg";
                        filename = "image";
                    }
                }

                File saveFileDir;
                // getExternalStoragePublicDirectory exists from Froyo. Before that, the same
                // Pictures path is built by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // The leading separator is harmless here because File(parent, child) joins the
                    // two parts into one path.
                    String dirPath = File.separator + "Japanese Dragon Wallpaper";
                    saveFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirPath);
                } else {
                    // Old way
                    String dirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Japanese Dragon Wallpaper";
                    saveFileDir = new File(dirPath);
                }

                // Create the directory if non-existent
                if (!saveFileDir.exists()) {
                    // If the directory cannot be created, opening the output stream in
                    // copyAssetToFile throws an IOException, which the catch below handles.
                    saveFileDir.mkdirs();
                }
                String dirName = saveFileDir.getAbsolutePath();
                String pictureString = null;
                if (dirName != null) {
                    pictureString = uniqueFileUri(dirName, filename, extension);
                }
                File saveFile = null;
                if (pictureString != null) {
                    pictureUri = Uri.parse(pictureString);
                    if (pictureUri != null) {
                        saveFile = new File(pictureUri.getPath());
                    }

                }
                if (saveFile != null) {

                    Resources res = getResources();
                    try {
                        // The asset path is relative to the assets root. openFd works only for
                        // assets stored uncompressed; a compressed asset throws, and nothing is
                        // copied. A failed copy is deleted, so no partial file is offered.
                        AssetFileDescriptor afd = res.getAssets().openFd(photoPath);
                        copyAssetToFile(afd, saveFile);

                        // Add to pictures collection and force a refresh of the collection
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri);
                        this.sendBroadcast(scanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        saveFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return pictureUri;
    }

    /**
     * Returns a content Uri for imageFile in the external images collection. It first queries for
     * a row whose DATA column equals the absolute path; on a hit the row id is appended, so id 42
     * gives EXTERNAL_CONTENT_URI/42. If there is no row but the file exists on disk, it inserts a
     * row holding only DATA and returns the inserted Uri. It returns null when neither case
     * applies.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {

        Uri contentUri = null;
        String mediaFilePath = imageFile.getAbsolutePath();

        // Find the file in the media store
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{mediaFilePath};

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null // Sort order is irrelevant because we assume there is only one
        );

        if (cursor != null && cursor.moveToFirst()) {
            // We found the media entry in the collection. Just grab the id so we can fetch the data correctly
            int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idColumnIndex);
            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            // We didn't find the entry in the media store but it does exist, so create a new entry
            // Add it to the media store and then use it
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, mediaFilePath);
            contentUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both the hit and the miss paths. On a hit, it is closed only
        // after the id has been read.
        if (cursor != null) {
            cursor.close();
        }
        return contentUri;
    }


    private static String uniqueFileUri(String dirPath, String filename, String extension) {
        String fileName = filename + extension;
        File file = new File(dirPath, fileName);
        int sameNameCount = 0;
        while (file.exists()) {
            sameNameCount++;
            fileName = filename + sameNameCount + extension;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Entry point for setting a wallpaper. If write access is already granted, it applies the
     * current page at once. Otherwise it requests access, after a rationale dialog when the system
     * asks for one, and onRequestPermissionsResult applies the wallpaper after a grant.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2; //saving to storage - we don't want collision

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // showConfirmDialog attaches this listener to both OK and Cancel, so the
                        // button is told apart here; Cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            //attempt to recover
                            ActivityCompat.requestPermissions(Gallery222956_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };
                String message = getString(R.string.file_save_permission_request);
                showConfirmDialog(message, listener);

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);

                // permissionRequestCode is app-defined. The callback method gets the
                // result of the request.
            }
        } else {
            // Everything is cool!
            applyWallpaper(pager.getCurrentItem());
        }
    }


    /**
     * Pushes caption visibility to the fragment at position. Positions outside 0..count-1, such as
     * -1 or the one after the last page, are ignored. instantiateItem returns the adapter's
     * existing fragment or creates one, and it also records the fragment in the adapter's weak
     * reference map.
     */
    private void updateFragmentAt(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {

            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(
                    pager, position);
            if (frag != null) frag.setCaptionsVisible(visible, animate);
        }
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks until read returns -1, then closes both
     * streams in finally. Errors are logged and rethrown so that the caller can delete the partial
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener handles both buttons; it receives BUTTON_POSITIVE or BUTTON_NEGATIVE in which.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();
    }

    /**
     * Builds an ACTION_SEND intent for the image at position. The asset is copied into the app's
     * private files directory, and a provider Uri for the copy is attached with read permission
     * granted to the receiving app. Returns null when sharing is disabled, the path is empty, or
     * any step throws.
     */
    private Intent createShareIntent(int position) {

        Intent shareIntent = null;
        if (shareEnabled) {

            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoPath(position);
            if ((photoPath != "")) {

                String extension = photoPath.substring(photoPath.lastIndexOf("."));
                // The name is the current time in milliseconds plus the asset's extension, so each
                // share writes a new file instead of overwriting an earlier one.
                String filename = System.currentTimeMillis() + extension;
                File sharingFile = new File(getFilesDir(), filename);


                AssetManager assetManager = getAssets();

                InputStream in = null;
                try {
                    in = assetManager.open(photoPath);
                    byte[] buffer = new byte[1024];
                    int read;
                    FileOutputStream fos = new FileOutputStream(sharingFile);
                    while ((read = in.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                    fos.close();
                    in.close();

                    // The authority passed is the package name followed by ".provider".
                    Uri shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName()+".provider", sharingFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);

                } catch (Exception e2) {
                    shareIntent = null; //Here and for all the 'return null' cases, just consider failure and bail
                }
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Wraps the share intent in a chooser. The result is null when sharing is disabled or the copy
     * failed, and both callers check for null before calling startActivity.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }


    /**
     * Maps a page index to an assets-relative path with the same prefix that
     * PhotoPagerAdapter.getItem builds. Index 0 with a first entry of "a.jpg" gives
     * "Gallery222956/gallery_0/a.jpg". An out-of-range index gives "", which the callers treat as
     * "no photo".
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(R.array.Gallery222956_photo_files);
        if ((index >= 0 && index < fileNames.length) && (fileNames[index] != "")) {
            return "Gallery222956/gallery_0/" + fileNames[index];
        }
        return "";
    }


    /**
     * From Gingerbread, or when WallpaperCompat prefers it, the user picks a handler through
     * ACTION_ATTACH_DATA. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void applyWallpaper(final int position) {
        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersAttachData()) {
                attachWallpaperIntent(position);
            } else {
                // Older devices: set the wallpaper directly from the asset
                String photoPath = getPhotoPath(position);
                if ((photoPath != "")) {
                    try {
                        // Raised before setStream so that the resulting change broadcast is
                        // reported as success. The receiver runs on the main thread, so it cannot
                        // fire before this method returns.
                        wallpaperPending = true;
                        AssetManager assetManager = getResources().getAssets();
                        InputStream in = assetManager.open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }

                    } catch (IOException e) {
                        // Lowered on failure so that a later wallpaper change made elsewhere does
                        // not show the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    /**
     * Saves a copy of the image into Pictures, resolves its media store Uri, and opens a chooser
     * of ACTION_ATTACH_DATA handlers. If no activity can handle the chooser, it uses the
     * WallpaperCompat fallback when one exists, and otherwise streams the asset straight into
     * WallpaperManager as applyWallpaper does.
     */
    private void attachWallpaperIntent(int position) {
        if (wallpaperEnabled) {

            String photoPath = getPhotoPath(position);
            if ((photoPath != "")) {

                // wallpaperEnabled is true inside this guard, so the copy is always saved under
                // the "wallpaper" name.
                Uri wallpaperUri = savePhotoToPictures(position, wallpaperEnabled);
                File filePath = new File(wallpaperUri.getPath());
                Uri mediaUri = findOrInsertMediaUri(this, filePath);

                if (mediaUri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the media store Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);



                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.hasFallbackHandler()) {
                            WallpaperCompat.runFallbackHandler(this);
                        } else {
                            try {
                                if (photoPath != "") {

                                    try {
                                        wallpaperPending = true;
                                        AssetManager assetManager = getResources().getAssets();
                                        InputStream in = assetManager.open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }

                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On a page change, pager.activeView is reset and the selected page is given the current
     * caption state without animation.
     */
    @Override
    public void onPageSelected(int position) {
        pager.activeView = null;
        updateFragmentAt(position, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //NOP
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates the page and the page after it. On the last page position + 1 is out of range,
        // and updateFragmentAt ignores it.
        updateFragmentAt(position, captionsVisible, false);
        updateFragmentAt(position + 1, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery222956_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart and passes any other style from
     * the base class through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int themeResId = super.getDetailOverridesResId();

        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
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
        // Asks the shared navigation helper, with the "material" argument, whether the parent
        // screen can be reached.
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
     * Actions always target the page the pager currently shows, not the view that opened the menu.
     * A position of -1 falls through to the base handling.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Use pager to determine which picture currently shown
        int position = pager.getCurrentItem();
        if (position == -1) {
            // Pass to base fragment
            return super.onContextItemSelected(item);
        }
        // Group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for share.
        switch (item.getGroupId()) {
            case 1:  //Wallpaper
                if (wallpaperEnabled) {
                    ensureStoragePermission();
                }
                return true;

            case 2:  //Save
                //Does nothing
                return true;

            case 3: //Share
                if (shareEnabled) {
                    Intent shareIntent = createShareChooser(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                //Base
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Order matters here: the caption state and photoViewerHelper are set before the adapter is
     * attached, because fragments built by getItem read both when they are created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery222956_activity_title);

        captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable);
        photoViewerHelper = PhotoViewerHelper.create(this);

        //Register for wallpaper change broadcast
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. Without that call the receiver would leak
        // with the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages; at density 2.0 this gives 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            int requestedIndex = -1;
            if (extras != null) {
                // -1 is the "no index" marker, so the pager stays on its first page. The jump uses
                // no scroll animation.
                requestedIndex = extras.getInt("index_position", -1);
            }
            if (requestedIndex != -1) {
                pager.setCurrentItem(requestedIndex, false);
            }
        }

        // Loads the content banner into contentAdLayout; onDelayedAdLoad repeats this call.
        BannerAds.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Items are added only for enabled features, and each item's group id is what
     * onContextItemSelected switches on.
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
     * Removes the captions and wallpaper entries when those features are off. When sharing is on,
     * it adds a share item in code with id R.id.share, which is always shown as an action icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsAvailable) {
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
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Wallpaper goes through the permission check and share opens the chooser for the current
     * page. The captions item flips the shared flag and applies it to every live fragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int position;
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;

            case R.id.share:
                position = pager.getCurrentItem();
                Intent shareIntent = createShareChooser(position);
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

            case R.id.captions:
                captionsVisible = !captionsVisible;
                position = pager.getCurrentItem();
                // The visible page is updated with animation; the loop below skips it and updates
                // the other pages without animation.
                updateFragmentAt(position, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {

                    // Only update fragments that are still alive
                    Fragment fragment = null;
                    // The map holds only pages that have been instantiated. Entries cleared by
                    // destroyItem return null from get(), so those pages are skipped; they pick up
                    // the flag when they are rebuilt.
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    final PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != position && frag != null) {
                        frag.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;

            default:
                // If we got this far, something else needs to handle it
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles the storage request made with code 2. A cancelled request delivers empty arrays, so
     * only an explicit grant leads to applying the wallpaper. Any other code goes to the base
     * class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 2: {   // Storage permission
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    applyWallpaper(pager.getCurrentItem());

                }
                return;
            }

            default: {
                //Message handled in activity
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    /**
     * Reads the same "CaptionState" key that onSaveInstanceState writes, defaulting to true when
     * the key is missing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null) {
            captionsVisible = savedState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the caption flag under the key that onCreate and onRestoreInstanceState read
            // back.
            outState.putBoolean("CaptionState", captionsVisible);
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

    /**
     * Creates one PhotoViewerFragment per entry of the photo_files array.
     * FragmentStatePagerAdapter removes off-screen fragments and keeps their saved state, so
     * fragments maps each position to a weak reference that is refreshed in instantiateItem and
     * cleared in destroyItem.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        @Override
        public void destroyItem(ViewGroup parent, int position, Object object) {

            super.destroyItem(parent, position, object);
            // The entry stays in the map with a cleared referent; the caption loop treats it as
            // absent.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                ref.clear();
            }

        }

        @Override
        public int getCount() {
            Resources resources = getResources();
            String[] fileNames = resources.getStringArray(R.array.Gallery222956_photo_files);
            return fileNames.length;
        }

        /**
         * The same position indexes the file, title and caption arrays, so each title and caption
         * array must have an entry for every file. New pages take the caption flag's value at the
         * moment they are created.
         */
        @Override
        public Fragment getItem(int position) {


            Resources resources = getResources();
            if (resources != null) {
                String[] fileNames = resources.getStringArray(R.array.Gallery222956_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery222956_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery222956_photo_captions);
                if ((fileNames != null && titles != null && captions != null)) {
                    StringBuilder path = new StringBuilder().append("Gallery222956")
                            .append("/")
                            .append("gallery_0")
                            .append("/")
                            .append(fileNames[position]);

                    return PhotoViewerFragment
                            .newInstance(path.toString(), titles[position], captions[position],
                                    captionsVisible, photoViewerHelper);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            //Need to clear the destroyed fragments otherwise we can have slow requests for torn down surfaces
            Object object = super.instantiateItem(container, position);
            // Replaces any older reference for this position, so the map always points at the
            // fragment the adapter returned most recently.
            if (object != null) {
                PhotoViewerFragment frag = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = fragments.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(frag));
            }
            return object;
        }
    }

    /**
     * Reports success only for a change this activity started directly. Wallpaper changes made
     * while nothing is pending pass silently.
     */
    class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

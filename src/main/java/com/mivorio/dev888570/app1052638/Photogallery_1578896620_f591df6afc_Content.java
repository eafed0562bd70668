/*
 * Shows the photos stored as package assets in a swipeable pager, with one fragment per photo
 * built from three parallel string arrays of file names, titles and captions. The activity keeps a
 * caption-visibility flag. It saves that flag across recreation and pushes it into the current
 * page, into the next page while scrolling, and into every cached page when it is toggled from the
 * options menu. From the options menu or context menu, the current photo can be shared or set as
 * wallpaper. Sharing copies the asset into internal storage and exposes it through a file
 * provider. Setting the wallpaper first checks the storage permission, then either hands a media
 * store copy to a chooser or streams the asset straight into the wallpaper manager, and a
 * broadcast receiver confirms the change.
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

/**
 * Pages through the photos of a gallery, with options to toggle captions,
 * share a photo or set it as wallpaper.
 */

public class Photogallery_1578896620_f591df6afc_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * One static helper is shared by every instance of this activity; isParentReachable is its
     * only user here.
     */
    private static MivorioActivity.NavigationHelper navigationHelper =
        new MivorioActivity.NavigationHelper();

    
	int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page named by the "index_position" intent extra; nothing in
     * this class sets it to false.
     */
    private boolean handleIndexExtra = true;
	/**
	 * Evaluated once, when the activity object is constructed. It gates the context-menu entry,
	 * the options item and both wallpaper methods, so it cannot change during the activity's life.
	 */
	private boolean wallpaperEnabled = !MarketUtils.isWallpaperRestricted();
    private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true only just before a direct WallpaperManager.setStream call, and set back to false
     * on IOException or when the receiver reacts. The success toast therefore appears only while a
     * direct set is in flight, not for wallpaper changes made through the chooser route.
     */
    private boolean wallpaperPending = false;
    /**
     * This initial value is overwritten in onCreate, either from the "CaptionState" bundle key
     * (default true) or from captionsEnabled again.
     */
    private boolean captionsVisible = captionsEnabled;
	private PhotoViewerHelper photoViewerHelper = null;

	/**
	 * Registered in onCreate and unregistered in onDestroy. As an inner class it reads and clears
	 * the activity's wallpaperPending flag directly.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
	  @Override
	  public void onReceive(Context context, Intent intent) {
	
		  if (wallpaperPending) {
		      Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
		      wallpaperPending = false;
		  }
	  }
	}

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1578896620_f591df6afc_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }
    
    /**
     * Maps the two unpinned detail styles returned by the base class to their pinned counterparts;
     * any other style passes through unchanged. Example: when the base returns UnpinnedNoImage,
     * this returns PinnedNoImage.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int retVal = super.getDetailOverridesResId();
        if (retVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            retVal = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (retVal == R.style.DetailOverrides_UnpinnedNoImage)
            retVal = R.style.DetailOverrides_PinnedNoImage;
        return retVal;
    }

    @Override
	protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
	@Override
    protected boolean isDetailActivity()
    {
        return true;
	}

    /**
     * Delegates to the shared helper with the key "material".
     */
    @Override
    protected boolean isParentReachable()
    {
        return navigationHelper.isParentReachable(this, "material");
    }
    
    
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }
    
	@Override
	protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }
	
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    
	/**
	 * The order matters: the caption flag and photoViewerHelper are set before the adapter exists,
	 * because getItem reads both for every fragment it creates. The receiver registered here is
	 * paired with the unregister call in onDestroy.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setToolbarTitle(R.string.Photogallery_1578896620_f591df6afc_activity_title);
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsVisible = captionsEnabled;
		
		photoViewerHelper = PhotoViewerHelper.create(this);
		
        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
		
	     pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the current screen density; for example, at density 2.0
        // this gives a 32-pixel gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
	        
		viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
		
        if (handleIndexExtra) {
            // Select a specified index in the gallery, if defined
            Bundle extras = getIntent().getExtras();
            // -1 means no page was requested, whether the extras are missing or the key is absent.
            // Passing false to setCurrentItem jumps without a scroll animation.
            int indexToSelect = (extras != null) ? extras.getInt(
                    "index_position", -1) : -1;
            
            if (indexToSelect != -1)
                viewPager.setCurrentItem(indexToSelect, false);
        }

        // The same banner load runs again in onDelayedAdLoad.
        BannerAds.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
	
	@Override
    public void onDestroy()
    {
		super.onDestroy();
        // Undoes the registerReceiver call from onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }
	
	/**
	 * Creates fragments on demand through getItem, and lets the base class destroy pages that
	 * leave the pager's window while keeping their saved state. fragmentCache keeps a weak
	 * reference per position, so caption toggles can reach live fragments without holding them in
	 * memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
		    /**
		     * Keys are never removed, only cleared. A cleared or garbage-collected reference
		     * returns null from get(), and callers must handle that.
		     */
		    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
	
		public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        
		@Override
        public int getCount()
        {
            // The page count is the length of the file array. getItem indexes the title and
            // caption arrays with the same position, so those arrays must be at least as long.
            return getResources().getStringArray(R.array.Photogallery_1578896620_f591df6afc_photo_files).length;
        }

				
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the reference so a destroyed fragment is no longer updated by caption
            // toggles; the map key itself stays.
            super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentCache.get(position);
            if (ref != null)
                ref.clear();
        }        

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base call returns the existing fragment for this position or creates one through
            // getItem. Either way the cache entry is replaced, and the cast assumes every page is
            // a PhotoViewerFragment.
            Object retVal = super.instantiateItem(container, position);
            if (retVal != null) {
                PhotoViewerFragment retValFragment = (PhotoViewerFragment) retVal;
                WeakReference<Fragment> ref = fragmentCache.get(position);
                if (ref != null)
                    ref.clear();
                fragmentCache.put(position, new WeakReference<Fragment>(retValFragment));
            }
            return retVal;
        }
		
        @Override
        public Fragment getItem(int position) {
			Resources r = getResources();
			if (r == null) return null; 
			
			String[] fileArray = r.getStringArray(R.array.Photogallery_1578896620_f591df6afc_photo_files);
			String[] titleArray = r.getStringArray(R.array.Photogallery_1578896620_f591df6afc_photo_titles);
			String[] captionArray = r.getStringArray(R.array.Photogallery_1578896620_f591df6afc_photo_captions);
			
			if (fileArray == null || titleArray == null || captionArray == null) return null;
			
			// This folder prefix is also built in getPhotoAssetPath, so both must change together
			// or sharing and wallpaper will point at different files than the pager shows.
			String path = "Photogallery_1578896620_f591df6afc/gallery_1/" + fileArray[position];

			// captionsVisible is read at creation time, so pages created after a toggle already
			// show the new state.
			return PhotoViewerFragment.newInstance(path, titleArray[position], captionArray[position], captionsVisible, photoViewerHelper);
		}
    }
	
	@Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Sets the flag from the same "CaptionState" key, default true, before the base restore
        // runs.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read.
        if (outState != null)
            outState.putBoolean("CaptionState", captionsVisible);
    }

	@Override 
    public void onBackPressed()
    {
		super.onBackPressed();
	}
	
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        BannerAds.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
			// The group id carries the action: group 1 means wallpaper and group 3 means share.
			// Every item id is 0, so onContextItemSelected switches on the group.
			menu.setHeaderTitle(R.string.photo_context_menu_title);
			if (wallpaperEnabled)
				menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
			if (shareEnabled)
                menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
	
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
		// The index is the page showing when the item is chosen. Group 2 has no entry added in
		// onCreateContextMenu and is consumed without any action.
		int position = viewPager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId())
			{
			case 1:
				// Checked again even though the entry is only added when wallpaper is enabled.
				if (wallpaperEnabled) checkStoragePermissionThenSet();
				break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent chooser = createShareChooser(position);
                    if (chooser != null)
                        startActivity(chooser);
                }
                break;
			default:
				return super.onContextItemSelected(item);
			}
			return true;
		}
		
		return super.onContextItemSelected(item);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Captions and wallpaper items from the XML menu are removed when their features are off.
        // The share item is added in code with id R.id.share, which onOptionsItemSelected handles,
        // and it always shows in the toolbar.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0,  R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.captions:
            // Only the visible page animates the change. The loop updates every other page that
            // has a live cached fragment; positions that were never created or have been collected
            // are skipped, and pages created later pick up the flag in getItem.
            captionsVisible = !captionsVisible;
            int index = viewPager.getCurrentItem();
            // Update page fragment
            updatePageFragment(index, captionsVisible, true);
            // Update other cached fragments
            for (int pageIndex = 0; pageIndex < pagerAdapter.getCount(); pageIndex++)
            {
            	Fragment cached = null;
            	WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(pageIndex);
            	if (ref != null)
            		cached = ref.get();
            	PhotoViewerFragment f = (PhotoViewerFragment) cached;
				if (pageIndex != index) {
					if (f != null)
						f.setCaptionsVisible(captionsVisible, false);
				}
            }
            return true;
        case R.id.set_as_wallpaper:
            checkStoragePermissionThenSet();
            return true;
            
        case R.id.share:
            Intent chooser = createShareChooser(viewPager.getCurrentItem());
            if (chooser != null)
                startActivity(chooser);
            return true;
            
        default:
            return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * The range check is needed because onPageScrolled passes position + 1. For example, with 5
	 * pages and the last one showing, index 5 is rejected. instantiateItem returns the existing
	 * fragment, or creates one and records it in the cache.
	 */
	private void updatePageFragment(int pageIndex, boolean captionsVisible, boolean animate) {
        if (pageIndex >= 0 && pageIndex < pagerAdapter.getCount()) {
    		PhotoViewerFragment currentFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, pageIndex);	
    		if (currentFragment != null)
    			currentFragment.setCaptionsVisible(captionsVisible, animate);
        }
    }
	
    /**
     * Set to 2 in checkStoragePermissionThenSet and passed by the rationale dialog's callback;
     * onRequestPermissionsResult compares against the literal 2.
     */
    private int permissionRequestCode;
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // On a grant, the wallpaper is taken from the page showing when the result arrives, which
        // may differ from the page showing when the request was made. A denial does nothing.
        if (requestCode == 2)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                setAsWallpaper(viewPager.getCurrentItem());
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * If the permission is already granted, the wallpaper is set immediately. If a rationale is
     * due, a dialog is shown and the request is sent only when OK is pressed. Otherwise the
     * request is sent at once. A granted request then continues in onRequestPermissionsResult.
     */
    private void checkStoragePermissionThenSet() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showPermissionRationale(
                    getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same listener handles both buttons, so Cancel closes the dialog
                            // with no request.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Photogallery_1578896620_f591df6afc_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                            }
                        }
                    });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
        else {
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * The dialog is built and shown immediately; the one listener receives both the OK and Cancel
     * clicks.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener dialogClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
            .setPositiveButton(android.R.string.ok, dialogClickListener)
            .setNegativeButton(android.R.string.cancel, dialogClickListener)
            .create()
            .show();
    }

    /**
     * Copies the asset into the app's internal files directory as the current time in milliseconds
     * plus the original extension, such as "<millis>.jpg", so each share writes a new file. Any
     * exception during the copy or URI lookup gives null, as do an empty path or sharing being
     * disabled.
     */
    private Intent createShareIntent(int index) {
        Intent retVal = null;
        if (shareEnabled) {
            retVal = new Intent(Intent.ACTION_SEND);
            retVal.setType("image/*");
            String filePath = getPhotoAssetPath(index);
            if (filePath != "") {
                // The extension keeps its dot; for "photo.png" this gives ".png".
                String fileExtension = filePath.substring(filePath.lastIndexOf("."));
                File shareFile = new File(getFilesDir(), System.currentTimeMillis() + fileExtension);
                try {
                    InputStream in = getAssets().open(filePath);
                    byte[] buffer = new byte[1024];
                    int read;
                    FileOutputStream out = new FileOutputStream(shareFile);
                    // The loop ends when read returns 0 or -1.
                    while((read = in.read(buffer, 0, buffer.length)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                    // The authority is the package name plus ".provider". The read-grant flag lets
                    // the receiving app open the content URI without storage permission.
                    Uri shareUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", shareFile);
                    retVal.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    retVal.putExtra(Intent.EXTRA_STREAM, shareUri);
                } catch (Exception e) {
                    retVal = null;
                }
            }
            else
                retVal = null;
        }
        return retVal;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. A null share intent leaves this
     * null, and callers then skip startActivity.
     */
    private Intent createShareChooser(int index) {
        Intent retVal = null;
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null)
                retVal = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return retVal;
    }
    private Uri saveImageToPictures(int index, boolean temporary) {
        String filePath = getPhotoAssetPath(index);
        Uri imageUri = null;
        File imageFile = null;
        if (filePath != "") {
            // Parsing the asset path lets getLastPathSegment extract the file name. For example,
            // ".../gallery_1/photo.png" gives "photo.png" and the extension ".png".
            imageUri = Uri.parse(filePath);
            if (imageUri != null) {
                String fileName = imageUri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                // When temporary is true, both branches name the copy "wallpaper": "photo.png"
                // becomes "wallpaper" + ".png", and a missing name falls back to ".jpg".
                if (temporary) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileExtension = ".jpg";
                        fileName = "wallpaper";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        fileExtension = ".jpg";
                        fileName = "image";
                    }
                }

                File dirFile = null;
                // Froyo and later use the public-directory API; older builds assemble the same
                // Pictures subfolder under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Japanese Dragon Wallpaper");
                }
                else {
                    dirFile = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" +
                            File.separator + "Japanese Dragon Wallpaper");
                }

                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                String uniqueFileName = dirFile.getAbsolutePath();
                if (uniqueFileName != null)
                    uniqueFileName = uniqueFileName(uniqueFileName, fileName, fileExtension);
                if (uniqueFileName != null) {
                    imageUri = Uri.parse(uniqueFileName);
                    if (imageUri != null)
                        imageFile = new File(imageUri.getPath());
                }
                else
                    imageUri = null;

                if (imageFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is logged here, and the
                        // partial copy is deleted so that nothing is offered as wallpaper.
                        copyAssetToFile(getResources().getAssets().openFd(filePath), imageFile);
                        // Asks the media scanner to index the new file so the media store can
                        // later return a row for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return imageUri;
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path and builds a content
     * URI from its _ID. If there is no row but the file exists, it inserts a row holding only DATA
     * and returns the new URI; otherwise it returns null. The finally block closes the cursor on
     * every return path.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private static String uniqueFileName(String directory, String fileName, String fileExtension) {
        String uFileName = fileName + fileExtension;
        File targetFile = new File(directory, uFileName);
        // If file name exists then append increasing numbers to it until the filename is unique
        for (int cnt = 0; targetFile.exists(); targetFile = new File(directory, uFileName))
            uFileName = fileName + ++cnt + fileExtension;
        return "file://" + directory + File.separator + uFileName;
    }

    /**
     * Returns "" for an index outside the array or an empty entry; callers compare against "" to
     * skip their work.
     */
    private String getPhotoAssetPath(int index) {
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1578896620_f591df6afc_photo_files);
        if (index >= 0 && index < fileNames.length && fileNames[index] != "")
            return "Photogallery_1578896620_f591df6afc/gallery_1/" + fileNames[index];
        else
            return "";
    }

    /**
     * Gingerbread and later, or a device where WallpaperCompat prefers attach-data, take the
     * chooser route. Otherwise the asset is streamed into WallpaperManager, with wallpaperPending
     * set first so the receiver can confirm success, and the stream is closed in finally.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersAttachData())
                setWallpaperFromIntent(index);
            else {
                String filePath = getPhotoAssetPath(index);
                if (filePath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(filePath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
                    }
                    catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    
	/**
	 * wallpaperEnabled is always true inside this branch, so it is passed as the temporary flag
	 * and the copy is named "wallpaper" plus its extension. The copy's media store URI is then
	 * offered through an ACTION_ATTACH_DATA chooser with read and write grants. If no activity can
	 * handle it, a WallpaperCompat fallback runs or the asset is streamed directly into
	 * WallpaperManager.
	 */
	private void setWallpaperFromIntent(int index) {
		if (wallpaperEnabled) {
			String filePath = getPhotoAssetPath(index);
			if (filePath != "") {
				Uri imageUri = saveImageToPictures(index, wallpaperEnabled);
                Uri wallpaperUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
                if (wallpaperUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(wallpaperUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started as a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException ex) {
                        if (WallpaperCompat.hasFallbackHandler()) {
                            WallpaperCompat.runFallbackHandler(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(filePath);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                    } catch (IOException ex2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
	}
	
    /**
     * Copies through an 8 KB buffer until read returns -1. Exceptions are logged and rethrown, and
     * the saveImageToPictures caller then deletes the partial file. Both streams are closed in
     * finally, input before output.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            while((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch(IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {

    }

	/**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position Position index of the first page currently being displayed.
     *                 Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset Value from [0, 1) indicating the offset from the page at position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Refreshes the page at position and the page to its right, which is the one being
        // revealed during a swipe, without animation so the captions already match. This runs on
        // every scroll frame; for position + 1, instantiateItem may create the fragment, and an
        // index past the last page is dropped by the range check.
        updatePageFragment(position, captionsVisible, false);
        updatePageFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position)
    {
        viewPager.activeView = null;
        // activeView is reset before the newly selected page's captions are refreshed.
        updatePageFragment(position, captionsVisible, false);
    }
}

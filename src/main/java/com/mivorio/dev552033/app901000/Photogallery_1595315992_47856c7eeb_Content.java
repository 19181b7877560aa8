package com.mivorio.dev552033.app901000;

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

import com.mivorio.dev552033.app901000.ads.AdConfig;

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
 * This activity provides a viewer for photos.
 * It also provides an option to set the viewed photo as wallpaper.
 */
public class Photogallery_1595315992_47856c7eeb_Content extends MivorioActivity implements ViewPager.OnPageChangeListener{

    /**
     * The photo pager. Its currentView is cleared on every page selection so that it does not keep
     * pointing at the previous page's view.
     */
    PhotoViewPager viewPager;
    private static MivorioActivity.ParentNavigationHelper navigation = new MivorioActivity.ParentNavigationHelper();
    int initialPosition = -1;
    private boolean restorePosition = true;
    private int storagePermissionRequestCode;
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    PhotoPagerAdapter pagerAdapter;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperPending = false;
    private boolean captionsShown = captionsEnabled;
    private ImageLoader photoLoader = null;

    /**
     * Returns the list of parent classes.
     * @return list of parent classes.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Called when a page scroll state changes.
     * @param state that changed page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Called during a page scroll.
     * @param position item currently viewed.
     * @param positionOffset scrolled offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, both the current page and the page after it are on screen, so both get
        // the current caption state. refreshFragment ignores position + 1 past the last page.
        refreshFragment(position, captionsShown, false);
        refreshFragment(position + 1, captionsShown, false);
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Called when the specified page is selected.
     * @param position of currently selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // Reset before refreshing, so that the pager does not keep pointing at the view of the
        // page it just left.
        viewPager.currentView = null;
        refreshFragment(position, captionsShown, false);
    }

    /**
     * Creates pager adapter of the photo viewer.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps page position to the fragment last created for it. Entries are never removed.
         * destroyItem only clears the reference, so a lookup can return a reference whose get() is
         * null.
         */
        Map<Integer, WeakReference<Fragment>> fragments =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the fragment at position.
         * @param position of the fragment.
         * @return fragment for the selected position.
         */
        @Override
        public Fragment getItem(int position) {
            final Resources resources = getResources();
            Fragment photoFragment = null;

            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1595315992_47856c7eeb_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1595315992_47856c7eeb_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1595315992_47856c7eeb_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The titles and captions arrays are read at the same index as photo files,
                    // and getCount uses only the photo files length. All three arrays must
                    // therefore have the same length.
                    photoFragment = PhotoViewerFragment.newInstance("Photogallery_1595315992_47856c7eeb/gallery_1/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionsShown, photoLoader);
                }
            }

            return photoFragment;
        }

        /**
         * Returns total number of items in the data set held by the adapter.
         * @return total number of items in the data set held by the adapter.
         */
        @Override
        public int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1595315992_47856c7eeb_photo_files).length;
        }

        /**
         * Destroys fragments at position.
         * @param container ViewGroup where fragment resides.
         * @param position of the fragment to remove.
         * @param object to be removed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map. Only the referent is dropped, so later readers must
            // null-check get().
            final WeakReference<Fragment> weakFragment = fragments.get(position);
            if (weakFragment != null) {
                weakFragment.clear();
            }
        }

        /**
         * Create a fragment.
         * @param container in which to create fragment.
         * @param position to create the fragment in.
         * @return fragment created.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already attached for this position if there is one,
            // otherwise it creates one through getItem. The map entry is then replaced.
            final Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                final PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                final WeakReference<Fragment> weakFragment = fragments.get(position);
                if (weakFragment != null) {
                    weakFragment.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }

    @Override
    protected boolean isParentReachable() {
        return navigation.isReachable(this, "material");
    }

    /**
     * Called when the activity is created.
     * @param savedInstanceState to be used in UI restore on destroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1595315992_47856c7eeb_activity_title);
        // A restored activity uses the saved toggle, defaulting to true. A fresh start uses
        // captionsEnabled.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        photoLoader = ImageLoader.getInstance(this);

        // Register broadcast receiver for wallpaper change events
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or unregistering throws.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Instantiate pager adapter with a FragmentStatePagerAdapter
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Set up pager
        viewPager = findViewById(R.id.pager);
        // 16 dp is converted to pixels for the current screen. For example, at density 2.0 the
        // margin is 32 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);

        // Register event handler
        viewPager.setOnPageChangeListener(this);

        // If restorePosition, set item to indicated by Intent
        if (restorePosition) {
            final Bundle extras = getIntent().getExtras();
            // -1 is the "no extra" value. A missing or -1 index leaves the pager on its first
            // page.
            int indexPosition = -1;
            if (extras != null) {
                indexPosition = extras.getInt("index_position", -1);
            }
            if (indexPosition != -1) {
                viewPager.setCurrentItem(indexPosition, false);
            }
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.placement);
    }

    private void refreshFragment(int position, boolean captionsVisible, boolean swapAlpha) {
        // The bounds check lets callers pass position + 1 or an unchecked index without creating a
        // page past either end.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // instantiateItem returns the already-attached fragment when one exists, so this
            // normally updates a live page rather than building a new one.
            final PhotoViewerFragment fragment =
                (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsVisible, swapAlpha);
            }
        }
    }

    /**
     * Called before instance state is saved.
     * @param outState saved if process is killed/restored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The key "CaptionState" must match the one read in onCreate and
            // onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The caption flag is restored before super runs, so anything restored by super sees
            // the saved value.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Called when the activity is started.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the activity is paused and in background.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when the activity is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called when the associated activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids, not item ids, identify the action. onContextItemSelected switches on 1 for
        // wallpaper and 3 for share.
        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, Menu.NONE, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Called when user selects an item from the contextual menu.
     * @param item which was chosen.
     * @return whether the event was handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Without a valid current item, leave the event to super.onContextItemSelected()
        final int currentItem = viewPager.getCurrentItem();
        // Without a current page there is nothing to act on, so the event is left to super.
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }

        // Act based on the group of the clicked menu item. Returns true here to indicate that the
        // event was handled.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    requestStorageAndSetWallpaper();
                }
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    final Intent shareIntent = createShareChooser(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;

            default: {
                return super.onContextItemSelected(item);
            }                
        }

        // Reached for groups 1 to 3 even when the matching feature is disabled, so those clicks
        // still count as handled.
        return true;
    }

    /**
     * Creates the options menu.
     * @param menu with selections.
     * @return whether options menu was created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if(menu != null)
        {
            if(!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share button is added directly to the Action Bar.
        if(shareEnabled) {
            // Share is added in code rather than inflated, and uses R.id.share so that
            // onOptionsItemSelected can match it.
            final MenuItem shareItem = menu.add(0, R.id.share, 0,
                R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when user selects an individual menu option.
     * @param item which was chosen.
     * @return whether the item was matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                requestStorageAndSetWallpaper();
                return true;

            case R.id.share:
                final Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

            case R.id.captions:
                // The selected page gets swapAlpha true. Other live pages are updated without it.
                // Pages created later pick up captionsShown through getItem.
                captionsShown = !captionsShown;
                final int selectedPage = viewPager.getCurrentItem();

                // Update selectedPage captions
                refreshFragment(selectedPage, captionsShown, true);

                // Update other caption states
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    // Pages the adapter has destroyed have a cleared or missing reference and are
                    // skipped.
                    final Fragment fragment = pagerAdapter != null
                            ? pagerAdapter.fragments.get(i) != null
                            ? pagerAdapter.fragments.get(i).get() : null : null;
                    if (i != selectedPage && fragment != null) {
                        ((PhotoViewerFragment) fragment).setCaptionsVisible(captionsShown, false);
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Copies the photo corresponding to position into the public pictures folder.
     * @param position of the page in view.
     * @param isWallpaper whether the copy is named as a wallpaper.
     * @return file URI of the copied photo.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        // Lookup photo path for photo click action
        final String photoPath = getPhotoPath(position);
        if ("".equals(photoPath)) {
            return null;
        }

        // Use the real filename
        final Uri wrappedPhotoUri = Uri.parse(photoPath);
        if (wrappedPhotoUri == null) {
            return null;
        }

        // For example, asset ".../gallery_1/sunset.png" gives "sunset.png". As a wallpaper copy it
        // becomes "wallpaper" plus ".png"; otherwise the real name is kept.
        final String realFilename =
            wrappedPhotoUri.getLastPathSegment();
        
        String filename = realFilename;
        String extension = realFilename.substring(realFilename.lastIndexOf("."));
        if(isWallpaper)
        {
            if (realFilename != null && !"".equals(realFilename)) 
            {
                extension = realFilename.substring(realFilename.lastIndexOf("."));
                filename = "wallpaper";
            } else 
            {
                filename = "wallpaper";
                extension = ".jpg";
            }
        }
        else
        {
            if (realFilename == null || "".equals(realFilename)) 
            {
                filename = "image";
                extension = ".jpg";
            }
        }
        

        File baseDir = null;
        // From Froyo on, the copy goes in a subfolder of the shared Pictures directory. Older
        // versions build the same path by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            baseDir = new File(baseDir, File.separator + "Bom Dia Meu Amor");
        } else {
            baseDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Bom Dia Meu Amor");
        }
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        final String photoFileName = uniqueFileName(baseDir.getAbsolutePath(), filename, extension);
        final Uri photoFileUri = photoFileName != null ? Uri.parse(photoFileName) : null;
        final File photoFile = photoFileUri != null ? new File(photoFileUri.getPath()) : null;
        if (photoFile != null) {
            try {
                // After the copy, the media scanner broadcast lets the media store index the new
                // file.
                copyAsset(getResources().getAssets().openFd(photoPath), photoFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoFileUri));
            } catch (IOException e) {
                e.printStackTrace();
                photoFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return photoFileUri;
    }

    /*
     * Looks up the media store URI of the file; a file that exists but is not yet known to the
     * media store is inserted. Returns null otherwise.
     */
    private static Uri getMediaUri(Context context, File file) {
        // The media store is queried by absolute path. The first matching row's _ID becomes a
        // content URI under EXTERNAL_CONTENT_URI.
        final String filePath = file.getAbsolutePath();
        Uri resultUri = null;
        
        // See if the result uri is present
        final Cursor cursor = context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            final int id = cursor.getInt(idCol);
            resultUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            resultUri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }

        return resultUri;
    }

    private static String uniqueFileName(String dir, String root, String extension) {
        int count = 0;
        String fileName = root + extension;
        File uniqueFile = new File(dir, fileName);
        while (uniqueFile.exists()) {
            fileName = root + ++count + extension;
            uniqueFile = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB chunks and closes both streams in finally. I/O failures are printed
     * and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor srcAsset, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(srcAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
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
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void requestStorageAndSetWallpaper() {
        // This value must match case 2 in onRequestPermissionsResult.
        storagePermissionRequestCode = 2; // Request code for the storage permission.
        final int permissionCheck =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The rationale is shown when the user has denied the permission before. Only the
            // positive button re-requests it.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; the permission is requested again
                // once the user accepts it.
                showRationaleDialog(getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int buttonId) {
                            switch (buttonId) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(
                                        Photogallery_1595315992_47856c7eeb_Content.this,
                                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                        storagePermissionRequestCode);
                                    break;
                            }
                        }
                    });
            } else {
                // No explanation needed, request the permission.
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionRequestCode);
            }
        } else {
            // Already granted: the wallpaper is set at once, with no result callback.
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2: {
                // An empty grantResults means the request was interrupted. Only an explicit grant
                // proceeds to set the wallpaper.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void showRationaleDialog(String rationale,
        DialogInterface.OnClickListener listenerAccept) {

        // The same listener is passed for both dialog buttons, and it acts only on
        // BUTTON_POSITIVE.
        new AlertDialog.Builder(this)
            .setMessage(rationale)
            .setPositiveButton(android.R.string.ok, listenerAccept)
            .setNegativeButton(android.R.string.cancel, listenerAccept)
            .create()
            .show();
    }

    /**
     * Creates a new {@link Intent} which holds the desired photo to share.
     * @param position specifies the current page position.
     * @return the share intent, or null if the photo could not be copied.
     */
    private Intent buildShareIntent(int position) {
        if(shareEnabled) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            final String photoAsset = getPhotoPath(position);
            if(!"".equals(photoAsset))
            {
                Uri uri;
                String filename;
                String extension;
                // The copy is named with the current time in milliseconds plus the asset's
                // extension. For example, 12345 and ".png" give "12345.png" in the app's private
                // files directory.
                extension = photoAsset.substring(photoAsset.lastIndexOf("."));
                filename = System.currentTimeMillis() + extension;

                File file = new File(this.getFilesDir(), filename);
                try (InputStream is = getAssets().open(photoAsset);
                     FileOutputStream fos = new FileOutputStream(file))
                {
                    byte[] buffer = new byte[1024];
                    int length;
                    while((length = is.read(buffer, 0, 1024)) > 0) 
                    {
                        fos.write(buffer, 0, length);
                    }
                            // The private file is exposed through a content URI whose authority is
                            // the package name plus ".provider". The read-grant flag lets the
                            // receiving app open it.
                            uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() +".provider", file);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);           
                    // Any exception during the copy or the URI lookup falls through to return
                    // null.
                    return intent;
                } catch(Exception e)
                {

                }
            }

        }
        return null;
    }

    /**
     * Creates and returns a chooser {@link Intent} for sharing a photo.
     * @param currentItem specifies the currentItem to share (in ViewPager).
     * @return the {@link Intent}.
     */
    private Intent createShareChooser(int currentItem) {
        if(shareEnabled) {
            final Intent shareIntent = buildShareIntent(currentItem);

            if(shareIntent != null) {
                // We have a photo to share for sure.
                return Intent.createChooser(shareIntent,
                    getString(R.string.share_using));
            }
        }
        
        return null;
    }

    /**
     * Extracts photo corresponding to position.
     * @param position of the page in view.
     * @return asset path of photo if found, empty string otherwise.
     */
    private String getPhotoPath(int position) {
        // Lookup photo path for photo click action
        final Resources resources = this.getResources();
        // The path is the gallery asset folder plus the file name at this position. Out-of-range
        // positions yield "", which callers compare against.
        String photoPath = null;
        final String[] photoFiles = resources.getStringArray(
            R.array.Photogallery_1595315992_47856c7eeb_photo_files);
        if(position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            photoPath =
                "Photogallery_1595315992_47856c7eeb/gallery_1/" + photoFiles[position];
        } else {
            // Invalid/unavailable photo; don't do anything.
            photoPath = "";
        }

        return photoPath;
    }

    /**
     * Sets the photo at position as the wallpaper.
     * @param position is the current page position.
     */
    private void setAsWallpaper(int position) {
        if(wallpaperEnabled)
        {
            // Before Gingerbread the wallpaper is set directly from the asset;
            // otherwise the attach data intent is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !CompatHelper.useAttachIntent()) {

                final String photoPath = getPhotoPath(position);
                if (!"".equals(photoPath)) {
                    try {
                        // Set wallpaper
                        wallpaperPending = true;
                        final InputStream photoData =
                            getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(photoData);
                        photoData.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                    }
                }
            } else {
                attachAsWallpaper(position);
            }
        }
    }

    private void attachAsWallpaper(int position) {
        if(wallpaperEnabled)
        {
            // Get the URI of the full-res photo resource.
            final String photoPath = getPhotoPath(position);

            if(!"".equals(photoPath)) {
                // wallpaperEnabled is true here, so the exported copy is always named "wallpaper"
                // plus a number suffix if needed.
                final Uri photoUri = exportPhoto(position, wallpaperEnabled);

                // ATTACH_DATA receivers get a media store content URI rather than the raw file
                // path.
                final Uri mediaStoreUri = getMediaUri(this, new File(photoUri.getPath()));
                
                if(mediaStoreUri != null) {
                    // Create and send the intent
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Wrap the intent in a chooser.
                    final Intent wrappedIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                    // The chooser is started with NEW_TASK.
                    wrappedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(wrappedIntent);
                    } catch (final ActivityNotFoundException ex) {
                        // No activity handles the intent: use the alternate handler if there is
                        // one, otherwise set the wallpaper directly.
                        if (CompatHelper.hasWallpaperFallback()) {
                            CompatHelper.handleWallpaperFallback(this);
                        } else {
                            try {
                                if (!"".equals(photoPath)) {
                                    // Set wallpaper
                                    wallpaperPending = true;
                                    final InputStream photoData =
                                        getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(photoData);
                                    photoData.close();
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                            } catch (NullPointerException npe) {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the layout of this activity.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1595315992_47856c7eeb_activity_title);
    }

    /**
     * Returns the activity type reported to analytics.
     * @return the activity type.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Unpinned styles are replaced by their pinned counterparts.
        int result = super.getDetailOverridesResId();
        // This screen always uses the pinned variant of the detail style. Any other style is
        // returned unchanged.
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the banner load from onCreate into the same container when the base class
        // triggers a delayed load.
        AdLoader.loadAd(this,
            findViewById(R.id.contentAdLayout),
            AdConfig.placement);
    }
}

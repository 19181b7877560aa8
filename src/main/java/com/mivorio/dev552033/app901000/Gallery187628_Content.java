/*
 * Pages through a fixed list of bundled photo assets. The adapter builds each page's
 * PhotoViewerFragment from three parallel string arrays of files, titles and captions. Caption
 * visibility is one activity-wide flag, saved across recreation and pushed to live fragments when
 * pages scroll or when the captions menu item toggles it. Setting a wallpaper first checks storage
 * write permission, then copies the asset into a public pictures folder, resolves a media store
 * URI and offers it to other apps through an attach-data chooser; WallpaperManager is used
 * directly on the other paths. Sharing copies the asset into private storage and sends it as a
 * file provider URI.
 */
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

public class Gallery187628_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager photoPager;
    PhotoPagerAdapter pagerAdapter;
    int currentPage = -1;
    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean restorePositionEnabled = true;

    /**
     * Read once when the activity is constructed; it gates the wallpaper menu item, the context
     * menu entry and both wallpaper code paths.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Used twice: when false the captions menu item is removed, and it is the starting caption
     * state when there is no saved state.
     */
    private boolean captionsDefault = true;
    /**
     * The receiver shows its success toast only while this is true. It is set just before a direct
     * WallpaperManager.setStream call and cleared by the receiver or on IOException.
     */
    private boolean wallpaperChangePending = false;
    private boolean captionsVisible = captionsDefault;
    private ImageLoader imageLoader = null;
    /**
     * Set to 2 before every request; onRequestPermissionsResult matches the literal case 2, so the
     * two values must stay equal.
     */
    private int storagePermissionRequestCode;
    private static MivorioActivity.ParentNavigationHelper parentChecker = new MivorioActivity.ParentNavigationHelper();

    private Uri saveImageToGallery(final int index, final boolean isWallpaper) {
        final String path = getPhotoAssetPath(index);
        if ("".equals(path)) {
            return null;
        }
        final Uri sourceUri = Uri.parse(path);
        if (sourceUri == null) {
            return null;
        }
        final String originalLastPathSegment = sourceUri.getLastPathSegment();
        // The extension runs from the last dot to the end and keeps the dot, e.g. "rose.jpg" gives
        // ".jpg".
        String extension = originalLastPathSegment.substring(originalLastPathSegment.lastIndexOf("."));
        File destFile = null;
        String filePrefix = originalLastPathSegment;
        // Wallpaper saves replace the name with the "wallpaper" prefix, so repeated saves become
        // wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on.
        if (isWallpaper) {
            if (originalLastPathSegment == null || "".equals(originalLastPathSegment)) {
                filePrefix = "wallpaper";
                extension = ".jpg";
            }
            else {
                filePrefix = "wallpaper";
                extension = originalLastPathSegment.substring(originalLastPathSegment.lastIndexOf("."));
            }
        }
        else if (originalLastPathSegment == null || "".equals(originalLastPathSegment)) {
            filePrefix = "image";
            extension = ".jpg";
        }

        final Uri destUri;
        File pictureFolder;
        // API 8 and above ask the platform for the public Pictures directory; older builds
        // assemble the same location from the storage root. Both end in the same named subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bom Dia Meu Amor");
        }
        else {
            pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Bom Dia Meu Amor");
        }
        // Creates the folder on demand, including any missing parent directories.
        if (!pictureFolder.exists()) {
            pictureFolder.mkdirs();
        }
        String destPath = pictureFolder.getAbsolutePath();
        String name = null;
        if (destPath != null) {
            name = uniqueFileName(destPath, filePrefix, extension);
        }
        if (name != null) {
            destUri = Uri.parse(name);
        }
        else {
            destUri = null;
        }
        if (destUri != null) {
            destFile = new File(destUri.getPath());
        }

        try {
            if (destFile != null) {
                // AssetManager.openFd only works for assets stored uncompressed in the package;
                // otherwise it throws and the catch below runs.
                copyAssetToFile(getResources().getAssets().openFd(path), destFile);
                // Asks the media scanner to index the new file so gallery apps can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            destFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }

        return destUri;
    }

    /**
     * Returns a MediaStore content URI for the file: it first looks for an existing row whose
     * _data column equals the absolute path, then inserts a row if the file exists on disk, and
     * otherwise returns null. The cursor is closed by try-with-resources on every path.
     */
    private static Uri findOrInsertMediaUri(final Context context, File newSaveFile) {
        String imagePath = newSaveFile.getAbsolutePath();
        try (Cursor targetCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{
                imagePath
        }, null)) {
            if (targetCursor != null && targetCursor.moveToFirst()) {
                // A found row with id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
                int id = targetCursor.getInt(targetCursor.getColumnIndex("_id"));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (newSaveFile.exists()) {
                ContentValues values = new ContentValues();
                values.put("_data", imagePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Tries prefix plus suffix first, then inserts a counter starting at 1 until no file by that
     * name exists. Example: with wallpaper.jpg and wallpaper1.jpg present, the loop stops at ind 2
     * and yields wallpaper2.jpg.
     */
    private static String uniqueFileName(final String directory, final String prefix, final String suffix) {

        String filename = prefix + suffix;

        File f = new File(directory, filename);
        for (int ind = 1; f.exists(); ++ind) {
            filename = prefix + ind + suffix;
            f = new File(directory, filename);
        }

        return "file://" + directory + File.separator + filename;

    }

    /**
     * Sets the current page as wallpaper at once when write permission is held. Otherwise it
     * requests the permission, first showing a rationale dialog if the platform says to, and
     * onRequestPermissionsResult resumes with the current page on grant.
     */
    private void checkStoragePermissionAndSetWallpaper() {
        storagePermissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so only the positive button
                        // leads to the request; Cancel leaves the wallpaper unchanged.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery187628_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequestCode);
                        }
                    }
                });

            }
            else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storagePermissionRequestCode);
            }
        }
        else {
            // Uses the pager's current item, so the wallpaper is always the page on screen when
            // the flow completes.
            setWallpaper(photoPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Case 2 is the value stored in storagePermissionRequestCode; any other code is passed to
        // the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Storage permission granted, continue setting the wallpaper.
                    setWallpaper(photoPager.getCurrentItem());

                }
                // A denial or cancelled request is consumed here silently, with no message and
                // without calling the superclass.
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Non-static so it can read and clear the activity's pending flag; broadcasts to a receiver
     * registered this way run on the main thread.
     */
    public class WallpaperChangedReceiver
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctxt, Intent i) {
            if (wallpaperChangePending) {
                Toast.makeText(ctxt, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy; unregistering
     * needs that exact object.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    /**
     * The bounds check lets callers pass position + 1 past the last page, or -1, without effect.
     * instantiateItem returns the fragment the adapter already holds for that page or builds one
     * through getItem, and the override below also records it in the weak cache.
     */
    private void updateFragmentAt(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Copies the asset through buffered streams in 8 KiB chunks until read returns -1. Both
     * streams are closed in finally, and any IOException is logged and rethrown so the caller can
     * delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8 * 1024];

            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen pages and keeps only their saved state. The
     * weak map lets the activity reach the pages that are currently alive for caption updates
     * without keeping them in memory.
     */
    final public class PhotoPagerAdapter
            extends FragmentStatePagerAdapter {
        /**
         * Keyed by page index. Keys are never removed, only their references cleared, so a lookup
         * can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the superclass destroys the page, its reference is cleared so the caption
            // toggle skips the destroyed fragment.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragment = fragmentCache.get(position);
            if (fragment != null) {
                fragment.clear();
            }
        }

        @Override
        public int getCount() {
            // The count comes from the files array on each call, while getItem indexes titles and
            // captions with the same position, so those arrays need at least as many entries.
            return getResources().getStringArray(R.array.Gallery187628_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment result = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery187628_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery187628_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery187628_photo_captions);

                if (files != null && titles != null && captions != null) {
                    // The asset prefix matches getPhotoAssetPath. New pages receive the current
                    // captionsVisible, so pages built after a toggle already match it.
                    result = PhotoViewerFragment.newInstance("Gallery187628/gallery_0/" + files[position],
                            titles[position], captions[position],
                            captionsVisible, imageLoader);
                }
            }

            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                // Any older reference for this index is cleared before the new one replaces it.
                WeakReference<Fragment> existingFragment = fragmentCache.get(position);
                if (existingFragment != null) {
                    existingFragment.clear();
                }
                // The cast holds because getItem only builds PhotoViewerFragment instances.
                PhotoViewerFragment f = (PhotoViewerFragment) result;
                fragmentCache.put(position, new WeakReference<Fragment>(f));
            }
            return result;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the pages at position and position + 1 are both partly visible, so both
        // are refreshed without animation. On the last page position + 1 equals the count and the
        // bounds check drops it.
        updateFragmentAt(position, captionsVisible, false);
        updateFragmentAt(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        photoPager.pendingState = null;
        // Only the selected page is refreshed here; its neighbour was already handled by
        // onPageScrolled.
        updateFragmentAt(position, captionsVisible, false);
    }

    /**
     * OK and Cancel share one listener, which must check the which argument to tell them apart.
     */
    private void showMessageDialog(String messageText, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(messageText)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    /**
     * Copies the asset into the app's files directory, named with the current time in milliseconds
     * plus the asset's extension, and returns an ACTION_SEND intent carrying a provider URI for
     * that copy. It returns null when sharing is off, the index has no asset, or any exception
     * occurs while copying or building the URI.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent photoAppIntent = new Intent(Intent.ACTION_SEND);
            photoAppIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(index);
            if (!"".equals(assetPath)) {
                String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
                String tempFileName = System.currentTimeMillis() + fileExtension;
                File tempFile = new File(getFilesDir(), tempFileName);
                try (InputStream is = getAssets().open(assetPath);
                     FileOutputStream out = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies in 1 KiB chunks until read returns zero or -1.
                    while ((read = is.read(buffer, 0, buffer.length)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    // The authority is the package name followed by ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);
                    // The read grant lets the receiving app open the content URI without storage
                    // permission of its own.
                    photoAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    photoAppIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return photoAppIntent;
                }
                catch (Exception ex) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when sharing is off or no share intent could be built, and both callers check
     * for null before startActivity.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent photoAppIntent = createShareIntent(index);
            if (photoAppIntent != null) {
                return Intent.createChooser(photoAppIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Returns "" for an index outside the array or a blank entry, and callers treat "" as no
     * photo. Example: index 3 with entry "x.jpg" gives "Gallery187628/gallery_0/x.jpg".
     */
    private String getPhotoAssetPath(int index) {
        String[] files = getResources().getStringArray(R.array.Gallery187628_photo_files);
        if (index < 0 || index >= files.length || "".equals(files[index])) {
            return "";
        }
        else {
            return "Gallery187628/gallery_0/" + files[index];
        }
    }

    /**
     * On Gingerbread and later, or when CompatHelper.useAttachIntent() is true, this uses the
     * attach-data chooser in setAsWallpaper; otherwise it streams the asset straight into
     * WallpaperManager.
     */
    private void setWallpaper(int position) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    CompatHelper.useAttachIntent()) {
                setAsWallpaper(position);
            }
            else {
                String assetPath = getPhotoAssetPath(position);
                if (!"".equals(assetPath)) {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds the flag true and shows the toast.
                        wallpaperChangePending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wallPaperManager = WallpaperManager.getInstance(this);
                        wallPaperManager.setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException ex) {
                        wallpaperChangePending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves the photo to the gallery folder, resolves a MediaStore URI for it, and opens an
     * ACTION_ATTACH_DATA chooser so the app the user picks applies the image. When no media URI
     * can be resolved, nothing happens and no message is shown.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperSupported) {
            String assetPath = getPhotoAssetPath(position);
            if (!"".equals(assetPath)) {
                // wallpaperSupported is always true inside this guard, so the saved copy always
                // uses the "wallpaper" file prefix.
                Uri destUri = saveImageToGallery(position, wallpaperSupported);
                File newSaveFile = new File(destUri.getPath());
                Uri newUri = findOrInsertMediaUri(this, newSaveFile);
                if (newUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(newUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the receiving app read and write access to the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    // Try to choose an activity to fulfill the intent
                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        // When no activity can handle the chooser, a CompatHelper fallback is used
                        // if one exists; otherwise the asset is streamed directly into
                        // WallpaperManager, as in setWallpaper.
                        if (CompatHelper.hasWallpaperFallback()) {
                            CompatHelper.handleWallpaperFallback(this);
                        }
                        else {
                            try {
                                if (!"".equals(assetPath)) {
                                    try {
                                        wallpaperChangePending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        WallpaperManager wallPaperManager = WallpaperManager.getInstance(this);
                                        wallPaperManager.setStream(is);
                                        is.close();
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ex) {
                                        wallpaperChangePending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        if (savedInstanceState != null) {
            // Reads the same "CaptionState" key that onSaveInstanceState writes, defaulting to
            // shown; onCreate has already read it once.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery187628_activity_title);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart; any other style id is
        // returned unchanged.
        int overridesId = super.getDetailOverridesResId();
        if (overridesId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (overridesId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesId = R.style.DetailOverrides_PinnedNoImage;
        }

        return overridesId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The captions and wallpaper items come from the inflated menu and are removed when
        // disabled; the share item is added in code and always shown as a toolbar action.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery187628_activity_title);
        // captionsVisible and imageLoader must be set before setAdapter below, because getItem
        // passes both to every fragment it builds.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        imageLoader = ImageLoader.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the current screen; at density 2.0 the margin is 32 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        photoPager.setPageMargin(margin);
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);

        if (restorePositionEnabled) {
            int targetPosition = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                targetPosition = extras.getInt("index_position", -1);
            }

            // -1 means the extra was absent; the jump is made without a smooth scroll so the
            // target page appears directly.
            if (targetPosition != -1) {
                photoPager.setCurrentItem(targetPosition, false);
            }
        }

        // Loads the content ad into the view with id contentAdLayout; onDelayedAdLoad repeats the
        // same call.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), com.mivorio.dev552033.app901000.ads.AdSlot.CONTENT);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under "CaptionState", the key read back by onCreate and
            // onRestoreInstanceState.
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), com.mivorio.dev552033.app901000.ads.AdSlot.CONTENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int currentPage = photoPager.getCurrentItem();

        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is updated with animation. Other live pages are reached through
                // the weak cache and updated without it, and pages not yet built pick up the new
                // flag in getItem.
                captionsVisible = !captionsVisible;

                updateFragmentAt(currentPage, captionsVisible, true);
                for (int ind = 0; ind < pagerAdapter.getCount(); ++ind) {
                    // Only update fragments that are already created
                    Fragment cached = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(ind);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment f = (PhotoViewerFragment) cached;
                    // Skips the current page, which was already updated with animation above, and
                    // any cached reference whose fragment is gone.
                    if (ind != currentPage && f != null) {
                        f.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermissionAndSetWallpaper();
                return true;
            case R.id.share:
                // Nothing starts when no share chooser could be built.
                Intent shareChooser = createShareChooser(photoPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            // Context entries are told apart by group id (1 wallpaper, 3 share) while every item
            // id is 0, so onContextItemSelected switches on the group.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPage = photoPager.getCurrentItem();
        if (currentPage != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Wallpaper
                    if (wallpaperSupported) {
                        checkStoragePermissionAndSetWallpaper();
                    }
                    break;
                // Group 2 is never added by onCreateContextMenu; if it arrives it is consumed with
                // no action.
                case 2:
                    // Save
                    break;
                case 3:
                    // Send
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(currentPage);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void setContentView() {
        // The layout must provide the views with ids pager and contentAdLayout that onCreate looks
        // up.
        this.setContentView(R.layout.photo_main);
    }

}

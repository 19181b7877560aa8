/*
 * Shows a grid of bundled photo thumbnails, opens a detail screen when one is tapped, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes the thumbnails from the
 * display and wires up PhotoAdapter. Its view holders report taps to this activity through
 * ItemClickListener and build the context menu, where the group id picks the action and the item
 * id carries the position. The wallpaper route runs through a storage permission check, then
 * setAsWallpaper, which either writes the asset straight into WallpaperManager or copies it to the
 * public Pictures folder and offers it through an ACTION_ATTACH_DATA chooser. pendingPosition and
 * permissionRequestCode carry the chosen photo across the asynchronous permission request.
 * wallpaperPending links a direct wallpaper write to the receiver registered in onCreate and
 * unregistered in onDestroy.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as its own ItemClickListener and hands itself to PhotoAdapter, so taps on grid cells come
 * back to onItemClick with the cell's adapter position.
 */
public class Photogallery_1595315992_47856c7eeb extends MivorioActivity implements ItemClickListener {

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Starts at -1 as an unset marker. onCreate fills it from CategoryIdProvider only while it is
     * still -1, so a value set earlier is kept.
     */
    int categoryId = -1;
    protected boolean isToolbarEnabled() { return true; }
    protected boolean isParentReachable() { return parentChecker.isReachable(this, "material"); }
    protected boolean getHandleCustomWindowColor() { return false; }
    protected boolean isDetailActivity() { return false; }

    /**
     * Read once when the class loads. It gates the wallpaper entry in the view holder's menu, the
     * wallpaper branch of onContextItemSelected and both wallpaper methods.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Always true here, so the share entry appears in the context menu and its branch in
     * onContextItemSelected runs.
     */
    private static boolean canShare = true;
    private static MivorioActivity.ParentNavigationHelper parentChecker = new MivorioActivity.ParentNavigationHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * Both stay 0 until onCreate measures the display. The adapter receives the final thumbnail
     * size, so it has to be built after that measurement.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate. With its initial value VERTICAL, the grid branch is
     * taken and the spacing decoration is added.
     */
    private int layoutMode = RecyclerView.VERTICAL;


    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Set just before a direct WallpaperManager write, and cleared on failure or when the change
     * broadcast arrives. The success toast therefore shows only for wallpapers this screen wrote
     * itself, not for changes made by other apps.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Listens for the system wallpaper-changed broadcast. It stays registered from onCreate to
     * onDestroy, so it only reacts while this activity exists.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here pairs with unregisterReceiver in onDestroy; both sides are needed to
        // keep the receiver tied to this activity's life.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (categoryId == -1) {
            categoryId = CategoryIdProvider.getId(this);
        }

        setToolbarTitle(R.string.Photogallery_1595315992_47856c7eeb_activity_title);

        // If the layout has no recycler, the grid setup is skipped entirely, but the ad below
        // still loads.
        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Get the default thumbnail size
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Start with as many columns as whole thumbnails fit across the width, then add one if
            // a part thumbnail is left over. With the thumbnail at a third of the shorter side, a
            // 1080x1920 display gives 360 and exactly 3 columns.
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < ((double) display.getWidth() / thumbnailSize)) {
                spanCount++;
            }
            // Spreads the width evenly over the columns. For a landscape 1920x1080 display, the
            // first size is 360, and 1920/360 is 5 with a remainder, so there are 6 columns of
            // 1920/6 = 320 pixels each.
            thumbnailSize = display.getWidth() / spanCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // RecyclerView.VERTICAL and LinearLayoutManager.VERTICAL are the same constant, so the
            // field's value selects the grid case here.
            switch (layoutMode) {
                case LinearLayoutManager.HORIZONTAL:
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LinearLayoutManager.VERTICAL:
                    // use a grid layout manager
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed in as the click listener, so each view holder calls back into
            // onItemClick.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only for the grid layout, matching the condition of the switch
            // above.
            if (layoutMode == RecyclerView.VERTICAL) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }


        // The ad container is looked up even when the recycler is missing. onDelayedAdLoad repeats
        // this load later.
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }


    @Override
    public void onItemClick(int position) {
        try {
            // The detail class is resolved by name at run time. If it is absent, the exception is
            // swallowed and the tap does nothing.
            final Class<?> detailClass = Class.forName("com.mivorio.dev552033.app901000.Photogallery_1595315992_47856c7eeb_Content");
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP clears any activities above an existing detail instance in the task
            // instead of stacking another one. The tapped position travels in the index_position
            // extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        }
        catch (ClassNotFoundException e) {
        }
    }

    /**
     * Both fields carry a wallpaper request across the asynchronous permission flow. The code is
     * passed to requestPermissions, and the position is read back in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    private int pendingPosition;
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position and the group id holds the action, as set in
        // PhotoViewHolder.onCreateContextMenu: group 1 sets the wallpaper and group 3 shares.
        int position = item.getItemId();
        // A holder that is not bound to data reports NO_POSITION (-1). Such items go to the
        // superclass instead of indexing the photo arrays.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                // Set as wallpaper
                if (canSetWallpaper) {
                    // Code 2 is the one onRequestPermissionsResult checks; any other code is
                    // handed to the superclass there.
                    permissionRequestCode = 2;
                    pendingPosition = position;

                    // Storage write access is requested because the attach path copies the photo
                    // into the public Pictures folder before offering it to another app.
                    boolean needPermissionRequest = (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED);
                    if (needPermissionRequest) {
                        String[] permissions =
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // This returns true after the user has denied the permission once without
                        // blocking further prompts. In that case a dialog explains the need before
                        // asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            // One listener serves both buttons. Only the positive button triggers
                            // the request, so cancel leaves the wallpaper unchanged and
                            // pendingPosition unused.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1595315992_47856c7eeb.this, permissions, permissionRequestCode);
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
                        }
                    } else {
                        // The permission is already held, so the stored position is used right
                        // away.
                        setAsWallpaper(pendingPosition);
                    }
                }
                break;
            // Group 2 is accepted and consumed without any action.
            case 2:
                break;
            case 3:
                if (canShare) {
                    Intent sendIntent = null;
                    if (canShare) {
                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        // An empty asset path means there is no file for this photo. sendIntent is
                        // then cleared, and nothing is started.
                        String assetPath = assetPathAt(position);
                        if (!"".equals(assetPath)) {
                            // The stream is a content URI made of a fixed provider authority
                            // followed by the asset path, such as
                            // .../Photogallery_1595315992_47856c7eeb/gallery_1/ plus the file
                            // name. Receiving apps read through that authority rather than from a
                            // file path.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev552033.app901000.provider.FileAssetProvider/" + assetPath));
                            // Wrapping the intent in a chooser lets the user pick the target app
                            // each time.
                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else {
                            sendIntent = null;
                        }
                    }
                    if (sendIntent != null) {
                        startActivity(sendIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper request uses code 2. Results for anything else belong to the
        // superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // The result array can arrive empty when the request is interrupted. In that case, as on
        // denial, nothing is set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingPosition);
        }
    }


    /*
     * Copies the photo asset to the public pictures folder and asks the media scanner to index it.
     */
    private Uri exportPhotoToGallery(int position, boolean forWallpaper) {
        // The last segment of the asset path gives the name and extension. For a wallpaper export,
        // an asset named sunset.png becomes wallpaper.png in the gallery folder, or
        // wallpaper1.png, wallpaper2.png and so on if earlier copies exist.
        String assetPath = assetPathAt(position);
        if (!"".equals(assetPath)) {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String assetName = sourceUri.getLastPathSegment();
                String extension = assetName.substring(assetName.lastIndexOf("."));
                String expectedFileName = assetName;
                if (forWallpaper) {
                    expectedFileName = "wallpaper";
                    if ((assetName != null) && ! "".equals(assetName)) {
                        extension = assetName.substring(assetName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if ((assetName == null) || "".equals(assetName)) {
                        expectedFileName = "image";
                        extension = ".jpg";
                    }
                }
                File picturesDir;
                // getExternalStoragePublicDirectory exists from API 8 on. Older systems build the
                // same Pictures path by hand under the storage root, and both branches use the
                // same fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bom Dia Meu Amor");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Bom Dia Meu Amor");
                }

                if (! picturesDir.exists()) {
                    // The result of mkdirs is ignored. If the folder cannot be made, the copy
                    // below fails with an IOException, which is logged and reported.
                    picturesDir.mkdirs();
                }
                File file = null;
                Uri fileUri = null;

                String dirPath = picturesDir.getAbsolutePath();
                if (dirPath != null) {
                    String tempUriString = uniqueFileUri(dirPath, expectedFileName, extension);
                    if (tempUriString != null) {
                        fileUri = Uri.parse(tempUriString);
                        if (fileUri != null) {
                            file = new File(fileUri.getPath());
                        }
                    }
                }

                if (file != null) {

                    try {
                        // openFd works only for assets stored uncompressed in the package. A
                        // compressed asset makes it throw IOException, which lands in the catch
                        // below.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                        // The scan broadcast asks the media scanner to index the new file, so the
                        // MediaStore lookup and gallery apps can find it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removing the partly written file keeps a broken image out of the
                        // Pictures folder.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
                // This URI is returned even when the copy failed and its partial file was removed,
                // so callers must check that the file exists before using it.
                return fileUri;
            }
        }
        return null;
    }


    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI; for example, _ID 42 gives the images URI with /42 appended. If no row exists
     * but the file does, it inserts a row holding just that path. If the file is missing, it
     * returns null.
     */
    private static Uri findMediaStoreUri(Context c, File f) {
        int id;
        Uri uri = null;
        final Cursor cursor = c.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{f.getAbsolutePath()}, null);

        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (f.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            uri = c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
        // The cursor is closed on both branches before returning. The insert branch does not read
        // from it.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    private static String uniqueFileUri(String pathPrefix,
                                        String name,
                                        String extension) {
        String candidateFileName = name + extension;
        File candidateFile = new File(pathPrefix, candidateFileName);

        int addNum = 0;
        while (candidateFile.exists()) {
            addNum++;
            candidateFileName = name + addNum + extension;
            candidateFile = new File(pathPrefix, candidateFileName);
        }
        return "file://" + pathPrefix + File.separator + candidateFileName;
    }

    /**
     * Copies the asset stream into destination in 8 KB chunks until read returns -1. Any
     * IOException is printed and rethrown to the caller, and the finally block closes the input
     * and then the output, which also flushes its buffer.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceDescriptor, File destination)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            int readCount;
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(sourceDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));
            while ((readCount = input.read(buffer)) != -1) {
                output.write(buffer, 0, readCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to a full-size asset path under the gallery folder. The adapter builds
     * thumbnail paths the same way from a separate name array, so the same position indexes both
     * arrays.
     */
    private String assetPathAt(int position) {
        String[] photoNames = getResources().getStringArray(R.array.Photogallery_1595315992_47856c7eeb_photo_files);
        // An empty entry gives "". An index outside the array throws.
        if (!"".equals(photoNames[position])) {
            return "Photogallery_1595315992_47856c7eeb/gallery_1/" + photoNames[position];
        } else {
            return "";
        }
    }

    /**
     * Chooses how to apply a wallpaper. From API 9 on, or when CompatHelper asks for it, the photo
     * is exported and offered to other apps. Otherwise the asset stream is written straight into
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || CompatHelper.useAttachIntent()) {
                attachOrSetWallpaper(position);
            } else {
                String filePath = assetPathAt(position);
                if (!"".equals(filePath)) {
                    try {
                        // The flag is set before setStream so that the change broadcast, which
                        // arrives afterwards, finds it set and shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(filePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo, looks up or creates its MediaStore entry, and offers it through an
     * ACTION_ATTACH_DATA chooser, where the user picks which app uses the image.
     */
    private void attachOrSetWallpaper(int position) {
        if (canSetWallpaper) {
            String filePath = assetPathAt(position);
            if (!"".equals(filePath)) {
                // canSetWallpaper is true on this path, so the exported copy is named wallpaper
                // plus the asset's extension.
                Uri uri = exportPhotoToGallery(position, canSetWallpaper);
                Uri wallpaperUri = findMediaStoreUri(this, new File(uri.getPath()));
                // Without a MediaStore URI, nothing is offered and no message is shown.
                if (wallpaperUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    String mimeType = "image/*";
                    intent.setDataAndType(wallpaperUri, mimeType);
                    intent.putExtra("mimeType", mimeType);
                    // The read and write grants extend the chosen app's access to this MediaStore
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the chooser, CompatHelper's fallback is used when it
                        // reports one. Otherwise the asset is streamed into WallpaperManager, as
                        // on older systems, with the same pending flag and failure toast.
                        if (CompatHelper.hasWallpaperFallback()) {
                            CompatHelper.handleWallpaperFallback(this);
                        } else {
                            // No app takes the image, so set it as wallpaper directly
                            try {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(filePath);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(is);
                                    is.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            } catch (NullPointerException e1) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1595315992_47856c7eeb_activity_title);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering matches the registration in onCreate, so no broadcast reaches a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }


    /**
     * Binds one grid cell per entry of the thumbnail name array. The names are read once in the
     * constructor, so the item count and paths stay fixed for the adapter's life.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        int namesArrayRes = R.array.Photogallery_1595315992_47856c7eeb_photo_index_files;
        Resources resources;
        String[] photoNames;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoAdapter(final Context context, final int thumbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(namesArrayRes);
            thumbnailSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return photoNames.length;
        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
                // Each cell's thumbnail path is the gallery folder followed by the name at this
                // position.
                String resourceName = "Photogallery_1595315992_47856c7eeb/gallery_1/" + photoNames[position];
                ImageLoadCallback cb = new ImageLoadCallback(photoHolder.thumbnail, resourceName);
                // The tag is set to the path before loading and cleared only when loadImage
                // returns a drawable right away. While a load is still pending, the tag names the
                // image this view now expects.
                photoHolder.thumbnail.setTag(resourceName);
                BitmapDrawable bitmap = imageLoader.loadImage(resourceName, cb);
                if (bitmap != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmap);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }


        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                          final int viewType) {
            // create a new view
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the view itself.
            final View photoView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoView, thumbnailSize, listener);
        }


        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            /**
             * The listener receives taps; when it is null, taps are ignored.
             */
            private ItemClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(final View view, final int size, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The long-press menu is hooked up only when at least one of its actions is
                // enabled.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail into a square of the size computed in onCreate, for
                    // example 320x320 in the landscape case.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }


            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }


            @Override
            public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id names the action;
                // onContextItemSelected reads both back. Entries appear under the same flags that
                // guard the actions there.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }


}

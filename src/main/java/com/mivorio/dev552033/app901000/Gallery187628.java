/*
 * Shows a grid of image assets bundled under the Gallery187628 asset folder and lets the user
 * open, share or set one as wallpaper. onCreate sizes square tiles from the display and hands them
 * to PhotoAdapter, whose holders send taps to onItemClick and long-presses to a context menu whose
 * group id picks the action in onContextItemSelected. The wallpaper action first checks storage
 * permission, keeping the chosen position in selectedPosition until onRequestPermissionsResult,
 * then goes through setWallpaper. That either streams the asset into WallpaperManager or copies it
 * to the public Pictures folder and offers a "set as" chooser. wallpaperPending is shared with
 * WallpaperReceiver, registered in onCreate and unregistered in onDestroy, so a success toast
 * follows only the direct WallpaperManager writes.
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

public class Gallery187628  extends MivorioActivity implements ItemClickListener {

	/**
	 * Read once when the class loads. It gates the wallpaper menu entry, setWallpaper and
	 * attachWallpaperIntent.
	 */
	private static boolean wallpaperFeature = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Together with wallpaperFeature, decides whether holders register a context menu at all.
	 */
	private static boolean shareFeature = true;
	private static MivorioActivity.ParentNavigationHelper parentChecker = new MivorioActivity.ParentNavigationHelper();

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * -1 marks "not yet resolved"; onCreate fills it only in that case.
	 */
	int themeId = -1;
	private int savedIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperReceiver, so the success toast appears once per write this activity started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * VERTICAL selects the grid layout manager and the spacing decoration in onCreate.
	 */
	private int layoutMode = RecyclerView.VERTICAL;
	/**
	 * Request code; it is set to 2 before any permission request and must match case 2 in
	 * onRequestPermissionsResult.
	 */
	int permissionRequest;
	/**
	 * Keeps the long-pressed position across the asynchronous permission request so the result
	 * handler knows which image to use.
	 */
	private int selectedPosition;

	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and returns its
	 * content URI; if none exists and the file is on disk, inserts a new row instead. Returns null
	 * when neither applies.
	 */
	private static Uri insertIntoMediaStore(final Context context, final File savedFile) {
		final String absolutePath = savedFile.getAbsolutePath();
		Uri fileUri = null;
		// The cursor can be null, so both the lookup and the close below check for it before use.
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{ absolutePath }, null);
		if (c != null && c.moveToFirst()) {
			final int idColumn = c.getColumnIndex(MediaStore.Images.Media._ID);
			final int id = c.getInt(idColumn);
			// For a row with _ID 42 the result is EXTERNAL_CONTENT_URI with "/42" appended.
			fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (savedFile.exists()) {
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, absolutePath);
			fileUri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// Closed after either branch, including after an insert, so the cursor is never left open.
		if (c != null) {
			c.close();
		}
		return fileUri;
	}

	// Appends a counter to the name until no file with that name exists.
	private static String uniqueFileUri(final String saveLocation, String uniquePart, final String fileExtension) {
		String fileName = uniquePart + fileExtension;

		File file = new File(saveLocation, fileName);
		int counter = 0;
		// The first try has no counter; with wallpaper.jpg and wallpaper1.jpg present, "wallpaper"
		// and ".jpg" give wallpaper2.jpg.
		while (file.exists()) {
			counter++;
			fileName = uniquePart + counter + fileExtension;
			file = new File(saveLocation, fileName);
		}
		return "file://" + saveLocation + File.separator + fileName;
	}

	/**
	 * Streams the asset in 8 KB chunks into outFile, creating or truncating it. IOExceptions are
	 * logged and rethrown so the caller can delete a partial file.
	 */
	private static void copyAssetDescriptor(AssetFileDescriptor afd, File outFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			final int bufferSize = 1024 * 8;
			final byte[] buffer = new byte[bufferSize];
			inputStream = new BufferedInputStream(afd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
			int n = 0;
			// read returns -1 at end of stream, and only the n bytes actually read are written, so
			// the last short chunk is not padded.
			while (-1 != (n = inputStream.read(buffer))) {
				outputStream.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

    /**
     * Copies the asset at index into a folder under the public Pictures directory and asks the
     * media scanner to index it. Wallpaper copies are named "wallpaper" plus a counter, other
     * copies keep the asset name. Returns the intended file URI even if the copy failed, after
     * removing any partial file and reporting the failure, and null only for an empty path.
     */
    private Uri saveAssetToPictures(final int index, boolean isWallpaper) {
		final String assetFile = getPhotoPath(index);
		// getPhotoPath gives "" for an empty entry.
		if (!"".equals(assetFile)) {
			Uri assetUri = Uri.parse(assetFile);
			File outFile = null;
			Uri fileUri = null;
			if (assetUri != null) {
				String filename = assetUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "rose.jpg" gives ".jpg".
				String fileExtension = filename.substring(filename.lastIndexOf("."));
				String uniquePart = filename;
				// Wallpaper copies share the prefix "wallpaper", so repeated saves get counters
				// from uniqueFileUri instead of overwriting.
				if (isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						uniquePart = "wallpaper";
						fileExtension = filename.substring(filename.lastIndexOf("."));
					} else {
						uniquePart = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if (filename != null && !"".equals(filename)) {
						fileExtension = filename.substring(filename.lastIndexOf("."));
					} else {
						uniquePart = "image";
						fileExtension = ".jpg";
					}
				}
				File picturesDirectory = null;

				// Both branches end in the same fixed subfolder of Pictures; FROYO and later use
				// the public-directory API, and older builds build the path from the external
				// storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Bom Dia Meu Amor");
				} else {
					picturesDirectory = new File(Environment.getExternalStorageDirectory()
							+ File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Bom Dia Meu Amor");
				}

				// Make sure the Pictures directory exists.
				if (!picturesDirectory.exists()) {
					// The mkdirs result is not checked; if the folder is missing, FileOutputStream
					// throws and the IOException path below deletes the file and toasts.
					picturesDirectory.mkdirs();
				}

				// Copy the file to the new location
				String uriString = picturesDirectory.getAbsolutePath();
				if (uriString != null) {
					uriString = uniqueFileUri(uriString, uniquePart, fileExtension);

                    if (uriString != null) {
						fileUri = Uri.parse(uriString);
						if (fileUri != null) {
							outFile = new File(fileUri.getPath());
						}
					}
				}
				// outFile stays null only if the path could not be turned into a file URI, and
				// then no copy is tried.
				if (outFile != null) {
					try {
						final AssetFileDescriptor afd = getResources().getAssets().openFd(assetFile);
						copyAssetDescriptor(afd, outFile);
						// The scanner broadcast is sent only after a full copy, so gallery apps
						// index complete files.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						// Removes whatever part of the copy was written before the failure.
						outFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			return fileUri;
		}
		return null;
	}


	/**
	 * Used both when permission is already granted and after a grant. Before Gingerbread, unless
	 * CompatHelper asks for the attach intent, it writes the asset stream straight into
	 * WallpaperManager; otherwise it hands off to attachWallpaperIntent.
	 */
	private void setWallpaper(int index) {
    	if (wallpaperFeature) {
			final int version = Build.VERSION.SDK_INT;
			if (version < Build.VERSION_CODES.GINGERBREAD && !CompatHelper.useAttachIntent()) {
				final String filePath = getPhotoPath(index);
				if (!"".equals(filePath)) {
					try {
						// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast finds it
						// true; reset in the catch so a later unrelated change shows no toast.
						wallpaperPending = true;
						final InputStream in = getResources().getAssets().open(filePath);
						final WallpaperManager wm = WallpaperManager.getInstance(this);
						wm.setStream(in);
						in.close();
						getActivityTitleForAnalytics();
						return;
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				attachWallpaperIntent(index);
			}
		}
	}

	/**
	 * Copies the asset to Pictures, resolves its MediaStore content URI and offers it through an
	 * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can take the chooser,
	 * it falls back to CompatHelper's handler or to the direct WallpaperManager write used in
	 * setWallpaper.
	 */
	private void attachWallpaperIntent(int index) {
		if (wallpaperFeature) {
			final String wallpaperFile = getPhotoPath(index);
			if (!"".equals(wallpaperFile)) {
				// wallpaperFeature is passed as the isWallpaper flag and is true here because of
				// the check above, so the copy is named wallpaper plus a counter.
				Uri savedWallpaperUri = saveAssetToPictures(index, wallpaperFeature);
				File saveFile = new File(savedWallpaperUri.getPath());
				Uri attachDataUri = insertIntoMediaStore (this, saveFile);

				// When both the MediaStore lookup and the insert fail, nothing is launched and no
				// message is shown.
				if (attachDataUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

					intent.setDataAndType(attachDataUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The new-task flag goes on the chooser intent, since that is the one passed
					// to startActivity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						if (CompatHelper.hasWallpaperFallback()) {
							CompatHelper.handleWallpaperFallback(this);
						} else {
							try {
								if (!"".equals(wallpaperFile)) {
									try {
										wallpaperPending = true;
										final InputStream in = getResources().getAssets().open(wallpaperFile);
										final WallpaperManager wm = WallpaperManager.getInstance(this);
										wm.setStream(in);
										in.close();
										getActivityTitleForAnalytics();
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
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
	 * Maps a grid position to an asset path using the photo_files array, e.g. entry "a.jpg" gives
	 * "Gallery187628/gallery_0/a.jpg". The index must be within the array. Thumbnails come from a
	 * different array, so both arrays must list the same images in the same order for positions to
	 * match.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery187628_photo_files);
		final String photoFileFull;
		// An empty entry from the string array gives "", not a folder path with no file name.
		if (!"".equals(photoFiles[index])) {
			photoFileFull = "Gallery187628/gallery_0/" + photoFiles[index];
		} else {
			photoFileFull = "";
		}
		return photoFileFull;
	}

	/**
	 * Loads the detail activity by class name and passes the tapped position as "index_position".
	 * If the class is absent, the exception is swallowed and the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
		try {
			Class<?> cls = Class.forName("com.mivorio.dev552033.app901000.Gallery187628_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.navigate(this, intent);
		} catch (ClassNotFoundException e) {}
	}

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED. As an inner class it reads and clears the outer
	 * wallpaperPending, so each pending write produces at most one toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * One item per entry of photo_index_files. Thumbnails come through ImageLoader, and clicks go
	 * to the ItemClickListener given at construction, which is the activity.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private int thumbSize;
		private ImageLoader imageLoader = null;
		Resources resources;
		private ItemClickListener clickListener;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView, int size, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// With both features off, no listener is set and long-press opens no menu.
				if (wallpaperFeature || shareFeature) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public final void onClick(View v) {
				// getAdapterPosition can be RecyclerView.NO_POSITION while the layout changes, and
				// it is passed on unchanged.
				if (clickListener != null) clickListener.onItemClick(getAdapterPosition());
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view,
												  ContextMenu.ContextMenuInfo contextMenuInfo) {
				// The menu item id carries the adapter position and the group id the action (1
				// wallpaper, 3 share), which onContextItemSelected decodes.
				int position = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperFeature) {
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareFeature) {
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context, int tileSize, ItemClickListener itemListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			// fileArrayId is declared below but, as a field initializer, is assigned before this
			// constructor body runs.
			files = resources.getStringArray(fileArrayId);
			thumbSize = tileSize;
			clickListener = itemListener;
		}

		int fileArrayId = R.array.Gallery187628_photo_index_files;
		String[] files;

		@Override
		public final int getItemCount() {
			return files.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
											 int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// The tag records which path the view is waiting for; it is cleared when loadImage
				// hands back a drawable at once.
				String photoFileFull = "Gallery187628/gallery_0/" + files[position];
				ImageLoadCallback imageCallback =
						new ImageLoadCallback(viewHolder.thumbnail, photoFileFull);
				viewHolder.thumbnail.setTag(photoFileFull);
				final BitmapDrawable image = imageLoader.loadImage(photoFileFull, imageCallback);
				if (image != null) {
					viewHolder.thumbnail.setImageDrawable(image);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			// Every holder gets the same square size, the columnWidth computed in onCreate.
			return new PhotoViewHolder(view, thumbSize, clickListener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery187628_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * Decodes the position from the item id and the action from the group id. Groups 1 to 3 are
	 * reported as handled even when their feature is off; a NO_POSITION id or any other group goes
	 * to super.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean handled = false;
		final int position = menuItem.getItemId();
		if (position != RecyclerView.NO_POSITION) {
			switch (menuItem.getGroupId()) {
				case 1: {
					if (wallpaperFeature) {
						// The code and position are stored before any request, because the grant
						// arrives later in onRequestPermissionsResult.
						permissionRequest = 2;
						selectedPosition = position;
						if (ContextCompat.checkSelfPermission(
								this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								final String deniedRationale = getString(
										R.string.file_save_permission_request);
								final DialogInterface.OnClickListener listener =
										new DialogInterface.OnClickListener() {
											@Override
											public final void onClick(DialogInterface dialog, int which) {
												// Only the positive button requests permission;
												// cancel closes the dialog and the wallpaper is not
												// set.
												if (which == DialogInterface.BUTTON_POSITIVE) {
													ActivityCompat.requestPermissions(Gallery187628.this,
															new String[]{
																	Manifest.permission.WRITE_EXTERNAL_STORAGE
															},
															permissionRequest);
												}
											}
										};
								builder.setMessage(deniedRationale).setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener);
								builder.create().show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
										permissionRequest);
							}
						} else {
							setWallpaper(position);
						}
					}
					handled = true;
					break;
				}
				// Group 2 is consumed without any action.
				case 2: {
					handled = true;
					break;
				}
				case 3: {
					if (shareFeature) {
						Intent shareIntent = null;
						if (shareFeature) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							// The MIME type is image/jpeg whatever the file's extension.
							shareIntent.setType("image/jpeg");
							String photoFile = getPhotoPath(position);
							if (!"".equals(photoFile)) {
								final Uri assetUri = Uri.parse("content://com.mivorio.dev552033.app901000.provider.FileAssetProvider/" + photoFile);
								shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
								shareIntent = Intent.createChooser(shareIntent,
										getString(R.string.share_using));
							} else {
								// An empty asset path leaves no intent, so nothing is started.
								shareIntent = null;
							}
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					handled = true;
					break;
				}
				default: {
					handled = super.onContextItemSelected(menuItem);
				}
			}
		} else {
			handled = super.onContextItemSelected(menuItem);
		}
		return handled;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case  2 : {
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
            }
            // Returns after code 2 so it does not fall through to the superclass handler.
            return;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; the receiver is active for the whole life
		// of the activity.
		registerReceiver(wallpaperReceiver, intentFilter);
		if (themeId == -1) {
			themeId = CategoryIdProvider.getId(this);
		}
		setToolbarTitle(R.string.Gallery187628_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Aims for at least three tiles across the shorter side, then rounds the column count
			// up and spreads the width evenly. For 1000x1920: min(333, 640) is 333, 1000/333 is 3
			// but 3.003 as a double, so 4 columns of 250. For 1080x1920, 360 divides evenly,
			// giving 3 columns of 360.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth()/columnWidth;
			if (columnCount < (display.getWidth()/(double) columnWidth)) {
				columnCount += 1;
			}
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			// With layoutMode at its VERTICAL initial value, this picks the GridLayoutManager.
			switch (layoutMode) {
				case LinearLayoutManager.HORIZONTAL: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case LinearLayoutManager.VERTICAL: {
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
				}
			}

			recyclerView.setLayoutManager(layoutManager);


			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == RecyclerView.VERTICAL) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));
			}
			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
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
	public void onBackPressed() {
		super.onBackPressed();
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
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public void onDelayedAdLoad() {
		// Loads the ad again into the same container used in onCreate.
		super.onDelayedAdLoad();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}
}

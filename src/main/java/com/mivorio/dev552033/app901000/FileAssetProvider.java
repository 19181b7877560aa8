/*
 * Serves bundled app assets to other apps through content URIs, reporting every file as a JPEG
 * image. Both open methods and query strip the first character of the URI path to get the asset
 * name, then ask the AssetManager set up in onCreate for a file descriptor. Query uses that
 * descriptor only to read the length. Write operations change nothing and report zero rows or no
 * URI.
 */
package com.mivorio.dev552033.app901000;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A content provider that exports asset files to external apps. The uri
 * path, without its leading slash, is the asset's file name.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Builds the error text from a string resource with the full URI formatted in, using the
     * application context rather than the provider's.
     */
    private static String getOpenErrorMessage(Uri uri) {
        final Context context = MivorioApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // For a path of /photo.jpg, dropping the first character gives photo.jpg as the asset
        // name; a path of /a/b.jpg gives a/b.jpg.
        final String filename = uri.getPath().substring(1);
        if( filename == null ) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(filename);
        }
        catch(IOException ignored) {
            // A failure to open the asset is reported as FileNotFoundException, the checked
            // exception this method declares.
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
            Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile: the MIME filter and options are not consulted.
        final String filename = uri.getPath().substring(1);
        if( filename == null ) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(filename);
        }
        catch(IOException ignored) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                    String[] selectionArgs, String sortOrder) {
        final String filename = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, and a zero length is treated below as an
        // unknown size.
        long length = 0;
        if( filename != null ) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(filename);
                if( afd != null ) {
                    length = afd.getLength();
                    try {
                        // Only the length was needed, so the descriptor is closed at once; a
                        // failure to close does not change the size.
                        afd.close();
                    }
                    catch(IOException ignored) {
                    }
                }
            }
            catch(IOException ignored) {
            }
        }
        final String[] columns;
        // The SIZE column is included only when the length is nonzero, giving four columns instead
        // of three.
        if( length == 0 )
            columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        else
            columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        final MatrixCursor cursor = new MatrixCursor(columns);
        // Row values follow the column order chosen above; the last path segment fills both the
        // display name and the data column.
        if( length == 0 )
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        else
            cursor.addRow(new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}

/*
 * Reaches the asset content provider through a ContentResolver. An existing asset must report its
 * file name, its full byte size and a JPEG MIME type, and must stream exactly the asset's bytes. A
 * path with no asset must fail to open with the app's message. Its query row must still carry a
 * display name but no SIZE column.
 */
package com.mivorio.dev552033.app901000;

import static com.mivorio.dev552033.app901000.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Each content URI is this authority followed by the asset's path inside the app's assets.
     */
    private static final String PROVIDER = "content://com.mivorio.dev552033.app901000.provider.FileAssetProvider/";
    private static final String PHOTO = "Photogallery_1595315992_47856c7eeb/gallery_1/rose.jpg";

    @Test
    public void servesAnAssetWithItsNameSizeTypeAndBytes() throws Exception {
        ContentResolver resolver = app().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTO);
        byte[] bytes = assetBytes(PHOTO);
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("rose.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's full byte count.
            assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        // getType must agree with the MIME column of the query row.
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(bytes, readAll(resolver.openInputStream(uri)));
    }

    @Test
    public void aNameWithNoAssetIsNotFoundAndItsRowHasNoSize() {
        ContentResolver resolver = app().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + "Gallery187628/gallery_0/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the whole URI.
            assertEquals(app().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            row.moveToFirst();
            // A return of -1 from getColumnIndex means the column is absent altogether, which is
            // different from a size of zero.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}

package com.mivorio.dev552033.app901000;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as a user or a device would, and read back. */
final class TestSupport {
    static final String PICTURES_FOLDER = "Bom Dia Meu Amor";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; Glide decodes on threads of its own. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Long-presses the view and picks the context menu item with that title. */
    static void pickContextItem(View view, int titleId) {
        assertTrue(view.performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        String title = app().getString(titleId);
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no context menu item " + title);
    }

    /** The system's broadcast after any wallpaper change, delivered. */
    static void announceWallpaperChanged() {
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] assetBytes(String path) throws IOException {
        return readAll(app().getAssets().open(path));
    }

    static File savedPicture(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                PICTURES_FOLDER), name);
    }

    /**
     * Checks that the photo was saved under that name and handed to a "set as" chooser by the
     * media store uri that the app registered for the saved file.
     */
    static void assertWallpaperOffered(Intent started, String assetPath, String savedName) throws IOException {
        File saved = savedPicture(savedName);
        assertArrayEquals(assetBytes(assetPath), Files.readAllBytes(saved.toPath()));
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent attach = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app().getContentResolver()).getInsertStatements();
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.Images.Media.DATA));
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    private TestSupport() {
    }
}

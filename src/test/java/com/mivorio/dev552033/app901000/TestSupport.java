package com.mivorio.dev552033.app901000;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as a user or a device would, and read back. */
final class TestSupport {
    /**
     * A one-element array, because the tests compare it with assertArrayEquals against what the
     * activity requested, so the length and order must match.
     */
    static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    static final String PICTURES_FOLDER = "Bom Dia Meu Amor";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; Glide decodes on threads of its own. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so the wait lasts at least about 5 s before
        // it gives up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Idling runs the main-looper callbacks that Glide posts when its decode threads
            // finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more here, so success on the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Long-presses the view and picks the context menu item with that title. */
    static void pickContextItem(View view, int titleId) {
        assertTrue(view.performLongClick());
        // The latest dialog must be the context menu, shown as an AlertDialog; any other dialog
        // fails the cast.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = menu.getListView().getAdapter();
        String title = app().getString(titleId);
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                // Idling lets whatever the click posts run before the caller checks the result.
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

    /** The last request asked for storage; denying it saves and starts nothing. */
    static ShadowActivity.PermissionsRequest assertStorageRequestedAndADenialDropsIt(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // This discards the prompt that the request started, so the null check below sees only
        // what the denial starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(savedPicture("wallpaper.jpg").exists());
        return request;
    }

    /**
     * With the rationale due, asking for the wallpaper shows it; Cancel requests nothing, OK
     * requests storage.
     */
    static void assertRationaleAsksAgainOnlyOnOk(Activity activity, Runnable askForWallpaper) {
        // With the rationale due, the app shows its dialog instead of requesting the permission
        // straight away.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        askForWallpaper.run();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This holds only if the activity had made no permission request before this call.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The rationale flag is still set, so asking again shows the dialog again.
        askForWallpaper.run();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * With no app for the chooser, setting the wallpaper sets it directly, and of the
     * wallpaper-changed broadcasts only the one after that is toasted.
     */
    static void assertSetDirectlyAndOnlyThatChangeToasted(Runnable setAsWallpaper) {
        // A change announced before the wallpaper is set must not be toasted.
        announceWallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());
        setAsWallpaper.run();
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two broadcasts after one set must still give exactly one toast.
        announceWallpaperChanged();
        announceWallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static byte[] readAll(InputStream in) throws IOException {
        // The stream is closed here even when reading fails, so callers hand over ownership.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] assetBytes(String path) throws IOException {
        return readAll(app().getAssets().open(path));
    }

    static File savedPicture(String name) {
        // For example, "wallpaper.jpg" gives Pictures/Bom Dia Meu Amor/wallpaper.jpg on external
        // storage.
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
        // Only the latest insert is checked, so inserts from earlier saves don't matter; with no
        // insert at all this throws.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.Images.Media.DATA));
        // The row id is chosen by the resolver, so only the prefix is checked; the "/" rules out
        // the bare table uri.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    private TestSupport() {
    }
}

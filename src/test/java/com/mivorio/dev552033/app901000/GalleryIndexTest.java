/*
 * Runs every case once per gallery. The parameters are the grid screen, its viewer screen, the
 * array of file names and the asset folder. Tests check that: the grid has one cell per file; each
 * thumbnail ends with an ARGB_8888 bitmap and a cleared tag; a tap opens the viewer at that index;
 * share offers a provider URI whose bytes match the asset; and the wallpaper item handles
 * permission, free file names and the direct-set fallback.
 */
package com.mivorio.dev552033.app901000;

import static com.mivorio.dev552033.app901000.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collection;

/** The two thumbnail grids: the same jobs, each in code of its own. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * The name pattern labels each run by its screen class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                { Gallery187628.class, Gallery187628_Content.class,
                        R.array.Gallery187628_photo_files, "Gallery187628/gallery_0/" },
                { Photogallery_1595315992_47856c7eeb.class, Photogallery_1595315992_47856c7eeb_Content.class,
                        R.array.Photogallery_1595315992_47856c7eeb_photo_files, "Photogallery_1595315992_47856c7eeb/gallery_1/" },
        });
    }

    private final Class<? extends Activity> screen;
    private final Class<? extends Activity> viewer;
    private final int filesArray;
    private final String folder;

    public GalleryIndexTest(Class<? extends Activity> screen, Class<? extends Activity> viewer, int filesArray, String folder) {
        this.screen = screen;
        this.viewer = viewer;
        this.filesArray = filesArray;
        this.folder = folder;
    }

    private Activity activity;

    private View cell(int position) {
        // The activity is built on first use and then reused, so several cells in one test share
        // one grid and one queue of started activities.
        activity = activity != null ? activity : Robolectric.buildActivity(screen).setup().get();
        ViewGroup grid = activity.findViewById(R.id.recycler);
        // The tests tap and long-press the first child of each grid item, not the item itself.
        return ((ViewGroup) grid.getChildAt(position)).getChildAt(0);
    }

    private String photo(int position) {
        // Joins the folder with the file name at the position. For example, position 1 in the
        // second gallery gives "Photogallery_1595315992_47856c7eeb/gallery_1/" plus the second
        // name.
        return folder + app().getResources().getStringArray(filesArray)[position];
    }

    @Test
    public void gridShowsEachPhotoDecodedAsArgb8888AndATapOpensTheViewerThere() throws Exception {
        // The activity is kept in the field, so cell(2) below reuses this grid rather than
        // building a new one.
        activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup grid = activity.findViewById(R.id.recycler);
        int count = app().getResources().getStringArray(filesArray).length;
        assertEquals(count, grid.getChildCount());
        for (int i = 0; i < count; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails arrive asynchronously through Glide, so the test waits for each drawable
            // before reading its bitmap.
            idleUntil(() -> thumbnail.getDrawable() != null);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // A null tag shows that the loaded drawable was applied: both the callback and the
            // cache-hit path clear it.
            assertNull(thumbnail.getTag());
        }

        cell(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(viewer.getName(), started.getComponent().getClassName());
        // The viewer learns the tapped position from the index_position extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        pickContextItem(cell(1), R.string.photo_context_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // From the grid the share URI points straight at the asset through the provider, with no
        // copy.
        assertEquals(Uri.parse("content://com.mivorio.dev552033.app901000.provider.FileAssetProvider/" + photo(1)), stream);
        assertArrayEquals(assetBytes(photo(1)), readAll(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperSavesACopyUnderAFreeNameAndOffersItToSetAs() throws Exception {
        grantStorage();
        pickContextItem(cell(0), R.string.photo_context_menu_wallpaper);
        // The first save takes "wallpaper.jpg". The second save is a different photo, but that
        // name is taken, so it gets "wallpaper1.jpg".
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), photo(0), "wallpaper.jpg");
        pickContextItem(cell(2), R.string.photo_context_menu_wallpaper);
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), photo(2), "wallpaper1.jpg");
    }

    @Test
    public void withoutStoragePermissionItIsRequestedAndOnlyAGrantGoesOn() throws Exception {
        // Storage has not been granted yet, so this pick leads to a permission request.
        pickContextItem(cell(1), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = assertStorageRequestedAndADenialDropsIt(activity);

        pickContextItem(cell(1), R.string.photo_context_menu_wallpaper);
        // Whatever this second pick started is taken off the queue, so the next read shows only
        // what follows the grant.
        shadowOf(activity).getNextStartedActivity();
        grantStorage();
        // The result is delivered by hand, with the request code of the recorded request.
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
        // No save succeeded before the grant, so the copy still gets the first free name.
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), photo(1), "wallpaper.jpg");
    }

    @Test
    public void afterADenialTheRationaleAsksAgainOnlyOnOk() {
        View cell = cell(0);
        assertRationaleAsksAgainOnlyOnOk(activity, () -> pickContextItem(cell, R.string.photo_context_menu_wallpaper));
    }

    @Test
    public void withNoAppForSetAsTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() throws Exception {
        grantStorage();
        // From here on, starting an intent that no activity resolves throws, so the set-as chooser
        // finds no app.
        shadowOf(app()).checkActivities(true);
        // The cell is fetched outside the lambda, so the activity is built before the helper's
        // checks begin.
        View cell = cell(2);
        assertSetDirectlyAndOnlyThatChangeToasted(() -> pickContextItem(cell, R.string.photo_context_menu_wallpaper));
    }
}

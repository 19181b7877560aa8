/*
 * Runs every case once per viewer. The parameters are the viewer screen, its file and title
 * arrays, and its asset folder. Tests check: opening at a given index; sharing a copy through the
 * FileProvider, and starting nothing when the copy cannot be written; the captions toggle
 * surviving recreation; the wallpaper flow from both the context menu and the menu item, including
 * the permission request, the rationale and the direct-set fallback.
 */
package com.mivorio.dev552033.app901000;

import static com.mivorio.dev552033.app901000.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

/** The two swipeable viewers: the same jobs, each in code of its own. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoViewerTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][] {
                { Gallery187628_Content.class, R.array.Gallery187628_photo_files,
                        R.array.Gallery187628_photo_titles, "Gallery187628/gallery_0/" },
                { Photogallery_1595315992_47856c7eeb_Content.class, R.array.Photogallery_1595315992_47856c7eeb_photo_files,
                        R.array.Photogallery_1595315992_47856c7eeb_photo_titles, "Photogallery_1595315992_47856c7eeb/gallery_1/" },
        });
    }

    private final Class<? extends Activity> screen;
    private final int filesArray;
    private final int titlesArray;
    private final String folder;

    public PhotoViewerTest(Class<? extends Activity> screen, int filesArray, int titlesArray, String folder) {
        this.screen = screen;
        this.filesArray = filesArray;
        this.titlesArray = titlesArray;
        this.folder = folder;
    }

    private Activity open(int position) {
        // The index_position extra picks the starting page, the same extra the grids send.
        return Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("index_position", position)).setup().get();
    }

    private String photo(int position) {
        return folder + app().getResources().getStringArray(filesArray)[position];
    }

    /** The page that shows the pager's current photo. */
    private static View currentPage(Activity activity, int titlesArray) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager keeps neighbouring pages as children in no order tied to position, so the
        // current page is found by its title rather than by child index.
        String title = activity.getResources().getStringArray(titlesArray)[pager.getCurrentItem()];
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Children with no width have not been laid out and are skipped.
            if (page.getWidth() > 0 && title.contentEquals(((TextView) page.findViewById(R.id.title)).getText())) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + title);
    }

    /** Checks the captions of each page that the pager lays out, so that a user can see. */
    private static void assertCaptions(Activity activity, int visibility) {
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only laid-out pages are checked; a page without a width would show nothing either
            // way.
            if (page.getWidth() > 0) {
                assertEquals(visibility, page.findViewById(R.id.captions).getVisibility());
            }
        }
    }

    @Test
    public void opensOnTheGivenPhotoAndSharesACopyThroughTheFileProvider() throws Exception {
        Activity activity = open(2);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        ImageView shown = currentPage(activity, titlesArray).findViewById(R.id.photo);
        // Waits until the Glide load has put a drawable on the current page.
        idleUntil(() -> shown.getDrawable() != null);

        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // Unlike the grid, the viewer shares through the FileProvider authority, so the stream is
        // a copy, and its bytes are compared with the asset.
        assertEquals("com.mivorio.dev552033.app901000.provider", stream.getAuthority());
        assertArrayEquals(assetBytes(photo(2)), readAll(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void whenThePhotoCannotBeCopiedTheShareItemStartsNothing() throws Exception {
        Activity activity = open(0);
        File files = activity.getFilesDir();
        assertTrue(files.delete() && files.createNewFile()); // the copy's folder is now a plain file
        shadowOf(activity).clickMenuItem(R.id.share);
        // With the copy unwritable, the share item must start no chooser at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionsAndTheChoiceSurvivesRecreation() {
        // The controller is kept so the same screen can be recreated later.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("index_position", 1)).setup();
        assertCaptions(controller.get(), View.VISIBLE);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Every laid-out page turns INVISIBLE, not just the current one.
        assertCaptions(controller.get(), View.INVISIBLE);

        // Recreation rebuilds the pages from their saved arguments, where setCaptionsVisible
        // stored the hidden state.
        controller.recreate();
        // Idling lets the pager lay out its pages again before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertCaptions(controller.get(), View.INVISIBLE);
        // A second click must show the captions again, so the toggle also works from the restored
        // state.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertCaptions(controller.get(), View.VISIBLE);
    }

    @Test
    public void setAsWallpaperAsksForStorageThenSavesTheCurrentPhotoAndOffersIt() throws Exception {
        Activity activity = open(1);
        // The photo on the current page is long-pressed. Storage is not granted yet, so a
        // permission request must follow.
        pickContextItem(currentPage(activity, titlesArray).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = assertStorageRequestedAndADenialDropsIt(activity);

        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
        // The first save after the grant takes "wallpaper.jpg".
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), photo(1), "wallpaper.jpg");
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The menu item saves the same photo, since the pager is still on page 1. That name is now
        // taken, so the copy gets "wallpaper1.jpg".
        assertWallpaperOffered(shadowOf(activity).getNextStartedActivity(), photo(1), "wallpaper1.jpg");
    }

    @Test
    public void theContextMenuSharesTheCurrentPhoto() throws Exception {
        Activity activity = open(0);
        pickContextItem(currentPage(activity, titlesArray).findViewById(R.id.photo), R.string.photo_context_menu_share);
        Uri stream = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(assetBytes(photo(0)), readAll(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void afterADenialTheRationaleAsksAgainOnlyOnOk() {
        // The rationale flag for the storage permission is set before the screen opens.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Activity activity = open(0);
        assertRationaleAsksAgainOnlyOnOk(activity, () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    }

    @Test
    public void withNoAppForSetAsTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() {
        grantStorage();
        // Starting an intent that no activity resolves now throws, so set-as finds no app and the
        // wallpaper must be set directly.
        shadowOf(app()).checkActivities(true);
        Activity activity = open(0);
        assertSetDirectlyAndOnlyThatChangeToasted(() -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    }
}

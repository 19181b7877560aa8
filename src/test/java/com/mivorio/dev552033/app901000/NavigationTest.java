/*
 * Covers the launcher, the store link and Up navigation. The package's launch intent must resolve
 * to MainActivity. Its three rows must open the two galleries and a market VIEW intent. When
 * nothing handles the store link, the app shows a toast; once a browser handles the web link, that
 * fallback starts instead. Each of the four gallery and viewer screens must offer Up, which starts
 * the launcher with CLEAR_TOP and finishes the screen.
 */
package com.mivorio.dev552033.app901000;

import static com.mivorio.dev552033.app901000.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * This must equal the URI that the store link starts; WEB_LINK is the fallback's URI.
     */
    private static final String MARKET_LINK = "market://details?id=com.mivorio.dev552033.app901000";
    private static final String WEB_LINK = "http://play.google.com/store/apps/details?id=com.mivorio.dev552033.app901000";

    @Test
    public void launcherListsBothGalleriesAndGooglePlayAndOpensEach() {
        Intent start = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ListView list = launcher.getListView();
        // Three rows; only the first two titles are compared.
        assertEquals(3, list.getCount());
        assertEquals(app().getString(R.string.Gallery187628_activity_title), list.getItemAtPosition(0));
        assertEquals(app().getString(R.string.Photogallery_1595315992_47856c7eeb_activity_title), list.getItemAtPosition(1));

        shadowOf(list).performItemClick(0);
        assertEquals(Gallery187628.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(1);
        assertEquals(Photogallery_1595315992_47856c7eeb.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(2);
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(MARKET_LINK), market.getData());
    }

    @Test
    public void googlePlayLinkFallsBackToTheWebAndSaysSoWhenNothingOpensIt() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From here on, starting an unresolved intent throws, and no activity is registered for
        // either link, so runIntent ends at its toast.
        shadowOf(app()).checkActivities(true);
        new Googleplay_1579533976_542941b7d9().runIntent(activity);
        assertEquals(app().getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a handler; the market intent still fails, so the started intent
        // must be the web one.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_LINK)), browser);
        new Googleplay_1579533976_542941b7d9().runIntent(activity);
        assertEquals(Uri.parse(WEB_LINK), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void upFromEveryScreenReturnsToTheLauncher() {
        // The four screens below the launcher, gallery and viewer alike.
        for (Class<? extends Activity> screen : Arrays.asList(Gallery187628.class, Gallery187628_Content.class,
                Photogallery_1595315992_47856c7eeb.class, Photogallery_1595315992_47856c7eeb_Content.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The failure message names the screen. The check shows that isParentReachable turned
            // on home-as-up.
            assertTrue(screen.getName(), (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            shadowOf(activity).clickMenuItem(android.R.id.home);
            Intent up = shadowOf(activity).getNextStartedActivity();
            // Each screen's first parent class name must be the launcher.
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // onOptionsItemSelected finishes the screen after starting its parent.
            assertTrue(activity.isFinishing());
        }
    }
}

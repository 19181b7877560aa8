package com.mivorio.dev552033.app901000;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Returns 0 rather than throwing, and 0 is never a valid resource id, so callers can tell "no
 * theme" apart from a real one.
 */
public class CategoryIdProvider {
    /**
     * The theme resource id that the activity runs with: its own, else the application's.
     * Returns 0 when the activity is not in the manifest.
     */
    public static int getId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

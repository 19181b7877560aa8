package com.mivorio.dev552033.app901000;

import android.app.Activity;
import android.content.Intent;

/**
 * Device switches for setting wallpapers. No device in this build needs either one.
 */
public class CompatHelper {
    /** Whether the "set as" chooser is used even where the platform would set the stream. */
    public static boolean useAttachIntent() {
        // Both switches are constants, so in this build callers always take the path without them.
        return false;
    }

    /** Whether a device-specific picker takes over when no app handles the chooser. */
    public static boolean hasWallpaperFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void handleWallpaperFallback(Activity activity) {
        // If no app handles ACTION_SET_WALLPAPER, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

/*
 * Stand-in for the Android support library's ActivityCompat: support-v4 r7 lacks the runtime
 * permission calls, so this class takes its place, handing on to the platform's own calls.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Unlike the support class, there is no fallback before API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}

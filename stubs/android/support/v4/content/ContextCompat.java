/*
 * Stand-in for the Android support library's ContextCompat (not served by any registry here):
 * only the member the app calls, handing on to the platform.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // There is no null-permission check, unlike the support class.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}

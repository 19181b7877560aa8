/*
 * Starts the given intent from the given activity and adds nothing to it.
 */
package com.mivorio.dev552033.app901000;

import android.app.Activity;
import android.content.Intent;

public class Navigator {
    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

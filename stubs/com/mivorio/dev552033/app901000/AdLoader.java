/*
 * Stand-in for the app's ad network loader; the ad service is not rebuilt here. It loads
 * nothing and leaves the ad container empty.
 */
package com.mivorio.dev552033.app901000;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev552033.app901000.ads.AdSlot;

public class AdLoader {
    public static void loadAd(Activity activity, LinearLayout adContainer) {
        loadAd(activity, adContainer, AdSlot.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout adContainer, AdSlot slot) {
    }
}

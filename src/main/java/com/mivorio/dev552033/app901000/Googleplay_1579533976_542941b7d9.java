/*
 * Opens the store page named by a string resource, choosing the store through FeatureFlags: an
 * Amazon app link built from the extracted ASIN, an alternate store's resolved link, or a Play
 * Store market link with a web fallback.
 */
package com.mivorio.dev552033.app901000;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1579533976_542941b7d9 {
    public Googleplay_1579533976_542941b7d9() {
    }

    public void runIntent(Context containingActivity) {
        String linkUrl = containingActivity.getApplicationContext().getResources().getString(R.string.Googleplay_1579533976_542941b7d9_sublink);
        if (FeatureFlags.isAmazonStore()) {
            String asin = FeatureFlags.extractAsin(linkUrl);

            // An empty ASIN means none was found, so a toast is shown instead of a link.
            if (asin.length() > 0) {
                FeatureFlags.openMarketLink(containingActivity, "amzn://apps/" + asin, "http://www.amazon.com/gp/mas/dl/" + asin);
            }
            else {
                Toast.makeText(containingActivity, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (FeatureFlags.isAlternateStore()) {
            String storeLink = FeatureFlags.resolveAlternateStoreLink(containingActivity, linkUrl);

            // A null or empty resolved link opens nothing and shows no message.
            if (storeLink != null && !storeLink.equals("")) {
                FeatureFlags.openMarketLink(containingActivity, storeLink, storeLink);
            }
        }
        else {
            String openUrl = "market://" + linkUrl;
            String webUrl = "http://play.google.com/store/";
            if (linkUrl.startsWith("details?") || linkUrl.startsWith("developer?")) {
                webUrl += "apps/";
            }
            else if (linkUrl.startsWith("dev?")) {
                webUrl = "https://play.google.com/store/apps/";
            }

            webUrl += linkUrl;

            FeatureFlags.openMarketLink(containingActivity, openUrl, webUrl);
        }
    }
}

package com.mivorio.dev552033.app901000;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * This build's switches: a Google Play build with wallpapers allowed.
 */
public class FeatureFlags {
    /**
     * These three are constants for this build, so callers always take their false branch.
     */
    public static boolean isAmazonStore() {
        return false;
    }

    public static boolean isAlternateStore() {
        return false;
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }

    /** The link's asin parameter, or "" when it has none. */
    public static String extractAsin(String link) {
        // For "details?id=x&asin=B1" this gives "B1". A link without an asin parameter gives null,
        // which becomes "" below.
        String asin = Uri.parse("market://" + link).getQueryParameter("asin");
        return asin != null ? asin : "";
    }

    /** The market:// form of the link when an installed app handles it, else null. */
    public static String resolveAlternateStoreLink(Context context, String link) {
        String marketUrl = "market://" + link;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        return intent.resolveActivity(context.getPackageManager()) != null ? marketUrl : null;
    }

    /** Opens the market link, else the web link, else says that neither opens. */
    public static void openMarketLink(Context context, String marketUrl, String webUrl) {
        try {
            // startActivity throws ActivityNotFoundException when nothing handles the intent, so
            // each catch tries the next choice.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } catch (ActivityNotFoundException e2) {
                // Both links failed, so the user is told rather than the tap doing nothing.
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

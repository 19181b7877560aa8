package android.app.wallpaper;

/**
 * Test-only placeholder for an Android 16 class that is not in SDK 35: Robolectric 4.18.1's
 * ShadowWallpaperManager names it in methods for that later SDK, and without it the shadow cannot
 * load on SDK 35. Nothing calls it.
 */
public final class WallpaperDescription {
}

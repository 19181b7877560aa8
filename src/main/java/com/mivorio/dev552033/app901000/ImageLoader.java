package com.mivorio.dev552033.app901000;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads photo assets through Glide, so GlideConfiguration's decode format applies, and keeps the
 * decoded drawables in a memory cache by asset path. One per app.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // Counts in bytes to match the budget; for example, a 1000x800 ARGB_8888
                    // bitmap is 3,200,000 bytes.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // Only the application context is held, so a passed activity is not kept alive by the
        // static instance.
        Context appContext = context.getApplicationContext();
        // A different application context gets a new loader, and with it an empty cache.
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the asset at once, or null after starting a load whose
     * result goes to the cache and, on the main thread, to the callback.
     */
    public BitmapDrawable loadImage(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // The drawable is cached before the callback runs. Two requests for one
                        // path made before the first arrives start two loads, and the later put
                        // wins.
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
        // Null means a load is pending, so callers show nothing yet and rely on the callback.
        return null;
    }
}

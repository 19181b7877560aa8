package com.mivorio.dev552033.app901000;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded photo on its view, unless the view has meanwhile been given another path to
 * wait for (its tag), as a recycled grid cell is.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The tag holds the path the view now waits for. A different tag means the cell was
        // recycled, so this photo is dropped.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // A cleared tag marks the view as served, so a second result for the same path is not
            // applied.
            view.setTag(null);
        }
    }
}

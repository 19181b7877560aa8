/*
 * Checks the tag guard and the cache together. A load whose view has been retagged to another path
 * leaves that view without a drawable. A second request for the same path then returns the very
 * drawable the first load produced.
 */
package com.mivorio.dev552033.app901000;

import static com.mivorio.dev552033.app901000.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final String PHOTO = "Gallery187628/gallery_0/coffee.jpg";
    private static final String OTHER = "Gallery187628/gallery_0/flowers.jpg";

    @Test
    public void aViewRecycledToAnotherPhotoIsLeftAloneAndALaterRequestIsServedFromTheCache() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(app());
        ImageView recycled = new ImageView(app());
        // The view asked for PHOTO, then was recycled to OTHER before PHOTO arrived.
        recycled.setTag(OTHER);
        // A one-element array lets the anonymous subclass record the delivered drawable.
        BitmapDrawable[] arrived = new BitmapDrawable[1];
        // Null means the cache missed and a Glide load has started; the overridden callback still
        // runs the real tag check first.
        assertNull(loader.loadImage(PHOTO, new ImageLoadCallback(recycled, PHOTO) {
            @Override
            public void onImageLoaded(BitmapDrawable drawable) {
                super.onImageLoaded(drawable);
                arrived[0] = drawable;
            }
        }));

        idleUntil(() -> arrived[0] != null);
        // The tag held OTHER, so the callback set nothing and left the tag alone.
        assertNull(recycled.getDrawable());
        assertEquals(OTHER, recycled.getTag());
        // The same object proves the second request was served from the cache, not decoded again.
        assertSame(arrived[0], loader.loadImage(PHOTO, new ImageLoadCallback(recycled, PHOTO)));
    }
}

/*
 * Configures Glide to prefer decoding images into 32-bit ARGB_8888 bitmaps; registerComponents
 * adds nothing, so Glide's default loaders stay in place.
 */
package com.mivorio.dev552033.app901000;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}

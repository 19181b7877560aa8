package com.mivorio.dev552033.app901000;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public void a(GlideBuilder builder) {
        // Images decode to full 32-bit ARGB instead of a lower-quality format.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}

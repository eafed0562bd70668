package com.mivorio.dev888570.app1052638;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide configuration that prefers ARGB_8888 decoding.
 */
public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder options) {
        // Asks for full ARGB_8888 decoding, four bytes per pixel: 4 MB for a 1000x1000 image.
        options.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        // The default loaders serve the app's asset and resource images.
    }
}

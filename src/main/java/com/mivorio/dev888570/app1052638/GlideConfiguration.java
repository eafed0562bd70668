package com.mivorio.dev888570.app1052638;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide configuration that prefers ARGB_8888 decoding.
 */
public class GlideConfiguration implements a {

    @Override
    public final void a (f_2 options) {
        // Asks for full ARGB_8888 decoding, four bytes per pixel: 4 MB for a 1000x1000 image.
        options.g = DecodeFormat.PREFER_ARGB_8888;
    }

}

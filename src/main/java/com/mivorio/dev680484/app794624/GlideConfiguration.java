package com.mivorio.dev680484.app794624;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // Asks Glide to prefer full 32-bit ARGB_8888 bitmaps, giving color quality priority over
        // memory.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}

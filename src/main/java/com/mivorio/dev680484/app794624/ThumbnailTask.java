/*
 * Decodes an asset off the main thread in two passes: the first reads only the image bounds, the
 * second decodes pixels at a power-of-two sample size for the view's width. It then stores the
 * result in ThumbnailCache and posts the drawable to the main thread, where it is set only if the
 * view is still tagged with this path.
 */
package com.mivorio.dev680484.app794624;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset into a thumbnail sized for its grid cell, caches it, and sets it on the view
 * while the view's tag still names that path.
 */
public final class ThumbnailTask implements Runnable {
    private final ImageView view;
    private final String path;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThumbnailTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void run() {
        Resources resources = view.getResources();
        final BitmapDrawable drawable;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only decode fills outWidth and outHeight without allocating pixels.
            decode(options);
            // Only a positive fixed width counts; MATCH_PARENT, WRAP_CONTENT or missing params
            // give 0, which means a full-size decode.
            int cellSize = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
            options.inSampleSize = 1;
            // Doubles the sample while halving again still keeps the shorter side at least the
            // cell width. For a 1600 x 900 photo and a 200 px cell: 900/2 = 450 gives 2, 900/4 =
            // 225 gives 4, 900/8 = 112 stops, so the result is 400 x 225.
            while (cellSize > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= cellSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                // Undecodable data yields no bitmap; nothing is cached or shown.
                return;
            }
            drawable = new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            Log.e("ThumbnailTask", "Cannot read " + path, e);
            return;
        }
        ThumbnailCache.getInstance(view.getContext()).put(path, drawable);
        // Views may only be touched on the main thread; the tag check drops the result if a
        // recycled view now shows another path.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (path.equals(view.getTag())) {
                    view.setImageDrawable(drawable);
                }
            }
        });
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = view.getContext().getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}

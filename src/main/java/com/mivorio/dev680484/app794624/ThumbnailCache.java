package com.mivorio.dev680484.app794624;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one cache of decoded thumbnails, keyed by asset path, with the thread that decodes
 * them.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> drawables;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThumbnailCache() {
        // A quarter of the heap, counted in kilobytes.
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 4096)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the path, or null after starting the task that decodes it.
     * A null task only looks the path up.
     */
    public BitmapDrawable getDrawable(String path, ThumbnailTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null && task != null) {
            executor.execute(task);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}

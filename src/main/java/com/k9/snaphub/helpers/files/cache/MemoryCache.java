package com.k9.snaphub.helpers.files.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * In-memory bitmap cache of one screen or adapter. It holds at most an eighth of the heap; the
 * least recently used bitmaps are dropped first. ImageLoader reads and fills it.
 */
public class MemoryCache {

    private final LruCache<String, Bitmap> cache;

    public MemoryCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * Null when the key was never stored or its bitmap has been dropped.
     */
    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}

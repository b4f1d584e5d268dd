/*
 * Keeps decoded bitmaps in one process-wide LRU memory cache keyed by string, sized to an eighth
 * of the heap limit. Callers get the lazily created singleton, store with addBitmapToMemory and
 * read with getBitmapFromMemCache. The add path goes through the read path, so a recycled entry is
 * dropped and then replaced.
 */
package com.belmerex.api.tools;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（LRU），最多占用应用可用内存的1/8
 */
public class BitmapCacheTools {

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a half-built
     * cache.
     */
    private static volatile BitmapCacheTools instance;

    private final LruCache<String, Bitmap> mMemoryCache;

    private BitmapCacheTools() {
        // Budget and entry sizes are both in KB. Example: a 256 MB heap limit gives maxMemory
        // 262144 and cacheSize 32768.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 以KB计
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static BitmapCacheTools getInstance() {
        if (instance == null) {
            synchronized (BitmapCacheTools.class) {
                if (instance == null) {
                    instance = new BitmapCacheTools();
                }
            }
        }
        return instance;
    }

    public void addBitmapToMemory(String key, Bitmap bitmap) {
        if (key == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // A live entry for the key wins, so a second put with the same key is ignored and cannot
        // replace it.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = mMemoryCache.get(key);
        // A bitmap that was recycled while it sat in the cache is removed and reported as a miss.
        if (bitmap != null && bitmap.isRecycled()) {
            mMemoryCache.remove(key);
            return null;
        }
        return bitmap;
    }
}

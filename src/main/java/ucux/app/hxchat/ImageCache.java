/*
 * Process-wide LRU store of bitmaps keyed by path, created lazily by getInstance. The budget and
 * every entry size are counted in kilobytes, so the two units match.
 */
package ucux.app.hxchat;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片缩略图的内存缓存（按路径缓存 Bitmap），大小为可用内存的 1/8
 */
public class ImageCache {

    private static ImageCache imageCache = null;

    private final LruCache<String, Bitmap> cache;

    private ImageCache() {
        // For example, a 256 MB heap limit gives 262144 KB, so the cache holds up to 32768 KB. A
        // 1000×1000 bitmap with 4000 row bytes counts as 3906 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entry size is measured from the pixel rows (row bytes × height) and divided by
                // 1024 to match the budget's kilobytes.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance() {
        if (imageCache == null) {
            imageCache = new ImageCache();
        }
        return imageCache;
    }

    /**
     * 缓存路径对应的图片；路径或图片为 null 时不缓存
     */
    public Bitmap put(String key, Bitmap value) {
        if (key == null || value == null) {
            return null;
        }
        // Returns the bitmap this key held before, or null if it held none.
        return cache.put(key, value);
    }

    public Bitmap get(String key) {
        if (key == null) {
            return null;
        }
        return cache.get(key);
    }
}

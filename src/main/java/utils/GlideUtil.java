package utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's image caches.
 */
public class GlideUtil {

    private static final GlideUtil instance = new GlideUtil();

    private GlideUtil() {
    }

    public static GlideUtil getInstance() {
        return instance;
    }

    /**
     * Empties the disk cache (on a worker thread when called from the main thread, as Glide
     * requires) and the memory cache (only possible on the main thread).
     */
    public void clearImageAllCache(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
            Glide.get(context).clearMemory();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }
}

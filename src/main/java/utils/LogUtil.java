package utils;

import android.util.Log;

/**
 * Logs under a tag; a null message is logged as "null".
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

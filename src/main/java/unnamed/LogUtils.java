package unnamed;

import android.util.Log;

/**
 * Debug log of the app, written to logcat.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

package unnamed;

import android.os.Build;

public class DeviceUtils {

    /**
     * Dangerous permissions are asked for at run time from Android 6.0 on.
     */
    public static boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}

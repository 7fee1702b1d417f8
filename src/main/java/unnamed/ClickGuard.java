package unnamed;

import android.os.SystemClock;

/**
 * Lets through one action per second; a repeat within that second is refused.
 */
public class ClickGuard {

    public static final long INTERVAL = 1000;
    public static long lastTime = -INTERVAL;

    public static boolean isValidClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTime < INTERVAL) {
            return false;
        }
        lastTime = now;
        return true;
    }
}

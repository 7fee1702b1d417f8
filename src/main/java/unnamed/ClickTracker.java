/*
 * Logs the clicked view's resource entry name; views without an id log "no id", because looking up
 * NO_ID would throw.
 */
package unnamed;

import android.view.View;

/**
 * Logs which view was clicked.
 */
public class ClickTracker {

    public static void trackViewClick(View view) {
        String name = view.getId() == View.NO_ID ? "no id" : view.getResources().getResourceEntryName(view.getId());
        LogUtils.log("ClickTracker", name);
    }
}

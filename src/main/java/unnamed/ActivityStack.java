/*
 * Keeps a process-wide list of open activities in a lazily created singleton. addActivity and
 * removeActivity maintain the list. finishActivity drops an activity and finishes it unless it is
 * already finishing, and finishAll does that for every tracked activity. exitApp only calls
 * finishAll.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in start order; AppBaseActivity adds and removes itself.
 */
public class ActivityStack {

    public static ActivityStack instance;
    public List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // The null check lets callers pass null: finish is skipped, and remove removes nothing
        // unless a null was added.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAll() {
        // Loops over a copy because finishActivity removes from the list; walking the list itself
        // would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
    }

    public void exitApp() {
        finishAll();
    }
}

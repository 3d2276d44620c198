/*
 * Each page is registered as it starts and dropped when removed, so the newest registered page is
 * the current one. One shared instance holds a copy-on-write list, so removals made while
 * finishAllActivity loops do not disturb that loop.
 */
package boby.com.common;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app's open pages in start order; the last one is the current page.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new CopyOnWriteArrayList<>();

    public static ActivityManager getAppInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        int size = activities.size();
        // An empty list gives null, so callers must check the result before using it.
        return size == 0 ? null : activities.get(size - 1);
    }

    public Activity getActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // The class must match exactly, so a subclass of cls is not returned; when several
            // match, the oldest registered page wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Clears the list after the loop, so no page stays registered whether or not finishing it
        // also removes it.
        activities.clear();
    }
}

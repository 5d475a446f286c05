/*
 * A single process-wide instance holds finance activities in the order they were added. The list
 * holds strong references, so each activity added must later be removed.
 */
package io.bhex.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open finance screens.
 */
public class ActivityCache {
    private static final ActivityCache instance = new ActivityCache();
    private final List<Activity> financeActivities = new ArrayList<>();

    public static ActivityCache getInstance() {
        return instance;
    }

    public void addFinanceActivity(Activity activity) {
        financeActivities.add(activity);
    }

    public void removeFinanceActivity(Activity activity) {
        // List.remove drops only the first equal entry, so an activity added twice needs two
        // removals.
        financeActivities.remove(activity);
    }
}

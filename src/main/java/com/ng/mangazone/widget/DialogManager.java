/*
 * A lazily created singleton that holds weak references to registered activities and finishes the
 * live ones when closeAll is called.
 */
package com.ng.mangazone.widget;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sign-in pages opened one over another, so that a finished sign-in or sign-up closes
 * them all at once. Pages are held weakly and are not removed when they finish by themselves.
 */
public class DialogManager {
    private static DialogManager instance;

    /**
     * Weak references keep the list from holding activities alive. Entries are dropped only by
     * closeAll, and the same activity may be registered twice.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private DialogManager() {
    }

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void register(Activity activity) {
        if (activity != null) {
            activities.add(new WeakReference<>(activity));
        }
    }

    /**
     * Finishes every registered page that is still open and forgets them all.
     */
    public void closeAll() {
        // The list is copied and cleared first, so activities registered while others are
        // finishing are kept for the next call and do not disturb the loop.
        List<WeakReference<Activity>> copy = new ArrayList<>(activities);
        activities.clear();
        for (WeakReference<Activity> ref : copy) {
            Activity activity = ref.get();
            // Entries whose activity was collected or is already finishing are skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

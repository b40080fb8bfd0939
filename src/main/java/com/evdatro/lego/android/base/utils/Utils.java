/*
 * Keeps one Application for the process and records its activities in the order they were last
 * created or resumed, so the newest usable one can be found. The single LifecycleTracker is
 * registered with the Application by init, which getApp calls on first use when none is set. The
 * tracker guards its activity list with its own lock. On each platform lifecycle event it runs the
 * global callbacks first, then those registered for that activity, and drops the per-activity ones
 * once the activity is destroyed.
 */
package com.evdatro.lego.android.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the Application and tracks its activities, oldest first. init registers the tracker once;
 * getApp falls back to the process's current Application when init has not run yet.
 */
public final class Utils {

    /**
     * The Application the tracker is registered with; null until init, or getApp's platform
     * lookup, supplies one.
     */
    private static Application sApp;
    /**
     * One tracker for the whole process, so switching to a new Application unregisters the same
     * object that was registered before.
     */
    private static final LifecycleTracker TRACKER = new LifecycleTracker();

    private Utils() {
    }

    /**
     * A null app is ignored. The same app passed twice returns early, so the tracker is never
     * registered twice with it; a different app moves the tracker, unregistering it from the old
     * one first.
     */
    public static void init(Application app) {
        if (app == null) {
            return;
        }
        // The lock makes the check, the unregister and the swap one step, so two threads calling
        // init cannot both register.
        synchronized (Utils.class) {
            if (sApp == app) {
                return;
            }
            if (sApp != null) {
                sApp.unregisterActivityLifecycleCallbacks(TRACKER);
            }
            sApp = app;
            app.registerActivityLifecycleCallbacks(TRACKER);
        }
    }

    /**
     * Returns null only when init never ran with a non-null app and the platform lookup below also
     * fails.
     */
    public static Application getApp() {
        if (sApp == null) {
            Application app = currentApplication();
            if (app != null) {
                init(app);
            }
        }
        return sApp;
    }

    /**
     * Asks the platform's ActivityThread for the current Application through reflection; any
     * failure, such as a missing class or method or an invocation error, yields null instead of an
     * exception.
     */
    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls getApp first so the tracker is registered before callers read from it; activities
     * created before that registration are not in the list.
     */
    static LifecycleTracker tracker() {
        getApp();
        return TRACKER;
    }

    /**
     * Lifecycle hooks with empty defaults; override the ones needed.
     */
    public static class ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    static final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Oldest first, each activity at most once; guarded by the tracker's monitor.
         */
        final LinkedList<Activity> activities = new LinkedList<>();
        /**
         * Callbacks for every activity; copy-on-write, so callbacks may be added or removed while
         * an event is being dispatched.
         */
        final List<ActivityLifecycleCallbacks> globalCallbacks = new CopyOnWriteArrayList<>();
        /**
         * Callbacks for one activity only; the entry is removed when that activity is destroyed.
         */
        final Map<Activity, List<ActivityLifecycleCallbacks>> activityCallbacks = new ConcurrentHashMap<>();

        /**
         * Returns a copy, so callers can iterate without holding the lock.
         */
        synchronized List<Activity> list() {
            return new LinkedList<>(activities);
        }

        /**
         * Walks from the newest end and skips finishing or destroyed activities; with [A, B] where
         * B is finishing it returns A, and null when none qualifies.
         */
        synchronized Activity top() {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                if (!a.isFinishing() && !a.isDestroyed()) {
                    return a;
                }
            }
            return null;
        }

        /**
         * Removing first keeps each activity once; e.g. [A, B] with A resumed becomes [B, A].
         */
        private synchronized void moveToTop(Activity activity) {
            activities.remove(activity);
            activities.addLast(activity);
        }

        /**
         * Snapshot taken per event: global callbacks run before the activity's own, and a callback
         * added during dispatch only sees later events.
         */
        private List<ActivityLifecycleCallbacks> callbacksOf(Activity activity) {
            List<ActivityLifecycleCallbacks> all = new ArrayList<>(globalCallbacks);
            List<ActivityLifecycleCallbacks> own = activityCallbacks.get(activity);
            if (own != null) {
                all.addAll(own);
            }
            return all;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
            for (ActivityLifecycleCallbacks c : callbacksOf(activity)) {
                c.onActivityCreated(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacksOf(activity)) {
                c.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resume also reorders, so the activity the user returns to counts as newest.
            moveToTop(activity);
            for (ActivityLifecycleCallbacks c : callbacksOf(activity)) {
                c.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacksOf(activity)) {
                c.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityLifecycleCallbacks c : callbacksOf(activity)) {
                c.onActivityStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removed from the list before the callbacks run, so top() called from inside a
            // callback no longer returns it.
            synchronized (this) {
                activities.remove(activity);
            }
            for (ActivityLifecycleCallbacks c : callbacksOf(activity)) {
                c.onActivityDestroyed(activity);
            }
            // Callbacks tied to one activity end with it.
            activityCallbacks.remove(activity);
        }
    }
}

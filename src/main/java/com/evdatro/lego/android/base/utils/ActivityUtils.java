package com.evdatro.lego.android.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity stack kept by Utils: top is the newest live activity.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Live activities, oldest first.
     */
    public static List<Activity> getActivityList() {
        return Utils.tracker().list();
    }

    /**
     * The newest activity that is not finishing, or null.
     */
    public static Activity getTopActivity() {
        return Utils.tracker().top();
    }

    public static void addActivityLifecycleCallbacks(Utils.ActivityLifecycleCallbacks callbacks) {
        if (callbacks != null) {
            Utils.tracker().globalCallbacks.add(callbacks);
        }
    }

    /**
     * Callbacks for one activity only; they are dropped when it is destroyed.
     */
    public static void addActivityLifecycleCallbacks(Activity activity, Utils.ActivityLifecycleCallbacks callbacks) {
        if (activity == null || callbacks == null) {
            return;
        }
        Utils.tracker().activityCallbacks
                .computeIfAbsent(activity, a -> new CopyOnWriteArrayList<>())
                .add(callbacks);
    }

    public static void removeActivityLifecycleCallbacks(Activity activity, Utils.ActivityLifecycleCallbacks callbacks) {
        List<Utils.ActivityLifecycleCallbacks> own = Utils.tracker().activityCallbacks.get(activity);
        if (own != null) {
            own.remove(callbacks);
        }
    }

    /**
     * Unwraps context wrappers down to an Activity, or returns null.
     */
    public static Activity getActivityByContext(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Starts from the top activity when there is one, else from the Application in a new task.
     */
    public static void startActivity(Intent intent) {
        Activity top = getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getApp().startActivity(intent);
        }
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity of exactly this class.
     */
    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : getActivityList()) {
            if (activity.getClass().equals(clz)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes the activities above the given one, and it too when isIncludeSelf. Returns false
     * when it is not in the stack (nothing is finished then).
     */
    public static boolean finishToActivity(Activity activity, boolean isIncludeSelf) {
        List<Activity> list = getActivityList();
        int index = list.indexOf(activity);
        if (index < 0) {
            return false;
        }
        for (int i = list.size() - 1; i > index; i--) {
            finishActivity(list.get(i));
        }
        if (isIncludeSelf) {
            finishActivity(activity);
        }
        return true;
    }

    /**
     * As finishToActivity(Activity, boolean), for the newest activity of this class.
     */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> list = getActivityList();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass().equals(clz)) {
                return finishToActivity(list.get(i), isIncludeSelf);
            }
        }
        return false;
    }

    public static void finishAllActivities() {
        List<Activity> list = getActivityList();
        for (int i = list.size() - 1; i >= 0; i--) {
            finishActivity(list.get(i));
        }
    }

    public static void finishAllActivitiesExceptNewest() {
        List<Activity> list = new ArrayList<>(getActivityList());
        for (int i = list.size() - 2; i >= 0; i--) {
            finishActivity(list.get(i));
        }
    }
}

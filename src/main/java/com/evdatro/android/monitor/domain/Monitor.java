/*
 * Wraps Countly analytics behind static entry points. init configures and starts the Countly SDK
 * once, creates the ApplicationService that logs structured app events, and registers activity
 * lifecycle callbacks so Countly session calls and page-view events happen automatically.
 * Page-view events for BaseActivity screens are built here and passed through logEvent to the
 * service. Timed events are started, ended and cancelled directly through the Countly events API.
 * Apart from init, each method that calls Countly directly wraps the call so a thrown exception
 * comes back as a ModelError on the left of a Result.
 */
package com.evdatro.android.monitor.domain;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.monitor.domain.service.ApplicationService;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.CountlyAppKey;
import com.evdatro.android.monitor.domain.value.EventElementName;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPageName;
import com.evdatro.android.monitor.domain.value.EventReferPageName;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Map;
import java.util.Objects;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.CountlyConfig;

public final class Monitor {
    private static final String countlyServiceUrl = "https://analytics.example/";
    /**
     * Created at the end of the first init call; check() treats null here as not initialized.
     */
    private static ApplicationService model;
    /**
     * Holds the application context rather than the one passed in, and also acts as the run-once
     * flag for init.
     */
    private static Context context;

    /**
     * Only the first call has any effect; later calls are ignored even with a different key,
     * because context is already set. It must run before any method that calls check(), or those
     * methods throw.
     */
    public static void init(Context context, CountlyAppKey countlyAppKey) {
        if (Monitor.context == null) {
            // Set before anything else, so any later call to init skips the whole block.
            Monitor.context = context.getApplicationContext();

            // Logging, crash reporting with all thread stacks, automatic view tracking under short
            // names, app start time and forced HTTP POST requests are all enabled in one chain.
            final CountlyConfig config = new CountlyConfig(Monitor.context, countlyAppKey.value, countlyServiceUrl)
                    .setLoggingEnabled(true)
                    .enableCrashReporting()
                    .setRecordAllThreadsWithCrash()
                    .setViewTracking(true)
                    .setAutoTrackingUseShortName(true)
                    .setRecordAppStartTime(true)
                    .setHttpPostForced(true);
            // The device ID is set only when Env returns one on the right; otherwise the config
            // gets no explicit ID.
            Env.findDeviceID().rightValue().map(deviceId -> deviceId.value).foreach(config::setDeviceId);
            // With a queue size of one, each recorded event reaches the send threshold at once
            // instead of waiting to be batched.
            config.setEventQueueSizeToSend(1);
            // only crashes from our own packages are reported
            config.setCrashFilterCallback(crash -> !crash.contains("payby"));
            Countly.sharedInstance().init(config);
            Countly.applicationOnCreate();
            // model is assigned before the callbacks are registered, so calls made from those
            // callbacks pass check().
            model = new ApplicationService();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            Log.d("LIB_MONITOR", "Monitor initialized.");
        }

    }

    /**
     * Forwards create, start, stop and destroy to the static methods below and ignores resume,
     * pause and save-state. A newly created activity first gets Countly's onCreate and then a
     * page-view event.
     */
    private static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            onCreate(activity);
            logPageViewEvent(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onStop();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Lets MonitorHelper drop the page name it holds for this activity.
            destroyPageView(activity);
        }
    };


    /**
     * Only a BaseActivity whose page name MonitorHelper can resolve produces an event; any other
     * activity is skipped silently. The event is DISPLAY with PAGE_VIEW and the resolved page,
     * plus the refer page when MonitorHelper has one.
     */
    public static void logPageViewEvent(Activity activity) {
        if (activity instanceof BaseActivity) {
            String pageName = MonitorHelper.getInstance().getPageName((BaseActivity) activity);
            if (pageName != null) {
                AppEvent.AppEventBuilder builder = AppEvent.builder();
                builder.eventName(EventName.DISPLAY);
                builder.pageName(EventPageName.with(pageName));
                builder.elementName(EventElementName.PAGE_VIEW);
                // The refer page is optional; when it is null the builder field is simply left
                // unset.
                String referPageName = MonitorHelper.getInstance().getReferPageName();
                if (null != referPageName) {
                    builder.referPageName(EventReferPageName.with(referPageName));
                }
                Monitor.logEvent(builder.build());
            }
        }
    }

    /**
     * Builds the same event as the Activity overload, but from a page name the caller supplies; a
     * null name logs nothing.
     */
    public static void logPageViewEvent(String pageName) {
        if (pageName != null) {
            AppEvent.AppEventBuilder builder = AppEvent.builder();
            builder.eventName(EventName.DISPLAY);
            builder.pageName(EventPageName.with(pageName));
            builder.elementName(EventElementName.PAGE_VIEW);
            String referPageName = MonitorHelper.getInstance().getReferPageName();
            if (null != referPageName) {
                builder.referPageName(EventReferPageName.with(referPageName));
            }
            Monitor.logEvent(builder.build());
        }
    }

    public static void destroyPageView(Activity activity) {
        if (activity instanceof BaseActivity) {
            MonitorHelper.getInstance().pageNameDestroy((BaseActivity) activity);
        }
    }

    /**
     * check() runs outside any Result, so calling this before init throws instead of returning a
     * left value.
     */
    public static Result<ModelError, Nothing> logEvent(AppEvent appEvent) {
        check();
        return model.logAppEvent(appEvent);
    }

    /**
     * Result.trying catches exceptions from Countly, and ModelError.fromLocalException converts
     * them.
     */
    public static Result<ModelError, Nothing> onStart(Activity activity) {
        check();
        return Result.trying(() -> {
            Countly.sharedInstance().onStart(activity);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Uses the static Countly.onCreate, whereas onStart and onStop go through sharedInstance().
     */
    public static Result<ModelError, Nothing> onCreate(Activity activity) {
        check();
        return Result.trying(() -> {
            Countly.onCreate(activity);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }


    public static Result<ModelError, Nothing> onStop() {
        check();
        return Result.trying(() -> {
            Countly.sharedInstance().onStop();
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * A null or blank name returns a success without reaching Countly. Unlike the lifecycle
     * methods, this method does not call check().
     */
    public static Result<ModelError, Nothing> startEvent(final String eventName) {

        if (eventName == null || eventName.trim().length() <= 0) {
            return Result.lift(Nothing.instance);
        }
        return Result.trying(() -> {
            Countly.sharedInstance().events().startEvent(eventName);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }


    /**
     * Passes segmentation, count and sum unchanged to Countly's endEvent, and applies the same
     * blank-name rule as startEvent.
     */
    public static Result<ModelError, Nothing> endEvent(final String eventName, final Map<String, Object> segmentation, final int count, final int sum) {

        if (eventName == null || eventName.trim().length() <= 0) {
            return Result.lift(Nothing.instance);
        }
        return Result.trying(() -> {
            Countly.sharedInstance().events().endEvent(eventName, segmentation, count, sum);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    public static Result<ModelError, Nothing> endEvent(final String eventName) {

        if (eventName == null || eventName.trim().length() <= 0) {
            return Result.lift(Nothing.instance);
        }
        return Result.trying(() -> {
            Countly.sharedInstance().events().endEvent(eventName);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Applies the same blank-name rule, and calls Countly's cancelEvent inside the same exception
     * wrapping.
     */
    public static Result<ModelError, Nothing> cancelEvent(final String eventName) {

        if (eventName == null || eventName.trim().length() <= 0) {
            return Result.lift(Nothing.instance);
        }
        return Result.trying(() -> {
            Countly.sharedInstance().events().cancelEvent(eventName);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    /**
     * Throws NullPointerException with this message if init has not yet created model.
     */
    private static void check() {
        Objects.requireNonNull(model, "Monitor not initialized");
    }
}

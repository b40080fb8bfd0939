package com.evdatro.android.events;

import android.app.Activity;
import android.text.TextUtils;

import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry from event keys to BaseApi classes. Events are dispatched to a method looked up by name
 * through reflection.
 */
public class EventDistribution {
    private final Map<String,Class> mInjectStringMap = new HashMap<>();
    private EventDistribution(){}
    private static EventDistribution mInstance ;

    private static EventDistribution getInstance() {
        if (mInstance  == null){
            mInstance  = new EventDistribution();
        }
        return mInstance;
    }

    public static void register(String key
            , Class<? extends ApiUtils.BaseApi> cls){
        // Registering a key again replaces the earlier class.
        getInstance().mInjectStringMap.put(key, cls);
    }

    public static void runEvents(BaseEvents baseEvents) {
        ApiUtils.BaseApi mInjectInterface;
        mInjectInterface = getInstance().getApi(baseEvents.eventKey);
        // If getApi returns null, the event is dropped without any signal.
        if (mInjectInterface != null){
            try {
                // Four signatures are tried: (Activity, String), (Activity), (String) or (). A
                // null or empty parameter selects a form without the String argument. An event
                // with a callback first looks for the same form with a trailing Callback.
                if (baseEvents.callback != null && baseEvents.isHaveContext
                        && runWithCallback(mInjectInterface, baseEvents)) {
                    return;
                }
                if (baseEvents.isHaveContext){
                    if (!TextUtils.isEmpty(baseEvents.eventsParameter)){
                        // getMethod finds only public methods whose declared parameter types match
                        // exactly, so the target must take Activity itself, not a subclass.
                        Method method = mInjectInterface.getClass().getMethod(baseEvents.eventsMethod,
                                Class.forName("android.app.Activity")
                                , String.class);
                        // Context events are skipped when there is no top Activity.
                        if (activityOf(baseEvents) != null){
                            method.invoke(mInjectInterface,activityOf(baseEvents),baseEvents.eventsParameter);
                        }
                    }else {
                        Method method = mInjectInterface.getClass().getMethod(baseEvents.eventsMethod, Class.forName("android.app.Activity"));
                        if (activityOf(baseEvents) != null){
                            method.invoke(mInjectInterface,activityOf(baseEvents));
                        }
                    }

                }else {
                    if (!TextUtils.isEmpty(baseEvents.eventsParameter)){
                        Method method = mInjectInterface.getClass().getMethod(baseEvents.eventsMethod, String.class);
                        method.invoke(mInjectInterface,baseEvents.eventsParameter);
                    }else {
                        Method method = mInjectInterface.getClass().getMethod(baseEvents.eventsMethod);
                        method.invoke(mInjectInterface);
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
                e.printStackTrace();
                reportFailure(baseEvents, e);
            }
        }
    }


    /**
     * Tells the event's callback, when it has one, that the event could not be run.
     */
    private static void reportFailure(BaseEvents baseEvents, Exception e) {
        if (baseEvents.callback != null) {
            Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
            baseEvents.callback.onResult(false, String.valueOf(cause.getMessage()));
        }
    }

    /**
     * Calls (Activity, String, Callback) or (Activity, Callback) with the top activity; false when
     * the api has no such method.
     */
    private static boolean runWithCallback(ApiUtils.BaseApi api, BaseEvents baseEvents)
            throws IllegalAccessException, InvocationTargetException {
        boolean withParameter = !TextUtils.isEmpty(baseEvents.eventsParameter);
        Method method;
        try {
            method = withParameter
                    ? api.getClass().getMethod(baseEvents.eventsMethod, Activity.class, String.class, Callback.class)
                    : api.getClass().getMethod(baseEvents.eventsMethod, Activity.class, Callback.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        Activity top = activityOf(baseEvents);
        if (top != null) {
            if (withParameter) {
                method.invoke(api, top, baseEvents.eventsParameter, baseEvents.callback);
            } else {
                method.invoke(api, top, baseEvents.callback);
            }
        }
        return true;
    }

    /**
     * The activity the event names with setActivity, else the top activity.
     */
    private static Activity activityOf(BaseEvents baseEvents) {
        return baseEvents.activity != null ? baseEvents.activity : ActivityUtils.getTopActivity();
    }

    private  <T extends ApiUtils.BaseApi> T getApi(String eventKey){
        return (T) ApiUtils.getApi(mInjectStringMap.get(eventKey));
    }


    /**
     * How a module started through its API reports back: isSuc, and a message or a JSON result.
     */
    public interface Callback<T> {
        void onResult(boolean isSuc, String result);
    }

    public static class BaseEvents {
        public String eventKey;
        public boolean isHaveContext;
        public String eventsMethod;
        public String eventsParameter;
        /**
         * Handed to the api method when it takes one; the module reports its outcome to it.
         */
        public Callback callback;

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        /**
         * The screen that starts the module, when it is not the top one.
         */
        public Activity activity;

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public String getEventKey() {
            return eventKey;
        }
    }

}

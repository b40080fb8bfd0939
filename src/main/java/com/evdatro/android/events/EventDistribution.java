package com.evdatro.android.events;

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
                // null or empty parameter selects a form without the String argument.
                if (baseEvents.isHaveContext){
                    if (!TextUtils.isEmpty(baseEvents.eventsParameter)){
                        // getMethod finds only public methods whose declared parameter types match
                        // exactly, so the target must take Activity itself, not a subclass.
                        Method method = mInjectInterface.getClass().getMethod(baseEvents.eventsMethod,
                                Class.forName("android.app.Activity")
                                , String.class);
                        // Context events are skipped when there is no top Activity.
                        if (ActivityUtils.getTopActivity() != null){
                            method.invoke(mInjectInterface,ActivityUtils.getTopActivity(),baseEvents.eventsParameter);
                        }
                    }else {
                        Method method = mInjectInterface.getClass().getMethod(baseEvents.eventsMethod, Class.forName("android.app.Activity"));
                        if (ActivityUtils.getTopActivity() != null){
                            method.invoke(mInjectInterface,ActivityUtils.getTopActivity());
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
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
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

        public String getEventKey() {
            return eventKey;
        }
    }

}

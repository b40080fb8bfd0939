/*
 * Sends a CountlyData to Monitor as an AppEvent and does the conversion in a task handed to
 * BackendExecutor.submit. Inside Result.trying, the task wraps each field in its value type and
 * adds the device brand, model and id as extra parameters. It then passes the built event to
 * Monitor.logEvent.
 */
package com.evdatro.android.withdraw.view.monitor;

import android.os.Build;
import android.text.TextUtils;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventDescCN;
import com.evdatro.android.monitor.domain.value.EventDescEN;
import com.evdatro.android.monitor.domain.value.EventIconPosition;
import com.evdatro.android.monitor.domain.value.EventKeyword;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPagePosition;
import com.evdatro.android.monitor.domain.value.EventParams;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public class CountlyManager {
    public static void logEvent(CountlyData countlyData) {
        // The countlyData fields are read inside the submitted task, not at the call, so changing
        // a shared CountlyData after logEvent returns can alter what gets logged.
        BackendExecutor.submit(() -> Result.trying(() -> {
            AppEvent.AppEventBuilder builder = AppEvent.builder();
            builder.eventName(EventName.with(countlyData.eventName));
            builder.eventPagePosition(EventPagePosition.with(countlyData.pagePosition));
            builder.eventIconPosition(Option.lift(EventIconPosition.with(countlyData.iconPosition)));
            // Falls back to the page position when no keyword is given
            if (!TextUtils.isEmpty(countlyData.keyWord)) {
                builder.eventKeyword(EventKeyword.with(countlyData.keyWord));
            } else {
                builder.eventKeyword(EventKeyword.with(countlyData.pagePosition));
            }
            builder.eventDescCN(EventDescCN.with(countlyData.desCN));
            builder.eventDescEN(EventDescEN.with(countlyData.desEN));
            builder.eventParams(EventParams.empty().put("event_params_value", countlyData.paramsValue)
                    .put("device_mobile_brand_name", Build.BRAND)
                    .put("device_mobile_model_name", Build.MODEL)
                    .put("device_id", Env.findDeviceID().rightValue()
                            .getOrElse(() -> DeviceID.with("unknowDeviceId")).value));
            Monitor.logEvent(builder.build());
            // The task yields Nothing.instance because only the logging side effect matters.
            return Nothing.instance;
        }));
    }
}

/*
 * Turns a PCSCountlyData into an AppEvent and hands it to Monitor.logEvent. Each wrapped field is
 * unwrapped into the matching event value, and the keyword is always "wallet". The event params
 * hold the caller's paramsValue plus the device brand, model and ID.
 */
package com.evdatro.android.payment.wallet.view.countly;

import android.os.Build;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventDescCN;
import com.evdatro.android.monitor.domain.value.EventDescEN;
import com.evdatro.android.monitor.domain.value.EventIconPosition;
import com.evdatro.android.monitor.domain.value.EventKeyword;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPagePosition;
import com.evdatro.android.monitor.domain.value.EventParams;
import com.evdatro.android.unbreakable.Option;

public class CountlyManager {

    public static void logEvent(PCSCountlyData pcsCountlyData) {
        AppEvent.AppEventBuilder appEventBuilder = AppEvent.builder();
        // Every wrapper field of pcsCountlyData is dereferenced here or below, so a builder that
        // left eventName, pagePosition, iconPosition, desCN or desEN unset makes this method throw
        // a NullPointerException.
        appEventBuilder.eventName(EventName.with(pcsCountlyData.eventName.name));

        appEventBuilder.eventPagePosition(EventPagePosition.with(pcsCountlyData.pagePosition.pagePosition));
        appEventBuilder.eventIconPosition(Option.lift(EventIconPosition.with(pcsCountlyData.iconPosition.iconPosition)));
        appEventBuilder.eventKeyword(EventKeyword.with("wallet"));
        appEventBuilder.eventDescCN(EventDescCN.with(pcsCountlyData.desCN.desCN));
        appEventBuilder.eventDescEN(EventDescEN.with(pcsCountlyData.desEN.desEn));
        // paramsValue is put as given, and Build.BRAND and Build.MODEL come from the running
        // device; when Env.findDeviceID has no right value, the ID falls back to the literal
        // "unknowDeviceId".
        EventParams eventParams = EventParams.empty().put("event_params_value", pcsCountlyData.paramsValue)
                .put("device_mobile_brand_name", Build.BRAND)
                .put("device_mobile_model_name", Build.MODEL)
                .put("device_id", Env.findDeviceID().rightValue().getOrElse(() -> DeviceID.with("unknowDeviceId")).value);
        appEventBuilder.eventParams(eventParams);

        AppEvent appEvent = appEventBuilder.build();

        Monitor.logEvent(appEvent);
    }

}

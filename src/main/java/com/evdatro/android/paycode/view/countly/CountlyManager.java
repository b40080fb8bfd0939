/*
 * Converts a PCSCountlyData into an AppEvent and sends it through Monitor.logEvent, adding the
 * fixed keyword "PayCode" and the device details.
 */
package com.evdatro.android.paycode.view.countly;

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
	/**
	 * Reads through every wrapper field to reach its string, so pagePosition, iconPosition,
	 * eventName, desCN and desEN must all be non-null before this is called.
	 */
	public static void logEvent(PCSCountlyData countlyData){
		AppEvent.AppEventBuilder builder = AppEvent.builder();
		builder.eventName(EventName.with(countlyData.eventName.name));
		builder.eventPagePosition(EventPagePosition.with(countlyData.pagePosition.pagePosition));
		// The icon position is the one value wrapped with Option.lift; the other fields are passed
		// as plain values.
		builder.eventIconPosition(Option.lift(EventIconPosition.with(countlyData.iconPosition.iconPosition)));
		builder.eventKeyword(EventKeyword.with("PayCode"));
		builder.eventDescCN(EventDescCN.with(countlyData.desCN.desCN));
		builder.eventDescEN(EventDescEN.with(countlyData.desEN.desEn));
		// The event params carry paramsValue, the device brand and model from Build, and the
		// device id. When Env yields no right value, the id falls back to DeviceID
		// "unknowDeviceId".
		builder.eventParams(EventParams.empty().put("event_params_value",countlyData.paramsValue).put("device_mobile_brand_name", Build.BRAND)
				.put("device_mobile_model_name", Build.MODEL)
				.put("device_id", Env.findDeviceID().rightValue().getOrElse(() -> DeviceID.with("unknowDeviceId")).value));

		Monitor.logEvent(builder.build());
	}

}

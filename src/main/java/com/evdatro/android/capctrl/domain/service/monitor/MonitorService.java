/*
 * Turns a captured string into an analytics event. The string is parsed as a URI and reduced to
 * its scheme and authority. That reduced form is logged together with the raw string and packed
 * into an AppEvent. The event params carry the reduced form and the evaluate flag, while the full
 * raw string goes into both description fields.
 */
package com.evdatro.android.capctrl.domain.service.monitor;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.monitor.domain.value.AppEvent;
import com.evdatro.android.monitor.domain.value.EventDescCN;
import com.evdatro.android.monitor.domain.value.EventDescEN;
import com.evdatro.android.monitor.domain.value.EventExtra;
import com.evdatro.android.monitor.domain.value.EventKeyword;
import com.evdatro.android.monitor.domain.value.EventName;
import com.evdatro.android.monitor.domain.value.EventPagePosition;
import com.evdatro.android.monitor.domain.value.EventParams;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;

public final class MonitorService {

    public Result<ModelError, AppEvent> createProcessDataAppEvent(String data, Boolean evaluate) {
        String cap_data = Result.trying(() -> Uri.parse(data))
            .rightValue()
            .map(uri -> {
                String scheme = uri.getScheme();
                String encoded = uri.getAuthority();
                // For the pbqr scheme, except when the authority is kyc-process, the authority is
                // Base64-decoded as UTF-8 text, and the URI is rebuilt and parsed again. The next
                // map therefore keeps the decoded text's own authority. If decoding fails, the raw
                // authority is used unchanged.
                return Uri.parse(
                    scheme + "://" + ("pbqr".equals(scheme) && !"kyc-process".equals(encoded)
                        ? Result.trying(() -> Base64.decode(encoded, Base64.DEFAULT))
                        .rightValue()
                        .map(bs -> new String(bs, StandardCharsets.UTF_8))
                        .getOrElse(() -> encoded) : encoded)
                );
            })
            .map(uri -> uri.getScheme() + "://" + uri.getAuthority())
            .getOrElse(() -> "UnParsableData");
        Log.d("LIB_CAPCTRL_", cap_data + "->" + data);
        // evaluate is turned into its string form with toString, so it must not be null. The event
        // carries no extras and no icon position.
        return Result.lift(
            AppEvent.builder()
                .eventName(EventName.with("CAPCTRL_PROCESS_DATA"))
                .eventDescCN(EventDescCN.with(data))
                .eventDescEN(EventDescEN.with(data))
                .eventKeyword(EventKeyword.with("CAPCTRL"))
                .eventParams(EventParams.empty()
                    .put("cap_data", cap_data)
                    .put("evaluate", evaluate.toString()))
                .eventPagePosition(EventPagePosition.with("CAPCTRL"))
                .eventExtra(EventExtra.empty())
                .eventIconPosition(Option.none())
                .build()
        );
    }
}

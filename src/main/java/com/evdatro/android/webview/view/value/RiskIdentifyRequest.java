package com.evdatro.android.webview.view.value;

import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;

import java.util.List;

/**
 * openRiskIdentify: which identity check the page asks for.
 */
public class RiskIdentifyRequest {
    public String eventType;
    public String identifyTicket;
    public List<IdentifyHint.IdentifyHintMethod> identifyMethods;
}

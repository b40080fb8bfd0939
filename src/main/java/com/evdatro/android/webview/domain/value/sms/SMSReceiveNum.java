package com.evdatro.android.webview.domain.value.sms;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Description:接收短信的手机号
 */
public class SMSReceiveNum extends BaseValue<String> {

    /**
     * Wraps the receiving phone number as a string; no format check here.
     */
    public SMSReceiveNum(String value) {
        super(value);
    }
}

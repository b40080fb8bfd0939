package com.evdatro.android.webview.domain.value.sms;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Description:短信内容
 */
public class SMSContent extends BaseValue<String> {
    /**
     * Wraps the message text as a value; BaseValue receives it unchanged.
     */
    public SMSContent(String value) {
        super(value);
    }
}

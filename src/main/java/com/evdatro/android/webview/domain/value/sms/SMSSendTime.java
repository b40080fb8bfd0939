package com.evdatro.android.webview.domain.value.sms;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Description:短信发送时间
 */
public class SMSSendTime extends BaseValue<Long> {
    /**
     * Takes a boxed Long, so a null time is passed to BaseValue.
     */
    public SMSSendTime(Long value) {
        super(value);
    }
}

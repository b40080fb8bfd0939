package com.evdatro.android.webview.domain.value.sms;

/**
 * Description:短信类型
 */
public enum SMSType {
    /**
     * These codes match SMS.type: 1 means sent and 0 means received.
     */
    SEND(0x1),RECEIVE(0x0);


    public int type;

    SMSType(int type) {
        this.type = type;
    }
}

package com.evdatro.android.webview.domain.value.sms;

/**
 * Description:短信信息
 */
public class SMS {
    //电话号码
    public String phone;
    //短信内容
    public String content;
    //类型：1发送 0接受
    public int type;
    //发送时间
    public long sendingTime;

    /**
     * Null phone or content prints as the text null. type uses the SMSType codes.
     */
    @Override
    public String toString() {
        return "SMS{" +
                "phone=" + phone +
                ", content=" + content +
                ", type=" + type +
                ", sendingTime=" + sendingTime +
                '}';
    }
}

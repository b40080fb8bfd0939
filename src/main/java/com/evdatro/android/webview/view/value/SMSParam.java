package com.evdatro.android.webview.view.value;

/**
 * sendSMS: recipient and text of the message to write.
 */
public class SMSParam {
    public String phoneNumber;
    public String content;
}

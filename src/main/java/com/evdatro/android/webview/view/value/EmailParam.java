package com.evdatro.android.webview.view.value;

/**
 * openEmail: recipient, subject and body of the mail to write.
 */
public class EmailParam {
    public String email;
    public String subject;
    public String content;
}

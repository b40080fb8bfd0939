/*
 * Reply fragment with five dialogue strings; the converter keeps it only if all five are present.
 */
package com.evdatro.android.authorize.domain.repo.scan2login.impl.dto;

public class DialogueResp {
    public String title;
    public String content;
    public String contentPicUrl;
    public String alert;
    public String alertPicUrl;
}

/*
 * A read-only record of one deletion check, filled from the reply and exposed through getters: the
 * icon, title and content to show, plus a jumpMsg and jumpUrl. isPass is kept as a string, not a
 * boolean.
 */
package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;

/**
 * One check before the account can be deleted; isPass is "Y" or "N".
 */
public class CheckItem implements Serializable {
    private String isPass;
    private String icon;
    private String title;
    private String content;
    private String jumpMsg;
    private String jumpUrl;

    public String getIsPass() {
        return isPass;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getJumpMsg() {
        return jumpMsg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}

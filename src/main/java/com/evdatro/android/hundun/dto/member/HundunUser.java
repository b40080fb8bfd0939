/*
 * Serializable user profile with an avatar link, a nickname and a masked mobile number, each
 * starting as an empty string rather than null. Only the avatar link and the nickname have
 * setters, and these return this so calls can be chained.
 */
package com.evdatro.android.hundun.dto.member;

import java.io.Serializable;

public class HundunUser implements Serializable {
    private String headLink = "";
    private String nickname = "";
    private String maskedMobile = "";

    public String getHeadLink() {
        return headLink;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMaskedMobile() {
        return maskedMobile;
    }

    public HundunUser setHeadLink(String headLink) {
        this.headLink = headLink;
        return this;
    }

    public HundunUser setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
}

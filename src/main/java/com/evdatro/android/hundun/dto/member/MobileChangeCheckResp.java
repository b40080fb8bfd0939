/*
 * Serializable response comparing two platform records, master and current, each with a name, a
 * mobile and an original mobile, plus a difference flag and tip text.
 */
package com.evdatro.android.hundun.dto.member;

import com.evdatro.android.hundun.dto.HundunBool;

import java.io.Serializable;

public class MobileChangeCheckResp implements Serializable {
    public HundunBool isDifferent;
    public String tipText;
    public Platform master;
    public Platform current;

    public static class Platform implements Serializable {
        public String name;
        public String mobile;
        public String originMobile;
    }
}

/*
 * Serializable toast payload nesting tip text and a redirect, which pairs a description with a
 * URL.
 */
package com.evdatro.android.hundun.dto.member;

import java.io.Serializable;

public class MobileChangeToastInfo implements Serializable {

    public ToastInfo toastInfo;

    public static class ToastInfo implements Serializable {
        public String tipText;
        public Redirect redirect;

        public static class Redirect implements Serializable {
            public String desc;
            public String url;
        }
    }
}

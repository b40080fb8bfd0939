/*
 * The result of MobileService.mobileChange: a toast holding tip text and a redirect url with its
 * description. Unlike its sibling DTOs, it does not implement Serializable.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

public class MobileChangeResp {

    public ToastInfo toastInfo;

    public static class ToastInfo {
        public String tipText;
        public Redirect redirect;

        public static class Redirect {
            public String url;
            public String desc;
        }
    }
}

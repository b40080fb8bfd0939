/*
 * Carries a parsed short code's dialog and action types, its link and an untyped elementData
 * payload. The nested classes stack their fields, so BtnDetailPic holds showPic, headPortrait,
 * nickName, title and content.
 */
package com.evdatro.android.marketing.domain.value;

import java.io.Serializable;

public class ClipboardData implements Serializable {
    public String dialogType;
    public String actionType;
    public String shortLink;
    public Object elementData;

    public static class BtnDetailPic extends BtnPic {
        public String title;
        public String content;
    }

    public static class BtnPic extends OnlyPic {
        public String headPortrait;
        public String nickName;
    }

    public static class OnlyPic {
        public String showPic;
    }
}

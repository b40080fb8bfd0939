/*
 * Turns clipboard data into a launch action, choosing by actionType. AUTO hands back the short
 * link itself. MANUAL with a known dialogType converts the untyped elementData into one of three
 * nested popup models, each stamped with the short link. elementData is serialized to JSON and
 * parsed again, so whatever generic structure it holds is rebound to the concrete class.
 */
package com.evdatro.android.hundun.dto.marketing;

import android.text.TextUtils;

import com.evdatro.android.hundun.utils.GsonUtils;

import java.io.Serializable;

public class ClipboardData implements Serializable {

    public String shortLink;
    public String actionType;
    public String dialogType;
    public Object elementData;

    /**
     * Gives shortLink only when actionType is exactly "AUTO"; for any other value, including null,
     * the result is null.
     */
    public String autoStart() {
        if (TextUtils.equals(actionType, "AUTO")) {
            return shortLink;
        }
        return null;
    }

    /**
     * Picks the model class from dialogType: for example, MANUAL plus BTN_PIC yields a BtnPic. The
     * result is typed as the base OnlyPic, so callers need instanceof to reach the extra fields. A
     * non-MANUAL action or an unlisted dialogType returns null.
     */
    public OnlyPic OnlyPic() {
        if (TextUtils.equals(actionType, "MANUAL")) {
            if (TextUtils.equals(dialogType, "ONLY_PIC")) {
                // The toJson/fromJson round trip rebinds elementData's generic shape to the target
                // class, and setShortLink then copies the outer shortLink onto it.
                return GsonUtils.fromJson(GsonUtils.toJson(elementData), OnlyPic.class)
                        .setShortLink(shortLink);
            } else if (TextUtils.equals(dialogType, "BTN_PIC")) {
                return GsonUtils.fromJson(GsonUtils.toJson(elementData), BtnPic.class)
                        .setShortLink(shortLink);
            } else if (TextUtils.equals(dialogType, "BTN_DETAIL_PIC")) {
                return GsonUtils.fromJson(GsonUtils.toJson(elementData), BtnDetailPic.class)
                        .setShortLink(shortLink);
            }
        }
        return null;
    }

    public static class OnlyPic {
        public String showPic;
        public String shortLink;
        public OnlyPic setShortLink(String shortLink) {
            this.shortLink = shortLink;
            return this;
        }
    }

    /**
     * Each subclass widens the one before it, so a BtnDetailPic also carries every BtnPic and
     * OnlyPic field.
     */
    public static class BtnPic extends OnlyPic {
        public String nickName;
        public String headPortrait;
    }

    public static class BtnDetailPic extends BtnPic {
        public String title;
        public String content;
    }
}

/*
 * Holds one button's label, URL and action payload and, when execute runs, passes them to
 * whichever callback fits. The callbacks are transient and are attached through chained setters
 * before execute. The close-self URL only calls over; a non-null viewAction goes to action;
 * otherwise the URL goes to runUrl. Each path ends by calling over with true, so a caller can
 * continue once the button has been handled.
 */
package com.evdatro.android.hundun.dto.tips;

import android.text.TextUtils;

import com.evdatro.android.hundun.HundunSideEffect1;

import java.io.Serializable;

public final class BtnView implements Serializable {
    public final String viewName;
    public final String viewUrl;
    public final Object viewAction;

    /**
     * These callbacks are transient, so a deserialized instance carries only the three public
     * fields and needs the setters called again before execute does anything.
     */
    private transient HundunSideEffect1<String> runUrl;
    private transient HundunSideEffect1 action;
    private transient HundunSideEffect1<Boolean> over;


    public BtnView(String viewName, String viewUrl, Object viewAction) {
        this.viewName = viewName;
        this.viewUrl = viewUrl;
        this.viewAction = viewAction;
    }


    public BtnView setRunUrl(HundunSideEffect1<String> runUrl) {
        this.runUrl = runUrl;
        return this;
    }


    public BtnView setAction(HundunSideEffect1 runAction) {
        this.action = runAction;
        return this;
    }


    public BtnView setOver(HundunSideEffect1<Boolean> over) {
        this.over = over;
        return this;
    }

    public void execute() {
        if (TextUtils.equals(this.viewUrl, "route://native/close-self")) {
            if (this.over != null) {
                try {
                    this.over.act(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // viewAction takes precedence over viewUrl: when both are set, only action runs and the
        // URL is ignored.
        if (viewAction != null) {

            try {
                if (this.action != null) {
                    this.action.act(this.viewAction);
                }

                if (this.over != null) {
                    this.over.act(true);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            try {
                // A null or empty URL skips runUrl but still reaches over below.
                if (runUrl != null && !TextUtils.isEmpty(this.viewUrl)) {

                    this.runUrl.act(this.viewUrl);

                }
                if (this.over != null) {
                    this.over.act(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}

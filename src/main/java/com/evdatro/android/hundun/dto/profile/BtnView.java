/*
 * Button description whose name, URL and untyped action object are final fields, each assigned
 * once in the constructor and never changed afterwards.
 */
package com.evdatro.android.hundun.dto.profile;

import java.io.Serializable;

@Deprecated
public final class BtnView implements Serializable {

    public final String viewName;

    public final String viewUrl;

    public final Object viewAction;

    public BtnView(String viewName, String viewUrl, Object viewAction) {
        this.viewName = viewName;
        this.viewUrl = viewUrl;
        this.viewAction = viewAction;
    }
}

/*
 * Abstract base API type that fixes the API name as applet.
 */
package com.evdatro.android.applet.api;

import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class AppletApi extends ApiUtils.BaseApi {
    public static final String ApiName = "applet";
}

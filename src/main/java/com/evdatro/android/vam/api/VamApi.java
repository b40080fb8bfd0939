package com.evdatro.android.vam.api;

import android.app.Activity;

import com.evdatro.lego.android.base.utils.ApiUtils;

/**
 * Entry points of the virtual account module ("vam" routes): receive opens the screen the account's
 * activation state calls for (params may carry a "url" to open once the account is open); start
 * is receive without params.
 */
public abstract class VamApi extends ApiUtils.BaseApi {
    public static final String ApiName = "vam";

    public abstract void receive(Activity activity);

    public abstract void receive(Activity activity, String params);

    public abstract void start(Activity activity);
}

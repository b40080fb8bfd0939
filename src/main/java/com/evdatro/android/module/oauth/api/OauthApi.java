/*
 * Declares the abstract contract, registered under the API name "oauth", for UAE Pass data
 * sharing, NYU authorization and its result, and error dialogs. Overloads let callers omit the
 * access data or the event callback.
 */
package com.evdatro.android.module.oauth.api;

import android.app.Activity;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.dto.login.UaePassAccessData;
import com.evdatro.lego.android.base.utils.ApiUtils;

public abstract class OauthApi extends ApiUtils.BaseApi {
    public static final String ApiName = "oauth";

    /**
     * Distinct int identifiers for the NYU update, NYU and UAE Pass flows, followed by string keys
     * and an NYU error code value shared with callers.
     */
    public static final int OAUTH_UPDATE_NYU = 9997;
    public static final int OAUTH_NYU = 9998;
    public static final int OAUTH_UAEPASS = 9999;

    public static final String OAUTH_ERRORCODE = "ERROR_CODE";
    public static final String OAUTH_CARDID = "cardId";
    public static final String OAUTH_NYU_ERRORCODE = "-23";

    public abstract void uaepassDataSharing(Activity activity);

    public abstract void uaepassDataSharing(Activity activity, UaePassAccessData accessData);

    public abstract void nyuOauth(Activity activity);

    public abstract void nyuOauthResult(Activity activity, String codeResult);

    public abstract void showOauthErrorDialog(Activity activity, String msg);

    public abstract void showOauthErrorDialog(Activity activity, String msg, EventDistribution.Callback callbacks);

    public abstract void nyuUpdateOauth(Activity activity, EventDistribution.Callback callbacks);

}

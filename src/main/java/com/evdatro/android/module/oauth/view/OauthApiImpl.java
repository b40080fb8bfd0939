/*
 * Implements OauthApi by forwarding NYU verification to NewYorkStudentCardVerifyActivity or to the
 * static NewYorkUniOauthHelper. UAE Pass data sharing is sent to UaePassDataSharingActivity.
 * Activity-based flows return through the caller's onActivityResult with request codes OAUTH_NYU
 * or OAUTH_UAEPASS; helper-based flows return through the callback stored in
 * NewYorkUniOauthHelper.oauthCallback.
 */
package com.evdatro.android.module.oauth.view;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.dto.login.UaePassAccessData;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.module.oauth.nyu.NewYorkStudentCardVerifyActivity;
import com.evdatro.android.module.oauth.nyu.NewYorkUniOauthHelper;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.DialogUtils;

public class OauthApiImpl extends OauthApi {

    @Override
    public void nyuOauth(Activity activity) {
        Intent intent = new Intent(activity, NewYorkStudentCardVerifyActivity.class);
        activity.startActivityForResult(intent, OAUTH_NYU);
    }

    @Override
    public void nyuUpdateOauth(Activity activity, EventDistribution.Callback callback) {
        // The callback is stored in a static field before goOauth runs, so each call replaces the
        // previous callback; this entry passes 1 and the retry path passes 0.
        NewYorkUniOauthHelper.oauthCallback = callback;
        NewYorkUniOauthHelper.goOauth(1);
    }

    @Override
    public void nyuOauthResult(Activity activity, String params) {
        NewYorkUniOauthHelper.nyuOauthResult(activity, params);
    }

    @Override
    public void showOauthErrorDialog(Activity activity, String errorCode) {
        // Delegates with a null callback, so a retry from this dialog stores null as the helper's
        // callback.
        showOauthErrorDialog(activity, errorCode, null);
    }

    @Override
    public void showOauthErrorDialog(Activity activity, String errorCode, EventDistribution.Callback callback) {
        // Only error codes that the helper classifies as an oauth failure show the dialog; any
        // other code does nothing.
        if (NewYorkUniOauthHelper.isOauthFail(errorCode)) {
            DialogUtils.showDialog(activity, StringResource.getStringByKey("error_NYU_authentication",
                            "Your identification authentication has been failed. Please retry again."),
                    StringResource.getStringByKey("PXRP_Common_BACK", "Back"),
                    StringResource.getStringByKey("tip_retry", "Retry"),
                    true, null, v -> {
                        // On Retry, the static callback is replaced before verification restarts,
                        // so the retry result goes to this call's callback.
                        NewYorkUniOauthHelper.oauthCallback = callback;
                        NewYorkUniOauthHelper.goOauth(0);
                    });
        }
    }

    @Override
    public void uaepassDataSharing(Activity activity) {
        // Without an extra, the activity starts with null access data, so requestDV logs in before
        // DV.
        uaepassDataSharing(activity, null);
    }

    @Override
    public void uaepassDataSharing(Activity activity, UaePassAccessData accessData) {
        Intent intent = new Intent(activity, UaePassDataSharingActivity.class);
        if (accessData != null) {
            // Stored under the key the activity reads back with getParcelableExtra.
            intent.putExtra(UaePassDataSharingActivity.ACCESSDATA, accessData);
        }
        // The caller gets RESULT_OK under OAUTH_UAEPASS only when the DV callback reports true.
        activity.startActivityForResult(intent, OAUTH_UAEPASS);
    }

}

package com.evdatro.android.module.oauth.nyu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.api.NyuCardApi;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;

/**
 * NYU student card sign-in: opens the verify screen, and binds (or re-binds) the card with the
 * authorization code the sign-in returns.
 */
public class NewYorkUniOauthHelper {
    /**
     * The caller waiting for a re-bind; told once, then cleared.
     */
    public static EventDistribution.Callback oauthCallback;

    /** 0 binds a new card, 1 replaces the bound one. */
    private static int oauthType;

    public static void goOauth(int type) {
        oauthType = type;
        Activity top = ActivityUtils.getTopActivity();
        if (top != null) {
            top.startActivity(new Intent(top, NewYorkStudentCardVerifyActivity.class));
        }
    }

    /**
     * codeResult is the authorization code of the NYU sign-in. The card is bound with it and the
     * waiting callback hears the card id, or the error message.
     */
    public static void nyuOauthResult(Activity activity, String codeResult) {
        int type = oauthType;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
            @Override
            public ApiResult<String> doInBackground() {
                return type == 1 ? NyuCardApi.inst.studentCardChangeBind(codeResult) : NyuCardApi.inst.studentCardBind(codeResult);
            }

            @Override
            public void onSuccess(ApiResult<String> result) {
                EventDistribution.Callback callback = oauthCallback;
                oauthCallback = null;
                result.onSuccess(cardId -> {
                    if (callback != null) {
                        callback.onResult(true, cardId);
                    }
                });
                result.onError(error -> {
                    if (callback != null) {
                        callback.onResult(false, error.show());
                    }
                });
            }
        });
    }

    /**
     * True for the error code of a failed NYU authentication.
     */
    public static boolean isOauthFail(String errorCode) {
        return !TextUtils.isEmpty(errorCode) && TextUtils.equals(errorCode, OauthApi.OAUTH_NYU_ERRORCODE);
    }
}

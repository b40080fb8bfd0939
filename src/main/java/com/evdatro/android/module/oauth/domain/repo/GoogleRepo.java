package com.evdatro.android.module.oauth.domain.repo;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

/**
 * Sign-in opens with startActivityForResult. The result must be passed back with the same request
 * code to yield the account.
 */
public interface GoogleRepo {

    /**
     * @param activity    context
     * @param requestCode Android Callback ID
     * @return Right(Nothing.instance) or Left(error)
     */
    Result<ModelError, Nothing> loginGoogle(Activity activity, int requestCode);

    /**
     * get Oauth Result {code, idToken}
     *
     * @param requestCode Android Callback ID
     * @param resultCode  Android Callback State
     * @param data        Android Callback Data
     * @return Right(OauthResult) or Left(error)
     */
    Result<ModelError, OauthResult> onGoogleActivityResult(int requestCode, int resultCode, Intent data);
}

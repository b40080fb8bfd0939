/*
 * Forwards HuaWei sign-in to the repository from huaWeiRepo() in two steps. loginHuaWei starts it
 * with a caller-chosen request code, and onHuaWeiActivityResult passes the activity result back,
 * yielding an OauthResult as the success value.
 */
package com.evdatro.android.module.oauth.domain.service;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface HuaWeiService extends SupportServiceComponent {
    default Result<ModelError, Nothing> loginHuaWei(Activity activity, int requestCode) {
        return huaWeiRepo().loginHuaWei(activity, requestCode);
    }

    default Result<ModelError, OauthResult> onHuaWeiActivityResult(int requestCode, int resultCode, Intent data) {
        return huaWeiRepo().onHuaWeiActivityResult(requestCode, resultCode, data);
    }
}

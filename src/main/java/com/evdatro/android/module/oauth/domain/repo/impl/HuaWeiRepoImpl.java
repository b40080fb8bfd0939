/*
 * Runs Huawei ID sign-in. It builds auth params asking for an ID token, id, email and profile, and
 * starts the service's sign-in intent under the caller's request code. The returned intent is
 * later parsed into an OauthResult with ID token, access token and authorization code. Failures
 * thrown inside Result.trying become a Left via ModelError::fromLocalException.
 */
package com.evdatro.android.module.oauth.domain.repo.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.oauth.domain.repo.HuaWeiRepo;
import com.evdatro.android.module.oauth.domain.value.Platform;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class HuaWeiRepoImpl implements HuaWeiRepo {

    @Override
    public Result<ModelError, Nothing> loginHuaWei(Activity activity, int requestCode) {
        return Result.trying(() -> {
            Log.d("LIB_OAUTH", "loginHuaWei");
            Objects.requireNonNull(activity, "activity can't be null");
            HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                    .setIdToken()
                    .setId()
                    .setEmail()
                    .setProfile()
                    .createParams();
            HuaweiIdAuthService service = HuaweiIdAuthManager.getService(activity, authParams);
            // The result comes back through the activity's onActivityResult with this requestCode,
            // not through a return value.
            activity.startActivityForResult(service.getSignInIntent(), requestCode);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, OauthResult> onHuaWeiActivityResult(int requestCode, int resultCode, Intent data) {
        return Result.trying(() -> {
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            // requestCode and resultCode are not consulted; the outcome comes only from the parsed
            // task.
            Objects.requireNonNull(authHuaweiIdTask, "task can't be null");
            OauthResult result = null;
            // A failed task or a null result leaves result null, and the check below turns that
            // into a NullPointerException, so the caller gets a Left carrying that message instead
            // of a partial result.
            if (authHuaweiIdTask.isSuccessful() && authHuaweiIdTask.getResult() != null) {
                result = new OauthResult();
                AuthHuaweiId authHuaweiId = authHuaweiIdTask.getResult();
                result.provider = Platform.HMS.getValue();
                result.idToken = authHuaweiId.getIdToken();
                result.accessToken = authHuaweiId.getAccessToken();
                result.code = authHuaweiId.getAuthorizationCode();
            }
            Objects.requireNonNull(result, "hua wei get id token failed");
            return result;
        }).mapLeft(ModelError::fromLocalException);
    }
}

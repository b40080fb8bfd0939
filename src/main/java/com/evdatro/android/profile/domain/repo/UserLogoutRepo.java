/*
 * Calls of the user logout flow, each needing the user's credential and returning a Result typed
 * by ModelError and its answer. The calls cover the init, the reasons to pick from and saving one,
 * a logout check, a balance query, the identity methods to use, and the final logout request.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.hundun.dto.delete.CheckLogoutRsp;
import com.evdatro.android.profile.domain.entity.IdentifyMethodsRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRsp;
import com.evdatro.android.hundun.dto.delete.QueryBalanceRsp;
import com.evdatro.android.hundun.dto.delete.QueryReasonRsp;
import com.evdatro.android.hundun.dto.delete.SaveReasonRequest;
import com.evdatro.android.profile.domain.entity.SaveReasonRsp;
import com.evdatro.android.hundun.dto.delete.UserLogoutRsp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface UserLogoutRepo {

    /**
     * Only saveReason, identifyMethods and logout take a request body; the other four are keyed by
     * the credential alone.
     */
    Result<ModelError, UserLogoutRsp> logoutInit(UserCredential userCredential);

    Result<ModelError, QueryReasonRsp> queryReason(UserCredential userCredential);

    Result<ModelError, SaveReasonRsp> saveReason(UserCredential userCredential, SaveReasonRequest req);

    Result<ModelError, CheckLogoutRsp> checkLogout(UserCredential userCredential);

    Result<ModelError, QueryBalanceRsp> queryBalance(UserCredential userCredential);

    Result<ModelError, IdentifyHint> identifyMethods(UserCredential userCredential, IdentifyMethodsRequest req);

    Result<ModelError, LogoutRsp> logout(UserCredential userCredential, LogoutRequest req);
}

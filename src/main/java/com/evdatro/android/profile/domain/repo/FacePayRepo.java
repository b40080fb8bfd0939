/*
 * Declares the face-pay operations on a user's account. Each takes the logged-in credential and
 * returns either a ModelError or a typed value. Opening face pay is split into separate apply,
 * verify and confirm calls, and only confirm takes extra inputs: an identity ticket and a file
 * tag. Query and close both yield a FacePayState, while facePayChange reports success only.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.value.CommandResult;
import com.evdatro.android.profile.domain.value.facepay.FacePayOpenApply;
import com.evdatro.android.profile.domain.value.facepay.FacePayState;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.math.BigDecimal;

public interface FacePayRepo {
    /**
     * Reads the current face-pay state and takes nothing but the credential.
     */
    public Result<ModelError, FacePayState> facePayQuery(UserCredential userCredential );
    //获取facePay token，代入前端SDK 开通
    public Result<ModelError, FacePayOpenApply> facePayOpen(UserCredential userCredential );
    //开通结果查询 check
    public Result<ModelError, CommandResult> facePayOpenCheck(UserCredential userCredential );
    //开通结果查询 inform
    public Result<ModelError, CommandResult> facePayOpenConfirm(UserCredential userCredential , IdentifyTicket identifyTicket, String fileTag);

    /**
     * Returns a FacePayState after closing, not an empty success, so callers get the resulting
     * state in the same call.
     */
    public Result<ModelError, FacePayState> facePayClose(UserCredential userCredential );
    //FacePay更新限额
    public Result<ModelError, Nothing> facePayChange(UserCredential userCredential, BigDecimal newAmountLimit );
}

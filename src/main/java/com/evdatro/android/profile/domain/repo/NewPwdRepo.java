/*
 * Declares the password modify, set and reset calls. modifyPwdInit, modifyPwdCheck and pwdSet
 * require a logged-in UserCredential. The two reset calls instead take an Option<UserCredential>,
 * so they can be made with or without a session.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.repo.impl.dto.PwdInitRsp;
import com.evdatro.android.profile.domain.value.resetpwd.PwdModifyRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdResetRequest;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetBean;
import com.evdatro.android.profile.domain.value.resetpwd.PwdSetRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface NewPwdRepo {

    /**
     * dialogShowCategory is a plain string; this interface does not restrict its values.
     */
    public Result<ModelError, PwdInitRsp> modifyPwdInit(UserCredential credential, String dialogShowCategory );
    public Result<ModelError, PwdSetBean> modifyPwdCheck(UserCredential credential, PwdModifyRequest pwdModifyRequest );
    /**
     * Returns the same PwdSetBean type as modifyPwdCheck.
     */
    public Result<ModelError, PwdSetBean> pwdSet(UserCredential credential, PwdSetRequest pwdSetRequest );

    /**
     * Besides the optional credential, this call also takes a userToken string, which the modify
     * flow does not use.
     */
    public Result<ModelError, PwdInitRsp> resetPwdInit(Option<UserCredential> credential, String dialogShowCategory, String userToken );
    public Result<ModelError, PwdResetBean> resetPwdCheck(Option<UserCredential> credential, PwdResetRequest pwdResetRequest);

}

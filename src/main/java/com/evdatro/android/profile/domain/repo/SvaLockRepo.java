/*
 * Declares calls to lock, unlock and query the SVA status, plus identityItemQuery, which returns
 * an IdentifyHint for a given event string.
 */
package com.evdatro.android.profile.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.repo.impl.dto.SvaStatusRsp;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface SvaLockRepo {
    /**
     * lockSva and unLockSva both take an identityItem string and, like querySvaStatus, return
     * SvaStatusRsp.
     */
    public Result<ModelError, SvaStatusRsp> lockSva(UserCredential credential,String identityItem);
    public Result<ModelError, IdentifyHint> identityItemQuery(UserCredential credential,String event);
    public Result<ModelError, SvaStatusRsp> unLockSva(UserCredential credential,String identityItem);
    public Result<ModelError, SvaStatusRsp> querySvaStatus(UserCredential credential);
}

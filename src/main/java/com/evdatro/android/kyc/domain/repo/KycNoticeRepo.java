/*
 * Lists the messages for a scene string for the credential's user, returning a ModelError or a
 * QueryMessageListResp.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.hundun.dto.kyc.QueryMessageListResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface KycNoticeRepo {

    Result<ModelError, QueryMessageListResp> queryMessageList(UserCredential userCredential, String scene);
}

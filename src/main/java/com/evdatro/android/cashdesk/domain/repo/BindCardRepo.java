package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.repo.impl.request.OAuthCondition;
import com.evdatro.android.cashdesk.domain.repo.impl.request.bindcard.BindCardTermsReq;
import com.evdatro.android.cashdesk.domain.repo.impl.response.BindCardContracts;
import com.evdatro.android.cashdesk.domain.repo.impl.response.OAuthToken;
import com.evdatro.android.cashdesk.domain.repo.impl.response.message.MessageResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface BindCardRepo {
    Result<ModelError, MessageResponse> queryNoticeMsg(UserCredential userCredential);

    Result<ModelError, BindCardContracts> queryTerms(UserCredential userCredential, BindCardTermsReq bindCardTermsReq);

    Result<ModelError, OAuthToken> getAccessToken(UserCredential userCredential, OAuthCondition condition);

}

/*
 * Bind-card queries that each fetch the current user credential and forward it, with any request
 * object, to the matching bindCardRepo() call. A failed credential lookup is returned without
 * touching the repo.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.repo.impl.request.OAuthCondition;
import com.evdatro.android.cashdesk.domain.repo.impl.request.bindcard.BindCardTermsReq;
import com.evdatro.android.cashdesk.domain.repo.impl.response.BindCardContracts;
import com.evdatro.android.cashdesk.domain.repo.impl.response.OAuthToken;
import com.evdatro.android.cashdesk.domain.repo.impl.response.message.MessageResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

interface BindCardService extends ServiceComponentsSupport {
    default Result<ModelError, MessageResponse> queryNoticeMsg() {
        return Session.currentUserCredential().flatMap(us ->
                bindCardRepo().queryNoticeMsg(us)
        );
    }

    default Result<ModelError, BindCardContracts> queryTerms(BindCardTermsReq tradeOrderReq) {
        return Session.currentUserCredential().flatMap(us ->
                bindCardRepo().queryTerms(us, tradeOrderReq)
        );
    }

    default Result<ModelError, OAuthToken> getAccessToken(OAuthCondition oAuthCondition) {
        return Session.currentUserCredential().flatMap(us ->
                bindCardRepo().getAccessToken(us, oAuthCondition)
        );
    }


}

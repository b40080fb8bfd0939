/*
 * Protocol upgrade calls that read the session credential and forward it, with the request or
 * protocol string, to paymentMethodProtocolUpgradeRepo(). The repo's Option is returned unchanged,
 * so a successful call with no data is distinct from a failure.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.repo.impl.request.ProtocolUpgradeRequest;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolResponse;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolSignResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface PaymethodProtocolService extends ServiceComponentsSupport {
    /**
     * 升级协议 查询协议
     */
    default Result<ModelError, Option<ProtocolResponse>> queryProtocol(ProtocolUpgradeRequest request) {
        // An empty Option means the query succeeded but returned no protocol. A failure means the
        // credential lookup or the repo call failed.
        return Session.currentUserCredential().flatMap(us ->
                paymentMethodProtocolUpgradeRepo().queryProtocol(us, request)
        );
    }

    /**
     * 升级协议 开通协议
     */
    default Result<ModelError, Option<ProtocolSignResponse>> signProtocol(String protocol) {
        // The protocol string is passed through unchanged. Its result list is a
        // ProtocolSignResponse.
        return Session.currentUserCredential().flatMap(us ->
                paymentMethodProtocolUpgradeRepo().signProtocol(us, protocol)
        );
    }
}

/*
 * Looks up the marketing red packet for an order on behalf of the user signed in to the current
 * session.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.value.result.MarketingRedPacket;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface QueryMarketingRedPacket extends ServiceComponentsSupport {
    default Result<ModelError, MarketingRedPacket> queryMarketingRedPacket(String orderNo) {
        // The repository is reached through flatMap on the session credential, so it receives that
        // credential along with the order number.
        return Session.currentUserCredential().flatMap(marketingUserCredential ->
                marketRedPacketRepo().queryMarketingRedPacket(marketingUserCredential, orderNo));
    }
}

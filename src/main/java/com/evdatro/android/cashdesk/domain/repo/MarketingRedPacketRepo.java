package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.value.result.MarketingRedPacket;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface MarketingRedPacketRepo {
    Result<ModelError, MarketingRedPacket> queryMarketingRedPacket(UserCredential userCredential, String orderNo);

}

package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.repo.impl.request.ProtocolUpgradeRequest;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolResponse;
import com.evdatro.android.cashdesk.domain.repo.impl.response.protocol.ProtocolSignResponse;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface PaymentMethodProtocolUpgradeRepo {
    Result<ModelError, Option<ProtocolResponse>> queryProtocol(UserCredential userCredential, ProtocolUpgradeRequest protocolUpgradeRequest);

    Result<ModelError, Option<ProtocolSignResponse>> signProtocol(UserCredential userCredential, String token);

}

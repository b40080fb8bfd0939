package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.value.payment.BizType;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResultDetail;
import com.evdatro.android.cashdesk.domain.value.share.ShareDetail;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface PaymentResultRemoteRepo {
    Result<ModelError, PaymentResultDetail> queryPaymentResultDetail(UserCredential userCredential, Option<UniOrderToken> token, Option<BizType> bizType, String OrderNo);

    Result<ModelError, ShareDetail> queryShareDetail(UserCredential userCredential, String tradeOrderNo);

}

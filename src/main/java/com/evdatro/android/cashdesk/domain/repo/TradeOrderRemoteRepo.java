package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.value.iap.IAPChallenge;
import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentCredential;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import java.util.List;

public interface TradeOrderRemoteRepo {
    Result<ModelError, UniOrder> queryUniOrderConfirmInformation(UniOrderToken uniOrderToken, UserCredential userCredential, Option<List<Coupon>> choosedoupons, Option<GPointParam> gPointParam);

    Result<ModelError, PaymentResult> payTradeOrder(UserCredential userCredential, UniOrderToken uniOrderToken, PaymentCredential paymentCredential, Option<IAPChallenge> iapChallenge);

}

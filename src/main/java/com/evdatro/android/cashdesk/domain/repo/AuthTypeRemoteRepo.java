package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethodAuth;
import com.evdatro.android.cashdesk.domain.value.verify.IdentifyVerify;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import java.util.List;

public interface AuthTypeRemoteRepo {
    Result<ModelError, IdentifyVerify> queryCashDeskAuthentication(UserCredential userCredential, UniOrderToken uniOrderToken, String payMethodShortNo, int screenWidth, int screenHeight, PaymentMethodAuth paymentAuthInfo, Option<List<Coupon>> discountBeanList, Option<GPointParam> gPointBean);

}

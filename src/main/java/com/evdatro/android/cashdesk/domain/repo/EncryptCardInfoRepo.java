package com.evdatro.android.cashdesk.domain.repo;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.CardInfo;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentAuthExtra;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface EncryptCardInfoRepo {
    Result<ModelError, PaymentAuthExtra.QuickPayExtra> encryptCardInfoToQuickPay(UserCredential user, CardInfo cardInfo);

}

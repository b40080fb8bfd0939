/*
 * Covers two steps of a card top-up. depositInit gives the DepositAccountType listing the accounts
 * that can be topped up, and depositSubmit sends a DepositSubmitRequest and gets back the order to
 * pay. Either step can fail with a ModelError.
 */
package com.evdatro.android.eatm.domain.repo;

import com.evdatro.android.eatm.domain.entity.DepositAccountType;
import com.evdatro.android.eatm.domain.entity.DepositSubmitBean;
import com.evdatro.android.eatm.domain.entity.request.DepositSubmitRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CashInWithCardRepo {

    Result<ModelError, DepositAccountType> depositInit(UserCredential userCredential);

    Result<ModelError, DepositSubmitBean> depositSubmit(DepositSubmitRequest submitRequest, UserCredential userCredential);
}

/*
 * Declares the cash-gift check call. Given the user's credential and a check request, it returns
 * either a ModelError or the check result bean.
 */
package com.evdatro.android.cashgift.domain.repo;

import com.evdatro.android.cashgift.domain.value.RedPkgCheckBean;
import com.evdatro.android.cashgift.domain.value.RedPkgCheckRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface RedPacketCheckRepo {
    Result<ModelError, RedPkgCheckBean> openCashGiftCheck(UserCredential user, RedPkgCheckRequest request);
}

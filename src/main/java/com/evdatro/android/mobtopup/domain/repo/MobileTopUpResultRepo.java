/*
 * Contract for fetching the outcome of one top-up order: a credential and a
 * MobileTopUpOrderDetailRequest go in, and a MobileTopUpOrderResultBean or a ModelError comes out.
 */
package com.evdatro.android.mobtopup.domain.repo;

import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderDetailRequest;
import com.evdatro.android.mobtopup.domain.entity.result.MobileTopUpOrderResultBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface MobileTopUpResultRepo {

    Result<ModelError, MobileTopUpOrderResultBean> queryOrderDetail(UserCredential credential, MobileTopUpOrderDetailRequest request);
}

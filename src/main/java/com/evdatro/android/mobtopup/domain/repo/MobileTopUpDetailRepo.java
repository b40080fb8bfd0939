/*
 * Contract for loading one top-up bill's detail: a credential and a BillTradeDetailRequest go in,
 * and a BillDetailBean or a ModelError comes out.
 */
package com.evdatro.android.mobtopup.domain.repo;

import com.evdatro.android.mobtopup.domain.entity.detail.BillDetailBean;
import com.evdatro.android.mobtopup.domain.entity.detail.BillTradeDetailRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface MobileTopUpDetailRepo {

    Result<ModelError, BillDetailBean> billDetail(UserCredential userCredential, BillTradeDetailRequest bean);
}

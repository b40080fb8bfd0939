/*
 * Contract for loading the list of past top-up bills: a credential and a PayBillListRequest go in,
 * and a PayBillListBean or a ModelError comes out.
 */
package com.evdatro.android.mobtopup.domain.repo;

import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListBean;
import com.evdatro.android.mobtopup.domain.entity.histroy.PayBillListRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface MobileTopUpHistroyRepo {

    Result<ModelError, PayBillListBean> billList(UserCredential userCredential, PayBillListRequest bean);
}

/*
 * Loads the user's bills that match a PayBillListRequest condition, returning a Result typed by
 * ModelError and PayBillListBean.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListBean;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface BillHistoryRepo {
    Result<ModelError, PayBillListBean> billList(UserCredential user, PayBillListRequest condition);

}

/*
 * Loads the filter choices for the bill list. The call needs only the user's credential and
 * returns a ModelError or the conditions.
 */
package com.evdatro.android.payment.wallet.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.bill.QueryFilterConditionBean;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface BillFilterConditionRepo {
    Result<ModelError, QueryFilterConditionBean> queryFilterCondition(UserCredential user);

}

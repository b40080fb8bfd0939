/*
 * Runs one paged query of eATM orders: an OrderRequest, a caller-given tag string and the
 * credential go in, and a CashOrderBean page or a ModelError comes out.
 */
package com.evdatro.android.eatm.domain.repo;

import com.evdatro.android.eatm.domain.entity.CashOrderBean;
import com.evdatro.android.eatm.domain.entity.request.OrderRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface CashOrderRepo {

    Result<ModelError, CashOrderBean> queryOrderPage(OrderRequest orderRequest, String tag, UserCredential userCredential);
}

/*
 * Split-bill creation: init reports a boolean, which CreateRepoImpl takes from an isExistSplitBill
 * flag, and createSplitBill returns the new bill number as a String.
 */
package com.evdatro.android.splitbill.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.value.SplitBillRequestOrderData;
import com.evdatro.android.unbreakable.Result;

public interface CreateRepo {

    Result<ModelError, Boolean> init(UserCredential it);

    Result<ModelError, String>  createSplitBill(UserCredential it, SplitBillRequestOrderData req);

}

/*
 * Fetches SplitBillInfoData for a bill and one of its sub-bills, or a ModelError on failure.
 */
package com.evdatro.android.splitbill.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.value.SplitBillInfoData;
import com.evdatro.android.unbreakable.Result;

public interface ResultRepo {

    Result<ModelError, SplitBillInfoData> querySplitBillInfo(UserCredential it,String billNo,String subBillNo);
}

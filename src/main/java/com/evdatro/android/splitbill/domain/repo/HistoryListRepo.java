/*
 * Paged lists of split bills for the signed-in user, covering those the user requested and those
 * the user took part in. Both take the same PageData and return SplitBillHistoryListRsp.
 */
package com.evdatro.android.splitbill.domain.repo;

import com.evdatro.android.base.value.PageData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillHistoryListRsp;
import com.evdatro.android.unbreakable.Result;

public interface HistoryListRepo {

    Result<ModelError,SplitBillHistoryListRsp> queryMyRequestSplitBill(UserCredential it, PageData req);

    Result<ModelError,SplitBillHistoryListRsp> queryParticipatedSplitBill(UserCredential it, PageData req);
}

/*
 * Split-bill collection operations, each authenticated with a UserCredential and returning a
 * Result whose left side is a ModelError: reading a bill's receive info, closing a bill, sending a
 * bill and sending a reminder.
 */
package com.evdatro.android.splitbill.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SendSplitBillReq;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillCloseRsp;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillCollectRsp;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface CollectRepo {
    Result<ModelError, SplitBillCollectRsp> queryBillReceiveInfo(UserCredential it, String billNo);

    Result<ModelError, SplitBillCloseRsp> closeSplitBill(UserCredential it, String billNo);

    /**
     * On success this carries only Nothing, so no response data comes back.
     */
    Result<ModelError, Nothing> sendSplitBill(UserCredential it, SendSplitBillReq req);

    Result<ModelError, Nothing> sendReminder(UserCredential it, String billNo);
}

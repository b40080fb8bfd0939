/*
 * Looks up one crypto order by its id, with separate calls for an ordinary order and for a
 * withdrawal, each taking the user's credential and giving the detail or a ModelError.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.value.history.CryptoOrderInfo;
import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawDetailInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What CryptoOrderDetailRepoImpl serves; the services reach it through ApplicationService. */
public interface CryptoOrderDetailRepo {
    Result<ModelError, CryptoOrderInfo> queryOrderDetail(UserCredential credential, String orderId);
    Result<ModelError, CryptoWithdrawDetailInfo> queryWithdrawDetail(UserCredential credential, String orderId);
}


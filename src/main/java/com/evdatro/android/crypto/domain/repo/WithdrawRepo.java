/*
 * Withdrawal calls for one user: the networks an asset can be withdrawn on, submitting a
 * withdrawal, and confirming it with a ticket. Confirmation returns a CryptoWithdrawDetailInfo,
 * the same type CryptoOrderDetailRepo.queryWithdrawDetail returns.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.value.history.CryptoWithdrawDetailInfo;
import com.evdatro.android.crypto.domain.value.withdraw.NetworkList;
import com.evdatro.android.crypto.domain.value.withdraw.WithdrawSubmitRequest;
import com.evdatro.android.crypto.domain.value.withdraw.WithdrawSubmitResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/** What WithdrawRepoImpl serves; the services reach it through ApplicationService. */
public interface WithdrawRepo {
    Result<ModelError, NetworkList> queryNetwork(UserCredential credential, String assetCode);
    Result<ModelError, WithdrawSubmitResult> applyWithdraw(UserCredential credential, WithdrawSubmitRequest withdrawSubmitRequest);
    Result<ModelError, CryptoWithdrawDetailInfo> confirmWithdraw(UserCredential credential, String identifyTicket);
}


/*
 * Declares remote queries on the bank transfer history: the transfers for a
 * TransferHistoryRequest, and the progress of one order. Each returns a Result with the data or a
 * ModelError.
 */
package com.evdatro.android.withdraw.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.request.TransferHistoryRequest;
import com.evdatro.android.withdraw.domain.value.PaymentOrderNo;
import com.evdatro.android.withdraw.domain.value.Token;
import com.evdatro.android.withdraw.domain.value.TransferListData;
import com.evdatro.android.withdraw.domain.value.TransferProgressData;
import java.util.List;

public interface TransferHistoryRepo {

    Result<ModelError, List<TransferListData>> queryTransferList(UserCredential token, TransferHistoryRequest transferHistoryRequest);

    /**
     * Looks up one order by its PaymentOrderNo together with its Token.
     */
    Result<ModelError, TransferProgressData> queryTransactionDetail(UserCredential token, PaymentOrderNo orderNo, Token cardToken);
}

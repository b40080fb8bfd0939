/*
 * Contract for submitting a transfer for the user behind a credential, yielding either a
 * ModelError or the TransferSubmitData built from the server's reply.
 */
package com.evdatro.android.withdraw.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.request.TransferSubmitRequest;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;

public interface TransferRemoteRepo {
    Result<ModelError, TransferSubmitData> transfer(UserCredential userCredential, TransferSubmitRequest transferSubmitRequest);
}

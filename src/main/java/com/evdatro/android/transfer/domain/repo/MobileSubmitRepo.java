/*
 * Remote port that submits a mobile transfer, built as a MobileTransferSubmitRequest, under the
 * user's credential; the result is the server's MobileTransferSubmitBean or a ModelError.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferSubmitBean;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferSubmitRequest;
import com.evdatro.android.unbreakable.Result;

public interface MobileSubmitRepo {

    Result<ModelError, MobileTransferSubmitBean> submitMobileTransfer(UserCredential userCredential, MobileTransferSubmitRequest request);
}

/*
 * Remote port that sends raw scanned QR text with the user's credential for the server to parse
 * into a CashDeskUnityParsingBean, or returns a ModelError.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.transfer.CashDeskUnityParsingBean;
import com.evdatro.android.unbreakable.Result;

public interface TransferQrCodeRepo {

    Result<ModelError, CashDeskUnityParsingBean> parseQrCode(UserCredential userCredential, String qrCode);
}

/*
 * Asks, under the user's credential, for the VerifyPaymentResult of a payment identified by a
 * PCSToken; a failure comes back as a ModelError.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCSToken;
import com.evdatro.android.paycode.domain.value.VerifyPaymentResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PCSVerifyPaymentRepo {
    Result<ModelError, VerifyPaymentResult> queryVerifyStatus(UserCredential credential, PCSToken pcsToken);

}

/*
 * Contract for reading the user's protocol status and for signing a protocol by its voucher
 * number, each returning either a ModelError or the decoded value.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.value.PolicyResult;
import com.evdatro.android.crypto.domain.value.ProtocolInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PolicyRepo {
    Result<ModelError, PolicyResult> queryPolicy(UserCredential userCredential);
    Result<ModelError, ProtocolInfo> applyPolicy(UserCredential userCredential, String applySignVoucherNo);
}

/*
 * Backend operations on the user's HCE card, each run for one UserCredential and each returning
 * either a ModelError or its value, as a Result. Querying and disabling both answer with an
 * HceState. Applying sends an ApplyHCERequest and answers with an ApplyHCEResult. Replenishing
 * sends a LukSecret and answers with a TokenKey.
 */
package com.evdatro.android.nfcpay.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCERequest;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCEResult;
import com.evdatro.android.nfcpay.domain.entity.HceState;
import com.evdatro.android.nfcpay.domain.entity.IdentifyResult;
import com.evdatro.android.nfcpay.domain.entity.LukSecret;
import com.evdatro.android.nfcpay.domain.entity.TokenKey;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface HceRepo {
    Result<ModelError, HceState> queryHceState(UserCredential userCredential, boolean includeHceStatus);

    Result<ModelError, ApplyHCEResult> applyHceToken(UserCredential userCredential, ApplyHCERequest applyHCERequest);

    Result<ModelError, HceState> disableHce(UserCredential userCredential);

    Result<ModelError, TokenKey> replenishHce(UserCredential userCredential, LukSecret lukSecret);

    Result<ModelError, IdentifyResult> getIdentifyHint(UserCredential userCredential);

}

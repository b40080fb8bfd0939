package com.evdatro.android.rskidf.eid.presenter.view;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;

/**
 * What the EID screen shows around one check and its outcome.
 */
public interface VerifyView {
    void startVerify();

    void finishVerify();

    void verifyPass(VerifyMessage verifyMessage);

    void verifyReject(VerifyMessage verifyMessage);

    void showVerifyError(ModelError bizError);
}

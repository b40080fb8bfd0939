/*
 * Sends a PCMF for one DeviceID under the user's credential. Success carries Nothing, so the
 * caller learns only whether a ModelError came back.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.DeviceID;
import com.evdatro.android.paycode.domain.value.PCMF;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

public interface PCMFRemoteRepo {
    Result<ModelError, Nothing> updatePCMF(UserCredential credential, DeviceID deviceID, PCMF pcmf);

}

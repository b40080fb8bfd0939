/*
 * Port for credential storage on this device, keyed by both the current user id and the device id;
 * each call returns a Result with a ModelError on failure, and load wraps the credential in an
 * Option so that none stored differs from a failed read.
 */
package com.evdatro.android.session.domain.repo;

import com.evdatro.android.env.domain.value.DeviceID;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

/**
 * Credentials kept on this device, one per user and device.
 */
public interface UserCredentialLocalRepo {
    Result<ModelError, Option<UserCredential>> loadUserCredential(CurrentUserID currentUserID, DeviceID deviceID);

    Result<ModelError, Nothing> deleteUserCredential(CurrentUserID currentUserID, DeviceID deviceID);

    /**
     * Takes the device id before the user id, the reverse of load and delete, so check argument
     * order when calling it.
     */
    Result<ModelError, UserCredential> saveUserCredential(DeviceID deviceID, CurrentUserID currentUserID, UserCredential userCredential);
}

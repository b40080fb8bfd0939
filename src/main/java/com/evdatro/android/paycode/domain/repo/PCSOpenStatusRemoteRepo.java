/*
 * Backend calls on the PCS open status for one UserCredential and DeviceID. The query answers with
 * a PCSOpenStatus. The calls that send an encrypted PCSK and payment password answer with a
 * SyncPCSKStatus.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.DeviceID;
import com.evdatro.android.paycode.domain.value.EncryptedPCSK;
import com.evdatro.android.paycode.domain.value.EncryptedPaymentPassword;
import com.evdatro.android.paycode.domain.value.PCSOpenStatus;
import com.evdatro.android.paycode.domain.value.SyncPCSKStatus;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

public interface PCSOpenStatusRemoteRepo {
    Result<ModelError, PCSOpenStatus> queryPCSOpenStatus(UserCredential credential, DeviceID deviceID);

    /**
     * The async query takes separate Satan arguments for a ModelError and a PCSOpenStatus. Its own
     * Result carries Nothing, so the status reaches the caller only through the second argument.
     */
    Result<ModelError, Nothing> asyncQueryOpenStatus(UserCredential credential, DeviceID deviceID, Satan<ModelError> errorCallback, Satan<PCSOpenStatus> successCallback);

    /**
     * This call and uploadPCSK both take an EncryptedPCSK and an EncryptedPaymentPassword. They
     * answer with a SyncPCSKStatus, the type PCSKLocalRepo.recordPCSKCreateTime accepts.
     */
    Result<ModelError, SyncPCSKStatus> updatePCSOpenStatusToBeOpened(UserCredential userCredential, DeviceID deviceID, EncryptedPCSK encryptedPCSK, EncryptedPaymentPassword encryptedPaymentPassword);

    Result<ModelError, SyncPCSKStatus> uploadPCSK(UserCredential credential, DeviceID deviceID, EncryptedPCSK encryptedPCSK, EncryptedPaymentPassword encryptedPaymentPassword);

    /**
     * Closing takes no key or password and answers with a PCSOpenStatus.
     */
    Result<ModelError, PCSOpenStatus> updatePCSOpenStatusToBeClosed(UserCredential credential, DeviceID deviceID);

}

/*
 * Supplies a transfer domain service with its collaborators through accessor methods: one
 * LogService and eight repositories covering sending, receiving, QR parsing, mobile transfer init,
 * submit, orders and messages, plus the ItcTaxiRepo query. A service built on it reaches each
 * collaborator only through these methods.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.transfer.domain.repo.ItcTaxiRepo;
import com.evdatro.android.transfer.domain.repo.MobileSubmitRepo;
import com.evdatro.android.transfer.domain.repo.MobileTransferInitRepo;
import com.evdatro.android.transfer.domain.repo.MobileTransferMessageRepo;
import com.evdatro.android.transfer.domain.repo.MobileTransferOrderRepo;
import com.evdatro.android.transfer.domain.repo.TransferQrCodeRepo;
import com.evdatro.android.transfer.domain.repo.TransferReceiveRemoteRepo;
import com.evdatro.android.transfer.domain.repo.TransferSendRemoteRepo;

public interface ServiceComponentSupport {

    /**
     * Typed on ModelError, so the ModelError of a failed repo Result can be logged without
     * conversion.
     */
    LogService<ModelError> logService();

    TransferSendRemoteRepo transferSendRemoteRepo();

    TransferReceiveRemoteRepo transferReceiveRemoteRepo();

    TransferQrCodeRepo transferQrCodeRepo();

    MobileTransferInitRepo mobileTransferInitRepo();

    MobileSubmitRepo mobileSubmitRepo();

    MobileTransferOrderRepo mobileTransferOrderRepo();

    MobileTransferMessageRepo mobileTransferMessageRepo();

    ItcTaxiRepo itcTaxiRepo();
}

/*
 * Gathers the transfer module's service interfaces into one final class whose default methods run
 * against the repositories and log service it holds. Lombok's @Builder lets callers set any subset
 * of the eleven fields. Each accessor fills a still-null field with its default implementation on
 * first call and returns that same instance on every later call, so an injected object always wins
 * over the default. The interfaces' default methods cannot see these fields, so they reach the
 * data only through the accessors.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.transfer.domain.repo.ContactsRepo;
import com.evdatro.android.transfer.domain.repo.ItcTaxiRepo;
import com.evdatro.android.transfer.domain.repo.MobileSubmitRepo;
import com.evdatro.android.transfer.domain.repo.MobileTransferInitRepo;
import com.evdatro.android.transfer.domain.repo.MobileTransferMessageRepo;
import com.evdatro.android.transfer.domain.repo.MobileTransferOrderRepo;
import com.evdatro.android.transfer.domain.repo.TransferQrCodeRepo;
import com.evdatro.android.transfer.domain.repo.TransferReceiveRemoteRepo;
import com.evdatro.android.transfer.domain.repo.TransferSendRemoteRepo;
import com.evdatro.android.transfer.domain.repo.UserPlatformRepo;
import com.evdatro.android.transfer.domain.repo.impl.ContactsRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.ItcTaxiRemoteRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.MobileSubmitRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.MobileTransferInitRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.MobileTransferMessageRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.MobileTransferOrderRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.TransferQrCodeRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.TransferReceiveRemoteRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.TransferSendRemoteRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.UserPlatformRepoImpl;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * The all-args constructor is package-private, so code outside this package creates instances
 * through builder(); build() passes every field unset on the builder as null, and the matching
 * accessor later replaces that null.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
final public class ApplicationService implements
        MobileTransferOrderDetailService,
        MobileTransferMessageService,
        ContactsService,
        TransferService,
        MobileInitService,
        MobileSubmitService,
        ItcTaxiService {
    /**
     * Package-private and non-final so that same-package code and the lazy accessors can assign
     * them; a field stays null until it is injected or its accessor runs once.
     */
    MobileTransferOrderRepo mobileTransferOrderRepo;
    MobileTransferMessageRepo mobileTransferMessageRepo;
    ContactsRepo contactsRepo;
    UserPlatformRepo userPlatformRepo;
    LogService<ModelError> logService;
    TransferSendRemoteRepo transferSendRemoteRepo;
    TransferReceiveRemoteRepo transferReceiveRemoteRepo;
    TransferQrCodeRepo transferQrCodeRepo;
    MobileTransferInitRepo mobileTransferInitRepo;
    MobileSubmitRepo mobileSubmitRepo;
    ItcTaxiRepo itcTaxiRepo;

    /**
     * Creates the default log service with a fixed module tag the first time it is asked for;
     * later calls return the cached instance.
     */
    @Override
    public LogService<ModelError> logService() {
        if (logService == null) {
            logService = new DefaultLogService<>("LIB_TRANSFER");
        }
        return logService;
    }

    /**
     * Same lazy pattern as every accessor below: check for null, assign the default
     * implementation, return the field.
     */
    @Override
    public TransferSendRemoteRepo transferSendRemoteRepo() {
        if (transferSendRemoteRepo == null) {
            transferSendRemoteRepo = new TransferSendRemoteRepoImpl();
        }
        return transferSendRemoteRepo;
    }

    @Override
    public TransferReceiveRemoteRepo transferReceiveRemoteRepo() {
        if (transferReceiveRemoteRepo == null) {
            transferReceiveRemoteRepo = new TransferReceiveRemoteRepoImpl();
        }
        return transferReceiveRemoteRepo;
    }

    @Override
    public TransferQrCodeRepo transferQrCodeRepo() {
        if (transferQrCodeRepo == null) {
            transferQrCodeRepo = new TransferQrCodeRepoImpl();
        }
        return transferQrCodeRepo;
    }

    @Override
    public MobileTransferInitRepo mobileTransferInitRepo() {
        if (mobileTransferInitRepo == null) {
            mobileTransferInitRepo = new MobileTransferInitRepoImpl();
        }
        return mobileTransferInitRepo;
    }

    @Override
    public MobileSubmitRepo mobileSubmitRepo() {
        if (mobileSubmitRepo == null) {
            mobileSubmitRepo = new MobileSubmitRepoImpl();
        }
        return mobileSubmitRepo;
    }

    /**
     * The default here is ItcTaxiRemoteRepoImpl, whose name does not follow the other defaults'
     * naming pattern.
     */
    @Override
    public ItcTaxiRepo itcTaxiRepo() {
        if (itcTaxiRepo == null) {
            itcTaxiRepo = new ItcTaxiRemoteRepoImpl();
        }
        return itcTaxiRepo;
    }

    /**
     * Declared by ContactsService, which needs both this repo and contactsRepo().
     */
    @Override
    public UserPlatformRepo userPlatformRepo() {
        if (userPlatformRepo == null) {
            userPlatformRepo = new UserPlatformRepoImpl();
        }
        return userPlatformRepo;
    }

    @Override
    public MobileTransferOrderRepo mobileTransferOrderRepo() {
        if (mobileTransferOrderRepo == null) {
            mobileTransferOrderRepo = new MobileTransferOrderRepoImpl();
        }
        return mobileTransferOrderRepo;
    }

    @Override
    public MobileTransferMessageRepo mobileTransferMessageRepo() {
        if (mobileTransferMessageRepo == null) {
            mobileTransferMessageRepo = new MobileTransferMessageRepoImpl();
        }
        return mobileTransferMessageRepo;
    }

    /**
     * Used by ContactsService.updateNickName after the mobile number has been encrypted.
     */
    @Override
    public ContactsRepo contactsRepo() {
        if (contactsRepo == null) {
            contactsRepo = new ContactsRepoImpl();
        }
        return contactsRepo;
    }
}

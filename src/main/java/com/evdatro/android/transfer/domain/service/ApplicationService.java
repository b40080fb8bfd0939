package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.transfer.domain.repo.ContactsRepo;
import com.evdatro.android.transfer.domain.repo.MobileTransferMessageRepo;
import com.evdatro.android.transfer.domain.repo.MobileTransferOrderRepo;
import com.evdatro.android.transfer.domain.repo.UserPlatformRepo;
import com.evdatro.android.transfer.domain.repo.impl.ContactsRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.MobileTransferMessageRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.MobileTransferOrderRepoImpl;
import com.evdatro.android.transfer.domain.repo.impl.UserPlatformRepoImpl;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
final public class ApplicationService implements
        MobileTransferOrderDetailService,
        MobileTransferMessageService,
        ContactsService {
    MobileTransferOrderRepo mobileTransferOrderRepo;
    MobileTransferMessageRepo mobileTransferMessageRepo;
    ContactsRepo contactsRepo;
    UserPlatformRepo userPlatformRepo;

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

    @Override
    public ContactsRepo contactsRepo() {
        if (contactsRepo == null) {
            contactsRepo = new ContactsRepoImpl();
        }
        return contactsRepo;
    }
}

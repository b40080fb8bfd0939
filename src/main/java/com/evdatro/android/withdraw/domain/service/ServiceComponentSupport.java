/*
 * Supplies the withdrawal domain with its five remote repositories, one getter each; the
 * implementing component decides how each one is built and whether repeated calls return the same
 * instance.
 */
package com.evdatro.android.withdraw.domain.service;

import com.evdatro.android.withdraw.domain.repo.BankAccountRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.IBankCheckRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.SaltRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.Transfer2BankAccountRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.TransferHistoryRepo;

public interface ServiceComponentSupport {

    IBankCheckRemoteRepo iBankCheckRemoteRepo();

    BankAccountRemoteRepo bankAccountRemoteRepo();

    TransferHistoryRepo transferHistoryRepo();

    Transfer2BankAccountRemoteRepo transferRemoteRepo();

    SaltRemoteRepo saltRemoteRepo();
}

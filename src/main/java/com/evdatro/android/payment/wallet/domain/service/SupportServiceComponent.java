/*
 * Declares the repository and logging getters that the service interfaces' default methods call.
 * This lets each service stay an interface and leaves the choice of implementations to one class
 * such as ApplicationService. BillDetailService, BillHistoryService and GpBalanceService share
 * this one set of accessors instead of holding fields of their own.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.payment.wallet.domain.repo.AccountInfoRepo;
import com.evdatro.android.payment.wallet.domain.repo.BalanceRepo;
import com.evdatro.android.payment.wallet.domain.repo.BankCardListRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillDetailRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillFilterConditionRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillHistoryRepo;
import com.evdatro.android.payment.wallet.domain.repo.BindWithdrawCardRepo;
import com.evdatro.android.payment.wallet.domain.repo.EditAddressRepo;
import com.evdatro.android.payment.wallet.domain.repo.FABRepo;
import com.evdatro.android.payment.wallet.domain.repo.WalletBalanceRepo;
import com.evdatro.android.payment.wallet.domain.repo.WalletWithdrawTypeRepo;

public interface SupportServiceComponent {

    BillDetailRepo billDetailRepo();

    BillFilterConditionRepo billFilterConditionRepo();

    BillHistoryRepo billHistoryRepo();

    /**
     * A getter despite the build prefix; the implementation decides whether it returns a new or a
     * shared instance.
     */
    BalanceRepo buildBalanceRepo();

    /**
     * Typed to ModelError, the same error type that the services' Result values carry.
     */
    LogService<ModelError> logService();

    AccountInfoRepo accountInfoRepo();

    BankCardListRepo bankCardListRepo();

    BindWithdrawCardRepo bindWithdrawCardRepo();

    EditAddressRepo editAddressRepo();

    FABRepo getFABRepo();

    WalletBalanceRepo walletBalanceRepo();

    WalletWithdrawTypeRepo walletWithdrawTypeRepo();
}

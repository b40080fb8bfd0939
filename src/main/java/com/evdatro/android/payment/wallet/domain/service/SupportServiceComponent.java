package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.payment.wallet.domain.repo.BalanceRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillDetailRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillFilterConditionRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillHistoryRepo;

/**
 * Repo accessors that the service interfaces' default methods call. Implementers decide whether
 * these may return null.
 */
public interface SupportServiceComponent {

    BillDetailRepo billDetailRepo();

    BillFilterConditionRepo billFilterConditionRepo();

    BillHistoryRepo billHistoryRepo();

    BalanceRepo buildBalanceRepo();
}

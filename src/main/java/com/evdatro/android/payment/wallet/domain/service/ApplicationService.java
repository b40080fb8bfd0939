package com.evdatro.android.payment.wallet.domain.service;

import android.content.Context;

import com.evdatro.android.payment.wallet.domain.repo.BalanceRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillDetailRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillFilterConditionRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillHistoryRepo;
import com.evdatro.android.payment.wallet.domain.repo.impl.BalanceRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.BillDetailRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.BillFilterConditionRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.BillHistoryRepoImpl;

/**
 * One object serves the bill detail, bill history and balance service interfaces. Each repo getter
 * creates a default implementation on first use when none was supplied.
 */
public final class ApplicationService implements BillDetailService, BillHistoryService, GpBalanceService {
    private BillDetailRepo billDetailRepo;
    private BillHistoryRepo billHistoryRepo;
    private BillFilterConditionRepo billf;
    private BalanceRepo balanceRepo;
    private Context context;

    /**
     * Package-private, so callers go through builder(). Any argument may be null; null repos are
     * filled in later by the getters. Context is stored but never read in this class.
     */
    ApplicationService(BillDetailRepo billDetailRepo, BillHistoryRepo billHistoryRepo, BillFilterConditionRepo billf, BalanceRepo balanceRepo, Context context) {
        this.billDetailRepo = billDetailRepo;
        this.billHistoryRepo = billHistoryRepo;
        this.billf = billf;
        this.balanceRepo = balanceRepo;
        this.context = context;
    }

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    @Override
    public BillHistoryRepo billHistoryRepo() {
        // The null check and assignment are not synchronized. Two threads that find the field null
        // at once may each create an instance, and the last assignment wins.
        if (billHistoryRepo == null) {
            billHistoryRepo = new BillHistoryRepoImpl();
        }
        return billHistoryRepo;
    }

    @Override
    public BillFilterConditionRepo billFilterConditionRepo() {
        // billf backs billFilterConditionRepo() and follows the same lazy rule as the other
        // getters.
        if (billf == null) {
            billf = new BillFilterConditionRepoImpl();
        }
        return billf;
    }

    @Override
    public BillDetailRepo billDetailRepo() {
        if (billDetailRepo == null) {
            billDetailRepo = new BillDetailRepoImpl();
        }
        return billDetailRepo;
    }

    @Override
    public BalanceRepo buildBalanceRepo() {
        if (balanceRepo == null) {
            balanceRepo = new BalanceRepoImpl();
        }
        return balanceRepo;
    }

    /**
     * Any field left unset reaches the constructor as null, and the getter later replaces it with
     * a default.
     */
    public static class ApplicationServiceBuilder {
        private BillDetailRepo billDetailRepo;
        private BillHistoryRepo billHistoryRepo;
        private BillFilterConditionRepo billf;
        private BalanceRepo balanceRepo;
        private Context context;

        ApplicationServiceBuilder() {
        }

        public ApplicationService.ApplicationServiceBuilder balanceRepo(BalanceRepo balanceRepo) {
            this.balanceRepo = balanceRepo;
            return this;
        }

        public ApplicationService.ApplicationServiceBuilder billDetailRepo(BillDetailRepo billDetailRepo) {
            this.billDetailRepo = billDetailRepo;
            return this;
        }

        public ApplicationService.ApplicationServiceBuilder billHistoryRepo(BillHistoryRepo billHistoryRepo) {
            this.billHistoryRepo = billHistoryRepo;
            return this;
        }

        public ApplicationService.ApplicationServiceBuilder billf(BillFilterConditionRepo billf) {
            this.billf = billf;
            return this;
        }

        /**
         * Every call builds a new service that shares the repo instances set on this builder.
         */
        public ApplicationService build() {
            return new ApplicationService(billDetailRepo, billHistoryRepo, billf, balanceRepo, context);
        }

        public ApplicationService.ApplicationServiceBuilder context(Context context) {
            this.context = context;
            return this;
        }

        @Override
        public String toString() {
            return "ApplicationService.ApplicationServiceBuilder(billDetailRepo=" + this.billDetailRepo + ", billHistoryRepo=" + this.billHistoryRepo + ", billf=" + this.billf + ", balanceRepo=" + this.balanceRepo + ", context=" + this.context + ")";
        }
    }
}

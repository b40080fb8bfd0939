/*
 * Single object that implements the four service interfaces, whose default methods reach their
 * repositories only through the accessor methods defined here. Any repository can be injected
 * through the builder, for example a fake in tests. One left unset stays null until its accessor
 * first runs, which then creates the default implementation and keeps it in the field. The builder
 * copies its five fields straight into the package-private constructor, so builder() followed by
 * build() is the way to get an instance from outside this package.
 */
package com.evdatro.android.withdraw.domain.service;

import com.evdatro.android.withdraw.domain.repo.BankAccountRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.IBankCheckRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.SaltRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.Transfer2BankAccountRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.TransferHistoryRepo;
import com.evdatro.android.withdraw.domain.repo.impl.BankAccountRemoteRepoImpl;
import com.evdatro.android.withdraw.domain.repo.impl.IBankCheckRemoteRepoImpl;
import com.evdatro.android.withdraw.domain.repo.impl.SaltRemoteRepoImpl;
import com.evdatro.android.withdraw.domain.repo.impl.Transfer2BankAccountRemoteRepoImpl;
import com.evdatro.android.withdraw.domain.repo.impl.TransferHistoryRepoImpl;

public final class ApplicationService implements
        Transfer2BankAccountService,
        BankAccountService,
        TransferProgressService,
        TransferListService {

    /**
     * Each of the five repository fields may be null after construction; in this class they are
     * read only through the accessors below, which fill in a default on first use.
     */
    private IBankCheckRemoteRepo iBankCheckRemoteRepo;
    /**
     * The field is named bankCardListRemoteRepo but is returned by bankAccountRemoteRepo().
     */
    private BankAccountRemoteRepo bankCardListRemoteRepo;
    private TransferHistoryRepo transferHistoryRepo;
    private Transfer2BankAccountRemoteRepo transferRemoteRepo;
    private SaltRemoteRepo saltRemoteRepo;

    /**
     * Package-private, so code outside this package goes through builder(); any argument may be
     * null.
     */
    ApplicationService(IBankCheckRemoteRepo iBankCheckRemoteRepo, BankAccountRemoteRepo bankCardListRemoteRepo, TransferHistoryRepo transferHistoryRepo, Transfer2BankAccountRemoteRepo transferRemoteRepo, SaltRemoteRepo saltRemoteRepo) {
        this.iBankCheckRemoteRepo = iBankCheckRemoteRepo;
        this.bankCardListRemoteRepo = bankCardListRemoteRepo;
        this.transferHistoryRepo = transferHistoryRepo;
        this.transferRemoteRepo = transferRemoteRepo;
        this.saltRemoteRepo = saltRemoteRepo;
    }

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    /**
     * If nothing was injected, creates IBankCheckRemoteRepoImpl on the first call and returns that
     * same cached instance afterwards; the other four accessors follow the same pattern with their
     * own default.
     */
    public IBankCheckRemoteRepo iBankCheckRemoteRepo() {
        if (this.iBankCheckRemoteRepo == null) this.iBankCheckRemoteRepo = new IBankCheckRemoteRepoImpl();
        return this.iBankCheckRemoteRepo;
    }

    public BankAccountRemoteRepo bankAccountRemoteRepo() {
        if (this.bankCardListRemoteRepo == null) this.bankCardListRemoteRepo = new BankAccountRemoteRepoImpl();
        return this.bankCardListRemoteRepo;
    }

    public TransferHistoryRepo transferHistoryRepo() {
        if (this.transferHistoryRepo == null) this.transferHistoryRepo = new TransferHistoryRepoImpl();
        return this.transferHistoryRepo;
    }

    @Override
    public Transfer2BankAccountRemoteRepo transferRemoteRepo() {
        if (this.transferRemoteRepo == null)
            this.transferRemoteRepo = new Transfer2BankAccountRemoteRepoImpl();
        return this.transferRemoteRepo;
    }

    @Override
    public SaltRemoteRepo saltRemoteRepo() {
        if (this.saltRemoteRepo == null)
            saltRemoteRepo = new SaltRemoteRepoImpl();

        return this.saltRemoteRepo;
    }

    /**
     * Mutable builder collecting optional repositories; each setter returns the builder for
     * chaining, and a repository never set reaches the service as null and is defaulted there.
     */
    public static class ApplicationServiceBuilder {
        private IBankCheckRemoteRepo iBankCheckRemoteRepo;
        private BankAccountRemoteRepo bankCardListRemoteRepo;
        private TransferHistoryRepo transferHistoryRepo;
        private Transfer2BankAccountRemoteRepo transferRemoteRepo;
        private SaltRemoteRepo saltRemoteRepo;

        ApplicationServiceBuilder() {
        }

        public ApplicationServiceBuilder bankCardListRemoteRepo(BankAccountRemoteRepo bankCardListRemoteRepo) {
            this.bankCardListRemoteRepo = bankCardListRemoteRepo;
            return this;
        }

        /**
         * Each call builds a separate service from the current fields; two built services share
         * injected repositories but not defaults they create lazily.
         */
        public ApplicationService build() {
            return new ApplicationService(iBankCheckRemoteRepo, bankCardListRemoteRepo, transferHistoryRepo,transferRemoteRepo,saltRemoteRepo);
        }

        public ApplicationServiceBuilder iBankCheckRemoteRepo(IBankCheckRemoteRepo iBankCheckRemoteRepo) {
            this.iBankCheckRemoteRepo = iBankCheckRemoteRepo;
            return this;
        }

        public ApplicationServiceBuilder saltRemoteRepo(SaltRemoteRepo saltRemoteRepo) {
            this.saltRemoteRepo = saltRemoteRepo;
            return this;
        }

        /**
         * Lists all five fields, printing null for any that were never set.
         */
        public String toString() {
            return "ApplicationService.ApplicationServiceBuilder(iBankCheckRemoteRepo=" + this.iBankCheckRemoteRepo + ", bankCardListRemoteRepo=" + this.bankCardListRemoteRepo + ", transferHistoryRepo=" + this.transferHistoryRepo + ", transferRemoteRepo=" + this.transferRemoteRepo + ", saltRemoteRepo=" + this.saltRemoteRepo + ")";
        }

        public ApplicationServiceBuilder transferHistoryRepo(TransferHistoryRepo transferHistoryRepo) {
            this.transferHistoryRepo = transferHistoryRepo;
            return this;
        }

        public ApplicationServiceBuilder transferRemoteRepo(Transfer2BankAccountRemoteRepo transferRemoteRepo) {
            this.transferRemoteRepo = transferRemoteRepo;
            return this;
        }
    }
}

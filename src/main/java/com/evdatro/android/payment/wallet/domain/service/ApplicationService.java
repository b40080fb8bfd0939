/*
 * Acts as the wallet's single service object. It implements ten service interfaces; the default
 * methods of those shown here get the current user's credential and then call a repository
 * obtained from one of this class's getters. Five dependencies can be injected through the nested
 * builder: the bill detail, bill history, bill filter condition and balance repositories, and an
 * Android context. Every other repository and the log service start as null. On its first call,
 * each getter creates a default implementation if its field is still null and stores it, so later
 * calls on the same instance reuse that object.
 */
package com.evdatro.android.payment.wallet.domain.service;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.payment.wallet.domain.repo.AccountInfoRepo;
import com.evdatro.android.payment.wallet.domain.repo.BalanceRepo;
import com.evdatro.android.payment.wallet.domain.repo.BankCardListRepo;
import com.evdatro.android.payment.wallet.domain.repo.BindWithdrawCardRepo;
import com.evdatro.android.payment.wallet.domain.repo.ConfirmYourValidIDRepo;
import com.evdatro.android.payment.wallet.domain.repo.EditAddressRepo;
import com.evdatro.android.payment.wallet.domain.repo.FABRepo;
import com.evdatro.android.payment.wallet.domain.repo.PassportInfoRepo;
import com.evdatro.android.payment.wallet.domain.repo.WalletBalanceRepo;
import com.evdatro.android.payment.wallet.domain.repo.WalletWithdrawTypeRepo;
import com.evdatro.android.payment.wallet.domain.repo.impl.AccountInfoRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.BillDetailRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillFilterConditionRepo;
import com.evdatro.android.payment.wallet.domain.repo.BillHistoryRepo;
import com.evdatro.android.payment.wallet.domain.repo.impl.BalanceRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.BankCardListRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.BillDetailRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.BillFilterConditionRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.BillHistoryRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.BindWithdrawCardRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.ConfirmYourValidIDRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.EditAddressRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.PassportInfoRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.RemoteFABRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.WalletBalanceRepoImpl;
import com.evdatro.android.payment.wallet.domain.repo.impl.WalletWithdrawTypeRepoImpl;
import com.evdatro.lego.android.base.utils.Utils;

/**
 * Code outside this package gets instances through builder(), since the constructor is
 * package-private. The service interfaces carry the behaviour as default methods, so this class
 * mainly supplies the repository and log getters they call.
 */
public final class ApplicationService implements BillDetailService, BillHistoryService, GpBalanceService, WalletBalanceService,
        AccountInfoService, BankCardListService, BindWithdrawCardService, EditAddressService, FABService, WalletWithdrawTypeService {
    private BillDetailRepo billDetailRepo;
    private BillHistoryRepo billHistoryRepo;
    /**
     * Backs billFilterConditionRepo(); it is set through the builder method of the same short
     * name.
     */
    private BillFilterConditionRepo billf;
    private BalanceRepo balanceRepo;
    /**
     * Read only by accountInfoRepo(), and only on the call that first builds its repository.
     */
    private Context context;
    /**
     * Never injected; logService() creates it on demand.
     */
    private LogService<ModelError> logService;
    private AccountInfoRepo accountInfoRepo;
    private BankCardListRepo bankCardListRepo;
    private BindWithdrawCardRepo bindWithdrawCardRepo;
    private EditAddressRepo editAddressRepo;
    private FABRepo fabRepo;
    private WalletBalanceRepo walletBalanceRepo;
    private WalletWithdrawTypeRepo walletWithdrawTypeRepo;
    private ConfirmYourValidIDRepo confirmYourValidIDRepo;
    private PassportInfoRepo passportInfoRepo;

    /**
     * Used by the builder. Only these five fields come from the caller, and each may be null; the
     * remaining fields stay null until their getter runs.
     */
    ApplicationService(BillDetailRepo billDetailRepo, BillHistoryRepo billHistoryRepo, BillFilterConditionRepo billf, BalanceRepo balanceRepo, Context context) {
        this.billDetailRepo = billDetailRepo;
        this.billHistoryRepo = billHistoryRepo;
        this.billf = billf;
        this.balanceRepo = balanceRepo;
        this.context = context;
    }

    /**
     * Each call returns a fresh builder with every field null, so calling build() on it alone
     * yields a service that creates every repository itself.
     */
    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    @Override
    public BillHistoryRepo billHistoryRepo() {
        // A repository passed to the builder is kept as is. Only a null field triggers creation of
        // the default implementation, which then replaces the null for later calls.
        if (billHistoryRepo == null) {
            billHistoryRepo = new BillHistoryRepoImpl();
        }
        return billHistoryRepo;
    }

    @Override
    public BillFilterConditionRepo billFilterConditionRepo() {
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
        // Despite the build prefix, this returns the cached instance after the first call rather
        // than a new one each time.
        if (balanceRepo == null) {
            balanceRepo = new BalanceRepoImpl();
        }
        return balanceRepo;
    }

    @Override
    public LogService<ModelError> logService() {
        if (logService == null) {
            // The fixed tag string is handed to the default log service, and every caller of
            // logService() on this instance shares this one logger.
            logService = new DefaultLogService<>("LIB_WALLET");
        }
        return logService;
    }

    /**
     * The account cache lives in the app's key-value store; the application context serves when
     * the builder was given none.
     */
    @Override
    public AccountInfoRepo accountInfoRepo() {
        if (accountInfoRepo == null) {
            accountInfoRepo = new AccountInfoRepoImpl(context != null ? context : Utils.getApp());
        }
        return accountInfoRepo;
    }

    @Override
    public BankCardListRepo bankCardListRepo() {
        if (bankCardListRepo == null) {
            bankCardListRepo = new BankCardListRepoImpl();
        }
        return bankCardListRepo;
    }

    @Override
    public BindWithdrawCardRepo bindWithdrawCardRepo() {
        if (bindWithdrawCardRepo == null) {
            bindWithdrawCardRepo = new BindWithdrawCardRepoImpl();
        }
        return bindWithdrawCardRepo;
    }

    @Override
    public EditAddressRepo editAddressRepo() {
        if (editAddressRepo == null) {
            editAddressRepo = new EditAddressRepoImpl();
        }
        return editAddressRepo;
    }

    @Override
    public FABRepo getFABRepo() {
        if (fabRepo == null) {
            // The default here is the remote implementation of the interface.
            fabRepo = new RemoteFABRepoImpl();
        }
        return fabRepo;
    }

    @Override
    public WalletBalanceRepo walletBalanceRepo() {
        if (walletBalanceRepo == null) {
            walletBalanceRepo = new WalletBalanceRepoImpl();
        }
        return walletBalanceRepo;
    }

    @Override
    public WalletWithdrawTypeRepo walletWithdrawTypeRepo() {
        if (walletWithdrawTypeRepo == null) {
            walletWithdrawTypeRepo = new WalletWithdrawTypeRepoImpl();
        }
        return walletWithdrawTypeRepo;
    }

    /**
     * Not an override. This getter and passportInfoRepo() are absent from SupportServiceComponent,
     * so they can only be reached through an ApplicationService reference.
     */
    public ConfirmYourValidIDRepo confirmYourValidIDRepo() {
        if (confirmYourValidIDRepo == null) {
            confirmYourValidIDRepo = new ConfirmYourValidIDRepoImpl();
        }
        return confirmYourValidIDRepo;
    }

    public PassportInfoRepo passportInfoRepo() {
        if (passportInfoRepo == null) {
            passportInfoRepo = new PassportInfoRepoImpl();
        }
        return passportInfoRepo;
    }

    /**
     * Collects optional dependencies. Any left unset reach ApplicationService as null and are
     * replaced there by default implementations on first use.
     */
    public static class ApplicationServiceBuilder {
        private BillDetailRepo billDetailRepo;
        private BillHistoryRepo billHistoryRepo;
        private BillFilterConditionRepo billf;
        private BalanceRepo balanceRepo;
        private Context context;

        ApplicationServiceBuilder() {
        }

        /**
         * Each setter returns this so calls can be chained, for example
         * builder().context(ctx).billf(repo).build().
         */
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
         * Reads the builder's current values. The builder can be reused: two builds from one
         * builder share the same supplied repository objects, while lazily created ones stay
         * separate for each service.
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
            // Lists the five builder fields using each object's own toString; string concatenation
            // prints null for any field not set.
            return "ApplicationService.ApplicationServiceBuilder(billDetailRepo=" + this.billDetailRepo + ", billHistoryRepo=" + this.billHistoryRepo + ", billf=" + this.billf + ", balanceRepo=" + this.balanceRepo + ", context=" + this.context + ")";
        }
    }
}

/*
 * Acts as the single object behind all the cms service interfaces. Their default methods call the
 * accessors declared in SupportServiceComponent, and this class answers them by creating each
 * repository, the AccountCheckService and the log service on first request, then returning the
 * cached instance afterwards. Because the instances live in fields, every service method called on
 * the same ApplicationService shares one repository of each kind. For example, the
 * AccountCheckLocalRepoImpl that accountCheckRemote saves to is the same one that
 * accountCheckLocal later reads.
 */
package com.evdatro.android.cms.domain.service;

import com.evdatro.android.cms.domain.repo.AccountCheckLocalRepo;
import com.evdatro.android.cms.domain.repo.AccountCheckRemoteRepo;
import com.evdatro.android.cms.domain.repo.BalanceRepo;
import com.evdatro.android.cms.domain.repo.CountryCodeRepo;
import com.evdatro.android.cms.domain.repo.FeedbackRepo;
import com.evdatro.android.cms.domain.repo.MessageCenterRepo;
import com.evdatro.android.cms.domain.repo.MobileRepo;
import com.evdatro.android.cms.domain.repo.NoticeTipRepo;
import com.evdatro.android.cms.domain.repo.impl.AccountCheckLocalRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.AccountCheckRemoteRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.BalanceRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.CountryCodeRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.FeedbackRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.HomeRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.MeRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.MessageCenterRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.MobileRemoteRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.NoticeTipRepoImpl;
import com.evdatro.android.cms.domain.service.account.AccountCheckService;
import com.evdatro.android.cms.domain.service.cms.FeedbackService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.lego.android.base.utils.Utils;

public final class ApplicationService implements BalanceService, FeedbackService, AccountService, HomeService, MeService,
        MessageCenterService, NoticeTipService, CountryCodeService {
    /**
     * Each field stays null until its accessor is first called. The accessor then builds the
     * object and returns that same object on every later call.
     */
    private BalanceRepo balanceRepo;
    private AccountCheckRemoteRepo accountCheckRemoteRepo;
    private AccountCheckLocalRepo accountCheckLocalRepo;
    private AccountCheckService accountCheckService;
    private LogService<ModelError> logService;
    private MobileRepo mobileRepo;
    private FeedbackRepo feedbackRepo;
    private HomeRepoImpl homeRepo;
    private MeRepoImpl meRepo;
    private MessageCenterRepo messageCenterRepo;
    private NoticeTipRepo noticeTipRepo;
    private CountryCodeRepo countryCodeRepo;

    @Override
    public BalanceRepo balanceRepo() {
        if (balanceRepo == null) {
            balanceRepo = new BalanceRepoImpl(Utils.getApp());
        }
        return balanceRepo;
    }

    @Override
    public AccountCheckRemoteRepo accountCheckRemoteRepo() {
        if (accountCheckRemoteRepo == null) {
            // No Context is needed here, unlike for the local repository, since the shown
            // implementation talks only to the network through CGS.
            accountCheckRemoteRepo = new AccountCheckRemoteRepoImpl();
        }
        return accountCheckRemoteRepo;
    }

    @Override
    public AccountCheckLocalRepo accountCheckLocalRepo() {
        if (accountCheckLocalRepo == null) {
            // The store is opened with the application context from Utils.getApp(). Since the
            // instance is cached, later calls reuse the same store.
            accountCheckLocalRepo = new AccountCheckLocalRepoImpl(Utils.getApp().getApplicationContext());
        }
        return accountCheckLocalRepo;
    }

    @Override
    public AccountCheckService accountCheckService() {
        if (accountCheckService == null) {
            // It is created with no arguments, unlike the repositories that take a Context.
            accountCheckService = new AccountCheckService();
        }
        return accountCheckService;
    }

    @Override
    public LogService<ModelError> logService() {
        if (logService == null) {
            // All cms log lines go through one DefaultLogService named LIB_CMS.
            logService = new DefaultLogService<ModelError>("LIB_CMS");
        }
        return logService;
    }

    @Override
    public MobileRepo mobileRepo() {
        if (mobileRepo == null) {
            mobileRepo = new MobileRemoteRepoImpl();
        }
        return mobileRepo;
    }

    /**
     * It is named getFeedbackRepo rather than feedbackRepo to match the accessor declared in
     * SupportServiceComponent.
     */
    @Override
    public FeedbackRepo getFeedbackRepo() {
        if (feedbackRepo == null) {
            feedbackRepo = new FeedbackRepoImpl();
        }
        return feedbackRepo;
    }

    /**
     * Returns the concrete HomeRepoImpl type, as SupportServiceComponent declares; meRepo does the
     * same with MeRepoImpl.
     */
    @Override
    public HomeRepoImpl homeRepo() {
        if (homeRepo == null) {
            homeRepo = new HomeRepoImpl();
        }
        return homeRepo;
    }

    @Override
    public MeRepoImpl meRepo() {
        if (meRepo == null) {
            meRepo = new MeRepoImpl();
        }
        return meRepo;
    }

    @Override
    public MessageCenterRepo messageCenterRepo() {
        if (messageCenterRepo == null) {
            messageCenterRepo = new MessageCenterRepoImpl();
        }
        return messageCenterRepo;
    }

    @Override
    public NoticeTipRepo noticeTipRepo() {
        if (noticeTipRepo == null) {
            noticeTipRepo = new NoticeTipRepoImpl();
        }
        return noticeTipRepo;
    }

    @Override
    public CountryCodeRepo countryCodeRepo() {
        if (countryCodeRepo == null) {
            countryCodeRepo = new CountryCodeRepoImpl();
        }
        return countryCodeRepo;
    }
}

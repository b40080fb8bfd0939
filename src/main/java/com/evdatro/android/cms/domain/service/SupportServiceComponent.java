/*
 * Lists the dependencies that the service interfaces' default methods use, so those methods are
 * written once and run against whatever object implements these accessors, which here is
 * ApplicationService. Each accessor must return a usable instance, because callers call methods on
 * the result straight away without checking it.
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
import com.evdatro.android.cms.domain.repo.impl.HomeRepoImpl;
import com.evdatro.android.cms.domain.repo.impl.MeRepoImpl;
import com.evdatro.android.cms.domain.service.account.AccountCheckService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;

public interface SupportServiceComponent {
    BalanceRepo balanceRepo();

    AccountCheckRemoteRepo accountCheckRemoteRepo();

    AccountCheckLocalRepo accountCheckLocalRepo();

    AccountCheckService accountCheckService();

    LogService<ModelError> logService();

    MobileRepo mobileRepo();

    FeedbackRepo getFeedbackRepo();

    /**
     * Two accessors return concrete implementation classes rather than repository interfaces.
     */
    HomeRepoImpl homeRepo();

    MeRepoImpl meRepo();

    MessageCenterRepo messageCenterRepo();

    NoticeTipRepo noticeTipRepo();

    CountryCodeRepo countryCodeRepo();
}

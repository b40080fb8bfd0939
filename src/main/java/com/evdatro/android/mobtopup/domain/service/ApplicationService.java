/*
 * Combines all four top-up service interfaces in one final class and supplies the repository and
 * log accessors that their default methods call. Each accessor returns the instance set through
 * the Lombok builder. When that field is null, the accessor creates a default implementation on
 * first use and keeps it in the field, so later calls share it. A caller builds an instance with
 * builder(), sets only the collaborators it wants to replace, and then calls the inherited service
 * methods.
 */
package com.evdatro.android.mobtopup.domain.service;

import com.evdatro.android.mobtopup.domain.repo.AccountMobileQueryRepo;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpDetailRepo;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpHistroyRepo;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpRepo;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpResultRepo;
import com.evdatro.android.mobtopup.domain.repo.impl.AccountMobileQueryImpl;
import com.evdatro.android.mobtopup.domain.repo.impl.MobileTopUpDetailRepoImpl;
import com.evdatro.android.mobtopup.domain.repo.impl.MobileTopUpHistroyRepoImpl;
import com.evdatro.android.mobtopup.domain.repo.impl.MobileTopUpRepoImpl;
import com.evdatro.android.mobtopup.domain.repo.impl.MobileTopUpResultRepoImpl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;

import lombok.Builder;

@Builder
public final class ApplicationService implements
        MobileTopUpService,
        MobileTopUpDetailService,
        MobileTopUpHistroyService, MobileTopUpResultService {

    /**
     * Logs under the tag "LIB_MobTopUp" when the builder is given no log service.
     */
    private LogService<ModelError> logService;

    MobileTopUpRepo mobileTopUpRepo;

    MobileTopUpDetailRepo detailRepo;

    MobileTopUpHistroyRepo histroyRepo;

    MobileTopUpResultRepo resultRepo;

    AccountMobileQueryRepo accountMobileQueryRepo;

    public static ApplicationServiceBuilder builder() {
        return new ApplicationServiceBuilder();
    }

    @Override
    public LogService<ModelError> logService() {
        // Null means nothing was injected, so the default is made here once and cached for every
        // later service call.
        if (logService == null) {
            logService = new DefaultLogService<>("LIB_MobTopUp");
        }
        return logService;
    }


    @Override
    public MobileTopUpRepo mobileTopupRemoteRepo() {
        // Same lazy default as logService: an injected repository wins, otherwise
        // MobileTopUpRepoImpl is created once and reused.
        if (mobileTopUpRepo == null) {
            mobileTopUpRepo = new MobileTopUpRepoImpl();
        }
        return mobileTopUpRepo;
    }


    @Override
    public MobileTopUpDetailRepo mobileTopupDetailRemoteRepo() {
        if (detailRepo == null) {
            detailRepo = new MobileTopUpDetailRepoImpl();
        }
        return detailRepo;
    }

    @Override
    public MobileTopUpHistroyRepo mobileTopupHistroyRemoteRepo() {
        if (histroyRepo == null) {
            histroyRepo = new MobileTopUpHistroyRepoImpl();
        }
        return histroyRepo;
    }

    @Override
    public MobileTopUpResultRepo mobileTopupResultRemoteRepo() {
        if (resultRepo == null) {
            resultRepo = new MobileTopUpResultRepoImpl();
        }
        return resultRepo;
    }

    /**
     * Backs only queryAccountMobile in MobileTopUpService. Its default is AccountMobileQueryImpl.
     */
    @Override
    public AccountMobileQueryRepo accountMobileQueryRepo() {
        if (accountMobileQueryRepo == null) {
            accountMobileQueryRepo = new AccountMobileQueryImpl();
        }
        return accountMobileQueryRepo;
    }
}

/*
 * Supplies the mobile top-up code with its collaborators: a ModelError logger and one repo per
 * concern. The repos cover setup and ordering, bill detail, bill history, order result and the
 * account query. An implementation of this interface decides which concrete repo each accessor
 * returns.
 */
package com.evdatro.android.mobtopup.domain.service;

import com.evdatro.android.mobtopup.domain.repo.AccountMobileQueryRepo;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpDetailRepo;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpHistroyRepo;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpRepo;
import com.evdatro.android.mobtopup.domain.repo.MobileTopUpResultRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;

public interface ServiceComponentSupport {

    LogService<ModelError> logService();

    MobileTopUpRepo mobileTopupRemoteRepo();

    MobileTopUpDetailRepo mobileTopupDetailRemoteRepo();

    MobileTopUpHistroyRepo mobileTopupHistroyRemoteRepo();

    MobileTopUpResultRepo mobileTopupResultRemoteRepo();

    AccountMobileQueryRepo accountMobileQueryRepo();
}

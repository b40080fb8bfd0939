/*
 * Exposes every cash-in, cash-out, order, store, password-check and salt operation on one object
 * by implementing eight service interfaces whose default methods do the actual work. Those default
 * methods call repository accessors, and this class answers each accessor with one repository
 * built when the service is constructed. A caller reaches, for example, cashInRepo().submitCashIn
 * through CashInService, while the repository instance itself comes from the field here. The
 * repositories live as long as this service and are shared by all calls made through it.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.eatm.domain.repo.CashInRepo;
import com.evdatro.android.eatm.domain.repo.CashInWithCardRepo;
import com.evdatro.android.eatm.domain.repo.CashOrderRepo;
import com.evdatro.android.eatm.domain.repo.CashOutRepo;
import com.evdatro.android.eatm.domain.repo.CashOutSetRepo;
import com.evdatro.android.eatm.domain.repo.CheckPwdSetedRepo;
import com.evdatro.android.eatm.domain.repo.NearbyStoreRepo;
import com.evdatro.android.eatm.domain.repo.SaltRepo;
import com.evdatro.android.eatm.domain.repo.impl.CashInRepoImpl;
import com.evdatro.android.eatm.domain.repo.impl.CashInWithCardRepoImpl;
import com.evdatro.android.eatm.domain.repo.impl.CashOrderRepoImpl;
import com.evdatro.android.eatm.domain.repo.impl.CashOutRepoImpl;
import com.evdatro.android.eatm.domain.repo.impl.CashOutSetRepoImpl;
import com.evdatro.android.eatm.domain.repo.impl.CheckPwdSetedRepoImpl;
import com.evdatro.android.eatm.domain.repo.impl.NearbyStoreRepoImpl;
import com.evdatro.android.eatm.domain.repo.impl.SaltRepoImpl;

/**
 * Because the interfaces only declare the repository accessors they call, this class is what gives
 * their default methods a working repository; an implementer that dropped an accessor would not
 * compile.
 */
public class ApplicationService implements CashInService, CashOutService, CashInWithCardService, CashOutSetService, CheckPwdSetedService, SaltService, NearbyStoreService, CashOrderService {
    /**
     * Each repository is created eagerly and once per ApplicationService, so every call through
     * the same service object uses the same repository instance rather than a fresh one.
     */
    private final SaltRepo saltRepo = new SaltRepoImpl();
    private final CheckPwdSetedRepo checkPwdSetedRepo = new CheckPwdSetedRepoImpl();
    private final CashInRepo cashInRepo = new CashInRepoImpl();
    private final CashOutRepo cashOutRepo = new CashOutRepoImpl();
    private final CashInWithCardRepo cashInWithCardRepo = new CashInWithCardRepoImpl();
    private final CashOutSetRepo cashOutSetRepo = new CashOutSetRepoImpl();
    private final NearbyStoreRepo nearbyStoreRepo = new NearbyStoreRepoImpl();
    private final CashOrderRepo cashOrderRepo = new CashOrderRepoImpl();

    @Override
    public SaltRepo saltRopo() {
        // The accessor keeps the name saltRopo because SaltService.getSalt calls it under that
        // name; renaming it here alone would break that interface.
        return saltRepo;
    }

    @Override
    public CheckPwdSetedRepo checkPwdSetedRepo() {
        return checkPwdSetedRepo;
    }

    @Override
    public CashInRepo cashInRepo() {
        // Returns the same cashInRepo on every call, so all six CashInService operations share one
        // repository.
        return cashInRepo;
    }

    @Override
    public CashOutRepo cashOutRepo() {
        return cashOutRepo;
    }

    @Override
    public CashInWithCardRepo cashInWithCardRepo() {
        return cashInWithCardRepo;
    }

    @Override
    public CashOutSetRepo cashOutSetRepo() {
        return cashOutSetRepo;
    }

    @Override
    public NearbyStoreRepo nearbyStoreRepo() {
        return nearbyStoreRepo;
    }

    @Override
    public CashOrderRepo cashOrderRepo() {
        // Backs CashOrderService.queryCashOrder, the only method here that receives an order type
        // alongside its request.
        return cashOrderRepo;
    }
}

/*
 * Gives the eATM domain its repositories, with one getter per repo interface, so service code asks
 * this component for each repo rather than building it itself.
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

public interface ServiceComponentSupport {

    /**
     * Returns the SaltRepo; implementations and callers reach it under the name saltRopo.
     */
    SaltRepo saltRopo();

    CheckPwdSetedRepo checkPwdSetedRepo();

    CashInRepo cashInRepo();

    CashOutRepo cashOutRepo();

    CashInWithCardRepo cashInWithCardRepo();

    CashOutSetRepo cashOutSetRepo();

    NearbyStoreRepo nearbyStoreRepo();

    CashOrderRepo cashOrderRepo();
}

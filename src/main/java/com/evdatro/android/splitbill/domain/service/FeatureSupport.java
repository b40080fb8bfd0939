/*
 * Declares the five repository accessors that the split-bill service interfaces call from their
 * default methods; an implementing class supplies the actual instances.
 */
package com.evdatro.android.splitbill.domain.service;

import com.evdatro.android.splitbill.domain.repo.CollectRepo;
import com.evdatro.android.splitbill.domain.repo.CreateRepo;
import com.evdatro.android.splitbill.domain.repo.HistoryListRepo;
import com.evdatro.android.splitbill.domain.repo.PaymentRepo;
import com.evdatro.android.splitbill.domain.repo.ResultRepo;

interface FeatureSupport {
    
    CollectRepo collectRepo();
    
    CreateRepo createRepo();
    
    HistoryListRepo historyListRepo();
    
    PaymentRepo paymentRepo();
    
    ResultRepo resultRepo();
    
}

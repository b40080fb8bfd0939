/*
 * Binds the split-bill service interfaces to concrete repositories. Each interface supplies its
 * operations as default methods that call the repository accessors declared in FeatureSupport.
 * This class answers those accessors by creating each repository on first request and keeping it
 * in a field. Operations from any interface, on one instance, therefore share one repository per
 * kind.
 */
package com.evdatro.android.splitbill.domain.service;

import com.evdatro.android.splitbill.domain.repo.CollectRepo;
import com.evdatro.android.splitbill.domain.repo.CreateRepo;
import com.evdatro.android.splitbill.domain.repo.HistoryListRepo;
import com.evdatro.android.splitbill.domain.repo.PaymentRepo;
import com.evdatro.android.splitbill.domain.repo.ResultRepo;
import com.evdatro.android.splitbill.domain.repo.impl.CollectRepoImpl;
import com.evdatro.android.splitbill.domain.repo.impl.CreateRepoImpl;
import com.evdatro.android.splitbill.domain.repo.impl.HistoryListRepoImpl;
import com.evdatro.android.splitbill.domain.repo.impl.PaymentRepoImpl;
import com.evdatro.android.splitbill.domain.repo.impl.ResultRepoImpl;

public class ApplicationService implements CreateService, CollectionService, ResultService, HistoryListService, PaymentService {
    /**
     * Each field stays null until its accessor is first called, then keeps that instance for the
     * life of this object.
     */
    CreateRepo createRepo;
    CollectRepo collectRepo;
    ResultRepo resultRepo;
    HistoryListRepo historyListRepo;
    PaymentRepo paymentRepo;
    
    @Override
    public CollectRepo collectRepo() {
        // For example, queryBillReceiveInfo followed by closeSplitBill both reach this accessor:
        // the first call creates the CollectRepoImpl and the second reuses it.
        if (collectRepo == null) {
            collectRepo = new CollectRepoImpl();
        }
        return collectRepo;
    }
    
    @Override
    public CreateRepo createRepo() {
        if (createRepo == null) {
            createRepo = new CreateRepoImpl();
        }
        return createRepo;
    }
    
    @Override
    public HistoryListRepo historyListRepo() {
        if (historyListRepo == null) {
            historyListRepo = new HistoryListRepoImpl();
        }
        return historyListRepo;
    }
    
    @Override
    public PaymentRepo paymentRepo() {
        if (paymentRepo == null) {
            paymentRepo = new PaymentRepoImpl();
        }
        return paymentRepo;
    }
    
    @Override
    public ResultRepo resultRepo() {
        if (resultRepo == null) {
            resultRepo = new ResultRepoImpl();
        }
        return resultRepo;
    }
}

/*
 * Split-bill creation operations, each of which gets the current user's credential and passes it
 * to the creation repository. init hands the credential in as the only argument through a method
 * reference. createSplitBill adds the request data and yields a String.
 */
package com.evdatro.android.splitbill.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.splitbill.domain.value.SplitBillRequestOrderData;
import com.evdatro.android.unbreakable.Result;

interface CreateService extends FeatureSupport {
    
    default Result<ModelError, Boolean> init() {
        return Session
                .currentUserCredential()
                .flatMap(createRepo()::init);
    }
    
    default Result<ModelError, String> createSplitBill(SplitBillRequestOrderData requestSplitBill) {
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    return createRepo().createSplitBill(userCred, requestSplitBill);
                });
    }
    
}

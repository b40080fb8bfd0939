/*
 * Looks up split-bill information by bill number and outside order number, passing both with the
 * current user's credential to the result repository.
 */
package com.evdatro.android.splitbill.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.splitbill.domain.value.SplitBillInfoData;
import com.evdatro.android.unbreakable.Result;

interface ResultService extends FeatureSupport {
    
    default Result<ModelError, SplitBillInfoData> querySplitBillInfo(String billNo, String outOrderNo) {
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    return resultRepo().querySplitBillInfo(userCred, billNo, outOrderNo);
                });
    }
}

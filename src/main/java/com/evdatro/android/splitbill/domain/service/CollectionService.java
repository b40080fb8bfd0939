/*
 * Split-bill collection operations: reading a bill's receiving info, closing a bill, sending it
 * out and sending reminders. Each one starts from the current user's credential, chained with
 * flatMap, and hands that credential with the caller's arguments to the collection repository.
 * Sending adds steps before the repository call: it fetches a salt from CGS and encrypts every
 * element's receiving target with it.
 */
package com.evdatro.android.splitbill.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.security.CGSPublicKey;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SendSplitBillReq;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillCloseRsp;
import com.evdatro.android.splitbill.domain.repo.impl.dto.SplitBillCollectRsp;
import com.evdatro.android.splitbill.domain.value.SubBillElement;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

interface CollectionService extends FeatureSupport {
    
    default Result<ModelError, SplitBillCollectRsp> queryBillReceiveInfo(String billNo) {
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    return collectRepo().queryBillReceiveInfo(userCred, billNo);
                });
    }
    
    default Result<ModelError, SplitBillCloseRsp> closeSplitBill(String billNo) {
        
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    return collectRepo().closeSplitBill(userCred, billNo);
                });
    }
    
    default Result<ModelError, Nothing> sendSplitBill(SendSplitBillReq req) {
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    // The salt is requested with the credential's value. The response body is
                    // taken through safeGetBody, and network errors are mapped to ModelError so
                    // the chain keeps one error type.
                    return CGS.authGetSalt(userCred.value)
                            .flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError)
                            .flatMap(salt -> {
                                // Encrypt each receiving target with the environment's CGS public key and the salt
                                for (SubBillElement e : req.elements) {
                                    // The PRODUCT key is used only when the current server
                                    // environment is ServerEnv.PRODUCT; any other environment gets
                                    // the TEST key. The encrypted value overwrites receivingTarget
                                    // on the caller's own request object, so afterwards req holds
                                    // encrypted targets, not the originals.
                                    e.receivingTarget = PayBySecurity.rsaEncrypt(SourceString.with(e.receivingTarget), Env.findCurrentServerEnv().rightValue().unsafeGet() == ServerEnv.PRODUCT ? CGSPublicKey.PRODUCT : CGSPublicKey.TEST, salt).unsafeGet().value;
                                }
                                // This call comes after the loop, so the repository receives the
                                // request with every target already replaced.
                                return collectRepo().sendSplitBill(userCred, req);
                            });
                });
    }
    
    default Result<ModelError, Nothing> sendReminder(String billNo) {
        return Session
                .currentUserCredential()
                .flatMap(userCred -> {
                    return collectRepo().sendReminder(userCred, billNo);
                });
    }
}

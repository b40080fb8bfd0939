/*
 * The default methods bind the upload calls to the current session. The two logged-in variants
 * take the credential from Session and pass it to the repo from pushRepo.
 */
package com.evdatro.android.push.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.push.domain.entity.PushRqs;
import com.evdatro.android.push.domain.entity.PushRsp;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PushService extends SupportServiceComponent {

    default Result<ModelError, PushRsp> savePushToken(PushRqs rqs) {
        // flatMap skips the repo when no credential is available, so the call returns the
        // session's error without any network request.
        return Session.currentUserCredential()
                .flatMap(u -> pushRepo().savePushToken(u, rqs));
    }

    default Result<ModelError, PushRsp> saveV2PushTokenLogin(PushRqs rqs) {
        return Session.currentUserCredential()
                .flatMap(u -> pushRepo().saveV2PushTokenLogin(u, rqs));
    }

    default Result<ModelError, PushRsp> saveV2PushTokenUnLogin(PushRqs rqs) {
        return pushRepo().saveV2PushTokenUnLogin(rqs);
    }

}

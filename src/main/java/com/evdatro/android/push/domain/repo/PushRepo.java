/*
 * The three token upload calls each return a ModelError or a PushRsp. The two logged-in variants
 * take the user credential, and the logged-out v2 call takes only the request.
 */
package com.evdatro.android.push.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.push.domain.entity.PushRqs;
import com.evdatro.android.push.domain.entity.PushRsp;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PushRepo {

    Result<ModelError , PushRsp> savePushToken(UserCredential userCredential , PushRqs rqs);

    Result<ModelError , PushRsp> saveV2PushTokenLogin(UserCredential userCredential , PushRqs rqs);

    Result<ModelError , PushRsp> saveV2PushTokenUnLogin(PushRqs rqs);

}

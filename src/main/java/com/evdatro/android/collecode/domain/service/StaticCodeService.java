/*
 * Produces a static code for the current user as a Result holding an optional StaticCode. After
 * logging, it reads the session credential and then follows the caller's online flag. Offline, it
 * loads the stored code. Online, it has the remote repository build one, logs its value and saves
 * it locally. The credential is fetched before the branch, so a missing session fails the call
 * even offline.
 */
package com.evdatro.android.collecode.domain.service;

import com.evdatro.android.collecode.domain.repo.impl.req.StaticCodeReq;
import com.evdatro.android.collecode.domain.value.StaticCode;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface StaticCodeService extends FeatureSupport {

    /**
     * if offline,load StaticCode on local
     * if online,request build StaticCode sever & save to local
     *
     * @return StaticCode
     */
    default Result<ModelError, Option<StaticCode>> builStaticCode(StaticCodeReq codeReq, Boolean isOnline) {
        return logService().logM_("Feature Begin:builStaticCode")
                .flatMap(nothing -> Session.currentUserCredential())
                .flatMap(userCredential -> {
                    // isOnline is a boxed Boolean that is unboxed here, so callers must pass a
                    // non-null value.
                    if (!isOnline) {
                        return logService().logM_("2.1 offline,load local StaticCode")
                                .flatMap(nothing -> codeLocalRepo().loadLocalStaticCode());
                    } else {
                        return logService().logM_("2.2 online,request remote,save to local")
                                .flatMap(nothing -> codeRemoteRepo().buildStaticCodeRemote(userCredential, codeReq)
                                        .flatMap(staticCode -> logService().logM("staticCode", staticCode.value)
                                        .flatMap(__ -> codeLocalRepo().saveStaticCodeLocal(staticCode))));
                    }
                });
    }
}

/*
 * Adds a server sync to code generation. refreshRemotePayCode builds a local PCCFinal, uploads a
 * moved-back snapshot of the PCMF for the device, and returns the locally built code. The local
 * code and its saved PCMF state are produced before the upload, so an upload failure returns an
 * error after local state has already changed.
 */
package com.evdatro.android.paycode.domain.service;

import com.google.gson.Gson;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.DeviceID;
import com.evdatro.android.paycode.domain.value.PCCFinal;
import com.evdatro.android.paycode.domain.value.PCMF;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

interface PayCodeRefresher extends PayCodeGenerator {

    /**
     * Delegates directly to generatePCCFinal with the same mode flag.
     */
    default Result<ModelError, PCCFinal> refreshLocalPayCode(Boolean isOnline) {
        return generatePCCFinal(isOnline);
    }

    default Result<ModelError, PCCFinal> refreshRemotePayCode(DeviceID deviceID, Boolean isOnline) {
        return refreshLocalPayCode(isOnline).flatMap(pccFinal ->
                              pcmfService()
                                    .snapshotOfPCMF()
                                    .map(pcmf -> {
                                        logService().logM_("pcmf_refresh:" + new Gson().toJson(pcmf));
                                        // The snapshot goes through movingBack before upload, and
                                        // both the snapshot and its moved-back form are logged as
                                        // JSON.
                                        PCMF movedBack = pcmf.movingBack();
                                        logService().logM_("pcmf_upload:" + new Gson().toJson(movedBack));
                                        return Tuple2.with(pccFinal, movedBack);
                                    })
                          )
                      .flatMap(tuple -> Session.currentUserCredential()
                                                .flatMap(userCredential -> pcmfRemoteRepo()
                                                                                   .updatePCMF(userCredential,
                                                                                           deviceID, tuple._2))
                                                .map(nothing -> tuple._1)
                      );
    }

}

/*
 * Emirates ID steps for the KYC flow: OCR, save, recognize, submit, refresh, renew, expiry submit
 * and replenish. Each method logs a start message, then forwards to emiratesIdVerifyRemoteRepo
 * with the session credential. Most methods nest a currentUserId lookup inside the credential
 * lookup so both values are in scope for the repository call, and they return its result without a
 * closing log. recognizedEid and submitEid use a flat chain that carries only the credential and
 * log the response before returning it. In every method, a missing credential or user id ends the
 * chain with that ModelError before any request is sent.
 */
package com.evdatro.android.kyc.domain.service;

import com.evdatro.android.kyc.domain.entity.req.AuthRemoteOcrReq;
import com.evdatro.android.kyc.domain.entity.req.SaveEIdReq;
import com.evdatro.android.kyc.domain.entity.resp.RecognizeEidResp;
import com.evdatro.android.kyc.domain.entity.resp.RemoteOcrResp;
import com.evdatro.android.kyc.domain.entity.resp.RenewEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.ReplenishEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.SaveEIdResp;
import com.evdatro.android.kyc.domain.entity.resp.SubmitResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface EmiratesIdVerifyService extends ServiceComponentSupport {
    /**
     * The nesting keeps token in scope while the user id is read, since the repository call needs
     * both.
     */
    default Result<ModelError, RemoteOcrResp> remoteOcr(AuthRemoteOcrReq remoteOcrRequest) {
        return this.logService()
                .logM_("remoteOcr")
                .flatMap(l ->
                        Session.currentUserCredential().flatMap(token ->
                                Session.currentUserId().flatMap(id ->
                                        emiratesIdVerifyRemoteRepo().remoteOcr(token, id, remoteOcrRequest))));
    }

    /**
     * Same credential-then-id chain as remoteOcr, sending a SaveEIdReq to the save endpoint.
     */
    default Result<ModelError, SaveEIdResp> saveEId(SaveEIdReq request) {
        return this.logService()
                .logM_("save EID")
                .flatMap(l ->
                        Session.currentUserCredential().flatMap(token ->
                                Session.currentUserId().flatMap(id ->
                                        emiratesIdVerifyRemoteRepo().saveEId(token, id, request))));
    }

    /**
     * Needs only the credential, so the chain stays flat. The last flatMap passes the response to
     * logM, whose result is what callers receive.
     */
    default Result<ModelError, RecognizeEidResp> recognizedEid(AuthRemoteOcrReq remoteOcrReq) {
        return logService()
                .logM_("start recognizedEid.")
                .flatMap(l -> Session.currentUserCredential())
                .flatMap(token -> emiratesIdVerifyRemoteRepo().recognizedEid(token, remoteOcrReq))
                .flatMap(u -> logService().logM("finish recognizedEid." , u));
    }

    /**
     * Flat chain like recognizedEid. The submission result is logged by logM before being
     * returned.
     */
    default Result<ModelError, SubmitResp> submitEid(AuthRemoteOcrReq remoteOcrRequest) {
        return this.logService()
                .logM_("start submitEid...")
                .flatMap(l -> Session.currentUserCredential())
                .flatMap(token -> emiratesIdVerifyRemoteRepo().submitEid(token, remoteOcrRequest))
                .flatMap(u -> logService().logM("finish submitEid.",u));
    }

    /**
     * Reads credential and user id like remoteOcr and passes both to the repository's refreshEid.
     */
    default Result<ModelError, RemoteOcrResp> refreshEid(AuthRemoteOcrReq remoteOcrRequest) {
        return this.logService()
                .logM_("refreshEid")
                .flatMap(l ->
                        Session.currentUserCredential().flatMap(token ->
                                Session.currentUserId().flatMap(id ->
                                        emiratesIdVerifyRemoteRepo().refreshEid(token, id, remoteOcrRequest))));
    }

    /**
     * Forwards to the repository method renewEID with credential, user id and the SaveEIdReq.
     */
    default Result<ModelError, RenewEIdResp> renewEId(SaveEIdReq saveEIdReq) {
        return this.logService()
                .logM_("refreshEid")
                .flatMap(l ->
                        Session.currentUserCredential().flatMap(token ->
                                Session.currentUserId().flatMap(id ->
                                        emiratesIdVerifyRemoteRepo().renewEID(token, id, saveEIdReq))));
    }

    /**
     * Credential and user id are both passed to expireSubmit together with the OCR request.
     */
    default Result<ModelError, RemoteOcrResp> expireSubmit(AuthRemoteOcrReq remoteOcrRequest) {
        return this.logService()
                .logM_("expireSubmit")
                .flatMap(l ->
                        Session.currentUserCredential().flatMap(token ->
                                Session.currentUserId().flatMap(id ->
                                        emiratesIdVerifyRemoteRepo().expireSubmit(token, id, remoteOcrRequest))));
    }


    /**
     * Both lookups must succeed before the repository runs, but only the credential and request
     * are passed to replenishEId.
     */
    default Result<ModelError, ReplenishEIdResp> replenishEId(SaveEIdReq request) {
        return this.logService()
                .logM_("refreshEid")
                .flatMap(l ->
                        Session.currentUserCredential().flatMap(token ->
                                Session.currentUserId().flatMap(id ->
                                        emiratesIdVerifyRemoteRepo().replenishEId(token, request))));
    }
}

/*
 * Exposes face-pay query, close, amount change, open, open check and open confirm as default
 * methods. Each method reads the current user credential from Session and hands it to the
 * repository returned by facePayRepo(). Because each call goes through flatMap, a failed
 * credential lookup short-circuits: the repository is not called and that error is returned. The
 * methods keep no state between calls, so the interface itself enforces no order across open,
 * check and confirm.
 */
package com.evdatro.android.profile.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.profile.domain.repo.FacePayRepo;
import com.evdatro.android.profile.domain.value.CommandResult;
import com.evdatro.android.profile.domain.value.facepay.FacePayOpenApply;
import com.evdatro.android.profile.domain.value.facepay.FacePayState;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.math.BigDecimal;

public interface FacePayService {

    default Result<ModelError, FacePayState> facePayQuery() {
        return Session.currentUserCredential().flatMap(x -> facePayRepo().facePayQuery(x));
    }

    default Result<ModelError, FacePayState> facePayClose() {
        return Session.currentUserCredential().flatMap(x -> facePayRepo().facePayClose(x));
    }

    /**
     * The amount is passed through as given, with no scale, sign or null check here.
     */
    default Result<ModelError, Nothing> facePayChange(BigDecimal amount) {
        return Session.currentUserCredential().flatMap(x -> facePayRepo().facePayChange(x, amount));
    }

    default Result<ModelError, FacePayOpenApply> facePayOpen() {
        return Session.currentUserCredential().flatMap(x -> facePayRepo().facePayOpen(x));
    }

    default Result<ModelError, CommandResult> facePayOpenCheck() {
        return Session.currentUserCredential().flatMap(x -> facePayRepo().facePayOpenCheck(x));
    }

    default Result<ModelError, CommandResult> facePayOpenConfirm(IdentifyTicket ticket, String verifyCode) {
        return Session.currentUserCredential().flatMap(x -> facePayRepo().facePayOpenConfirm(x, ticket, verifyCode));
    }

    /**
     * This is the only abstract member, so an implementer supplies just this repository. Every
     * default method calls it again on each request rather than caching it.
     */
    FacePayRepo facePayRepo();
}

/*
 * Produces an encrypted password string from a secure grid keyboard field. A salt is first fetched
 * from CGS, through the authenticated call when a user credential exists or otherwise through the
 * unauthenticated one keyed by a CGSSaltKey. The salt is then set as the field's server random
 * before its encrypted data is read. Network and local failures are both mapped into ModelError,
 * so callers handle a single Result.
 */
package com.evdatro.android.profile.domain.service;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface InputPwdService {

    default Result<ModelError, CGSSalt> getSalt() {
        // Suited to signed-in use: without a credential the null key makes the call fail with the
        // -100 error.
        return getSalt(null);
    }

    default Result<ModelError, CGSSalt> getSalt(CGSSaltKey cgsSaltKey) {
        // With a credential present, its access key and token are wrapped into the authenticated
        // salt request and the key argument is ignored.
        if (Session.currentUserCredential().rightValue().isSome()) {
            return Session.currentUserCredential().flatMap(UC -> CGS.authGetSalt(
                    Tuple2.with(CGSAccessKey.with(UC.accessKey().value), CGSAccessToken.with(UC.accessToken().value)))
                    .flatMap(cgsResponse -> cgsResponse.safeGetBody())
                    .mapLeft(e -> ModelError.fromNetworkError(e)));
        } else {
            if (cgsSaltKey == null) {
                return Result.liftLeft(ModelError.with("-100", "cgsSaltKey==null"));
            }
            return CGS.unAuthGetSalt(cgsSaltKey).flatMap(cgsResponse -> cgsResponse.safeGetBody())
                    .mapLeft(e -> ModelError.fromNetworkError(e));
        }
    }

    default Result<ModelError, String> getSaltAndEncryptedPwd(GridSipEditText gridSipEditText) {
        return getSaltAndEncryptedPwd(gridSipEditText, null);
    }

    default Result<ModelError, String> getSaltAndEncryptedPwd(GridSipEditText gridSipEditText, CGSSaltKey cgsSaltKey) {
        return getSalt(cgsSaltKey).flatMap(cgsSalt -> getEncryptedPwd(gridSipEditText, cgsSalt));
    }

    default Result<ModelError, String> getEncryptedPwd(GridSipEditText gridSipEditText, CGSSalt cgsSalt) {
        // Result.trying turns any exception thrown by the field into a local ModelError instead of
        // letting it escape.
        return Result.trying(() -> {
            gridSipEditText.setServerRandom(cgsSalt.value);
            SipResult encryptData = gridSipEditText.getEncryptData();
            // The encrypted input and encrypted random number are joined by a caret, so input A
            // with random R yields A^R.
            return encryptData.getEncryptInput() + "^" + encryptData.getEncryptRandomNum();
        }).mapLeft(e->ModelError.fromLocalException(e));

    }
}

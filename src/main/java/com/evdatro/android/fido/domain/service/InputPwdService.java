/*
 * Produces an encrypted password string from a grid secure input field. It first fetches a salt
 * from CGS, then sets that salt on the field as its server random, and finally joins the field's
 * encrypted input and encrypted random number with "^". The salt comes from the authenticated CGS
 * call when the session holds a user credential, and otherwise from the unauthenticated call keyed
 * by a CGSSaltKey. Network errors become ModelError through fromNetworkError, and local exceptions
 * through fromLocalException.
 */
package com.evdatro.android.fido.domain.service;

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
        return getSalt(null);
    }

    default Result<ModelError, CGSSalt> getSalt(CGSSaltKey gridcvvKey) {
        // A credential in the session takes priority, so the key argument is ignored here even
        // when it is not null.
        if (Session.currentUserCredential().rightValue().isSome()) {
            return Session.currentUserCredential().flatMap(userCredential -> CGS.authGetSalt(Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)))
                    .flatMap(cgsResponse -> cgsResponse.safeGetBody()).mapLeft(e -> ModelError.fromNetworkError(e)));
        }
        // With no credential and no key there is nothing to request a salt with, so the call fails
        // at once with a local error and never reaches the network.
        if (gridcvvKey == null) {
            return Result.liftLeft(ModelError.with("-100", "cgsSaltKey==null"));
        }
        return CGS.unAuthGetSalt(gridcvvKey).flatMap(salt -> salt.safeGetBody()).mapLeft(e -> ModelError.fromNetworkError(e));
    }

    default Result<ModelError, String> getSaltAndEncryptedPwd(GridSipEditText gridSipEditText) {
        return getSaltAndEncryptedPwd(gridSipEditText, null);
    }

    default Result<ModelError, String> getSaltAndEncryptedPwd(GridSipEditText gridSipEditText, CGSSaltKey gridcvvKey) {
        return getSalt(gridcvvKey).flatMap(salt -> getEncryptedPwd(gridSipEditText, salt));
    }

    default Result<ModelError, String> getEncryptedPwd(GridSipEditText gridSipEditText, CGSSalt salt) {
        return Result.trying(() -> {
            // setServerRandom runs before getEncryptData; an exception thrown in either step,
            // including one from a null salt, ends up as a ModelError.
            gridSipEditText.setServerRandom(salt.value);
            SipResult result = gridSipEditText.getEncryptData();
            return result.getEncryptInput() + "^" + result.getEncryptRandomNum();
        }).mapLeft(ModelError::fromLocalException);
    }


}

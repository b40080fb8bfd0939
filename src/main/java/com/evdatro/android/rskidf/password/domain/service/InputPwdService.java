/*
 * Produces the encrypted payment password by first fetching a salt from CGS and then having the
 * secure input widget encrypt its contents against that salt. With a session credential present,
 * the salt request is authenticated with the session's access key and token. Without one, it needs
 * an explicit salt key.
 */
package com.evdatro.android.rskidf.password.domain.service;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface InputPwdService {
    /**
     * Passes a null salt key, so without a logged-in session this overload always yields the -100
     * error.
     */
    default Result<ModelError, String> getSaltAndEncryptedPwd(GridSipEditText mPwdEdit) {
        return getSaltAndEncryptedPwd(mPwdEdit, null);
    }

    default Result<ModelError, String> getSaltAndEncryptedPwd(GridSipEditText mPwdEdit, CGSSaltKey cgsSaltKey) {
        // When a credential exists, the cgsSaltKey argument is ignored entirely.
        if (Session.currentUserCredential().rightValue().isSome()) {
            return Session.currentUserCredential()
                    .flatMap(credential -> CGS.authGetSalt(Tuple2.with(CGSAccessKey.with(credential.accessKey().value), CGSAccessToken.with(credential.accessToken().value)))
                            .flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError))
                    .flatMap(salt -> getEncryptedPwd(mPwdEdit, salt));
        } else {
            if (cgsSaltKey == null) {
                return Result.liftLeft(ModelError.with("-100", "cgsSaltKey==null"));
            }
            return CGS.unAuthGetSalt(cgsSaltKey)
                    .flatMap(CGSResponse::safeGetBody)
                    .mapLeft(ModelError::fromNetworkError)
                    .flatMap(salt -> getEncryptedPwd(mPwdEdit, salt));
        }
    }

    default Result<ModelError, String> getEncryptedPwd(GridSipEditText mPwdEdit, CGSSalt cgsSalt) {
        // Any exception from the widget, including one from a null cgsSalt, becomes a ModelError
        // rather than being thrown. The result joins the encrypted input and the encrypted random
        // number with '^', so outputs X and R give X^R.
        return Result.trying(() -> {
                    mPwdEdit.setServerRandom(cgsSalt.value);
                    SipResult result = mPwdEdit.getEncryptData();
                    return result.getEncryptInput() + '^' + result.getEncryptRandomNum();
                })
                .mapLeft(ModelError::fromLocalException);
    }
}

/*
 * Declares the server side of scan-to-login: submitAuthorizeQRCode sends the scanned code, and
 * decide sends the user's Decision (Authorize or Reject) with an AuthorizationToken. Both calls
 * carry the user's credential, and each answers InteractionData or a ModelError.
 */
package com.evdatro.android.authorize.domain.repo.scan2login;

import com.evdatro.android.authorize.domain.value.scan2login.AuthorizationToken;
import com.evdatro.android.authorize.domain.value.scan2login.AuthorizeQRCode;
import com.evdatro.android.authorize.domain.value.scan2login.Decision;
import com.evdatro.android.authorize.domain.value.scan2login.InteractionData;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface AuthorizeRemoteRepo {
    Result<ModelError, InteractionData> submitAuthorizeQRCode(UserCredential userCredential, AuthorizeQRCode authorizeQRCode);

    Result<ModelError, InteractionData> decide(UserCredential userCredential, Decision decision, AuthorizationToken authorizationToken);
}

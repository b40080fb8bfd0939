/*
 * Supplies the biometric authentication step as a default method, so an implementer only has to
 * provide service() and view() to use it.
 */
package com.evdatro.android.rskidf.password.presenter;

import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.password.domain.service.AuthResultCallBack;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;

import java.util.Objects;

@Deprecated
public interface PasswordFidoAuth extends PwdPresenterMVSupport {
    default void fidoAuth(PWDPresenter.View view, IdentifyTicket identifyTicket, FidoAuthenticator fidoAuthenticator, AuthResultCallBack callBack) {
        // Each argument is checked first, so a null fails with a NullPointerException naming it
        // before the model is called.
        Objects.requireNonNull(view, "presenter view can not be null");
        Objects.requireNonNull(identifyTicket, "identifyTicket can not be null");
        Objects.requireNonNull(fidoAuthenticator, "fidoAuthenticator  can not be null");
        Objects.requireNonNull(callBack, "callBack  can not be null");
        service().fidoAuth(view, identifyTicket, fidoAuthenticator, callBack);
    }
}

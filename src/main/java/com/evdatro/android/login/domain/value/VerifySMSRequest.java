/*
 * Body of the SMS verification request: the entered code, plus the ticket and token passed in by
 * LoginPresenter.verifySMS.
 */
package com.evdatro.android.login.domain.value;

import java.io.Serializable;

public class VerifySMSRequest implements Serializable {
    public String code;
    public String ticket;
    public String token;
}

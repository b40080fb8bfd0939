/*
 * Serializable snapshot of an identify outcome: a result type, a message, a flag for guiding FIDO
 * setup, and a list of password entries. All four fields are final and are set once in the
 * constructor.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;
import java.util.List;

public class AvailableMode implements Serializable {

    public final boolean guideSetFido;
    public final String message;
    public final IdentifyResultType result;
    public final List<PasswordInfo> passwordInfos; //密码列表

    public AvailableMode(boolean guideSetFido, String message, IdentifyResultType result, List<PasswordInfo> passwordInfos) {
        this.guideSetFido = guideSetFido;
        this.message = message;
        this.result = result;
        this.passwordInfos = passwordInfos;
    }
}

/*
 * Request body that openDeviceVerifyResp fills with uafRegResp and verifyMethod.
 */
package com.evdatro.android.fido.domain.repo.dto;

import java.io.Serializable;

public class OpenDeviceVerifyRespRequest implements Serializable {
    public String uafRegResp;
    public String verifyMethod;
}

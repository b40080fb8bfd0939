/*
 * Serializable carrier of three public string fields: an app id, a verify method and a password.
 */
package com.evdatro.android.fido.domain.repo.dto;

import java.io.Serializable;

public class OpenDeviceVerifyRequest implements Serializable {
    public String appId;
    public String verifyMethod;
    public String password;
}

/*
 * Request body carrying only the verifyMethod string for close verification.
 */
package com.evdatro.android.fido.domain.repo.dto;

import java.io.Serializable;

/**
 * fido密码认证-用于关闭生物识别-入参
 */

public class CloseDeviceVerifyRequest implements Serializable {
    public String verifyMethod;
}

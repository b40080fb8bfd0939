/*
 * Response body holding the uafDeregReq string returned by close verification.
 */
package com.evdatro.android.fido.domain.repo.dto;

import java.io.Serializable;

/**
 * fido密码认证-用于关闭生物识别-返回参数
 */
public class CloseDeviceVerifyBean implements Serializable {
    public String uafDeregReq;
}

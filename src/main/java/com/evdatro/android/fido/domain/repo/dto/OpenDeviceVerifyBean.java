/*
 * Response body holding the uafRegReq string returned by open verification.
 */
package com.evdatro.android.fido.domain.repo.dto;

import java.io.Serializable;

/**
 * fido密码认证-用于开启生物识别-返回参数
 */
public class OpenDeviceVerifyBean implements Serializable {
    public String uafRegReq;
}

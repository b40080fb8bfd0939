/*
 * Response body whose openSuccess flag carries the open-verification reply.
 */
package com.evdatro.android.fido.domain.repo.dto;

import java.io.Serializable;

/**
 * fido密码认证-用于开启生物识别-返回参数
 */
public class OpenDeviceVerifyRespBean implements Serializable {
    public boolean openSuccess;
}

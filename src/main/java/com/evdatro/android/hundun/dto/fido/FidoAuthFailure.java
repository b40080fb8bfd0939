package com.evdatro.android.hundun.dto.fido;

/**
 * Failure reasons reported by fingerprint or face checks.
 */
public enum FidoAuthFailure {
    Cancel,//取消
    AuthFailed,//认证失败（失败次数没错误）
    VerifyThreeTimeError,//验证三次服务
    VerifyTooMuchError,//验证次数多
    FingerChanged,//指纹变化
    TA,//TA Error
    ShouldBeIgnored,//可以忽略的情况
    Other;

}

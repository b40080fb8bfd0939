package com.evdatro.android.hundun.dto.bindcard;

/**
 * 解绑入参
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardUnbindAdvanceRequest {
    // 用于校验的参数
    public String identifyTicket;

    // 用于解绑的参数
    public String unbindToken;

}

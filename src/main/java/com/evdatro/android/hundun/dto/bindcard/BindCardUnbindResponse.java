package com.evdatro.android.hundun.dto.bindcard;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

/**
 * 解绑初始化结果
 *
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardUnbindResponse {
    // 用于校验的参数
    public IdentifyHint identifyHint;

    // 用于解绑的参数
    public String unbindToken;

    // 解绑的结果
    public String result;
}

package com.evdatro.android.hundun.dto.bindcard;

/**
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardUnbindAdvance {
    /**
     * 解绑结果, SUCCESSFUL/FAIL
     */
    public String result;
}

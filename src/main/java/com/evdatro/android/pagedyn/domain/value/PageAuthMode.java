package com.evdatro.android.pagedyn.domain.value;

/**
 * desc: 页面的授权模式;
 */
public enum PageAuthMode {
    /**
     * 已授权
     */
    Authorized,
    /**
     * 未授权
     */
    UnAuthorized,
    /**
     * Append new constants after UnAuthorized so existing ordinals stay the same.
     */
    ;
}

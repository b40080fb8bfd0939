/*
 * String value type carried by CheckFidoDataRsp; with builds it through the protected constructor
 * without checking for null.
 */
package com.evdatro.android.rskidf.password.domain.value.biz;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * 发送给fido的验证码消息
 */
public final class UafAuthReqMsg extends BaseValue<String> {
    protected UafAuthReqMsg(String value) {
        super(value);
    }

    public static UafAuthReqMsg with(String value) {
        return new UafAuthReqMsg(value);
    }
}

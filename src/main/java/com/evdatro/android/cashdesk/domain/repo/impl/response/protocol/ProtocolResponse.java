/*
 * Serializable holder pairing a token string with one SimpleProtocol record.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response.protocol;

import java.io.Serializable;

public class ProtocolResponse implements Serializable {
    public String token;
    // 主协议
    public SimpleProtocol simpleProtocolApplyInfo;

}

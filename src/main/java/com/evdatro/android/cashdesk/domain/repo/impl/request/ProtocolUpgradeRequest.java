/*
 * Request with language and pay channel strings plus a nested ProtocolBizInfo object that groups a
 * card id, an account type and a currency.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request;

public class ProtocolUpgradeRequest {
    public String langType;
    public String payChannel;
    public ProtocolBizInfo bizRefInfo;

    public static class ProtocolBizInfo {
        public String cardId;
        public String accountType;
        public String currency;
    }
}

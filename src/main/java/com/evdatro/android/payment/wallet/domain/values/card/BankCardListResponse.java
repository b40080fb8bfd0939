/*
 * A response holding a list of bank cards and the context around them. Each nested BankCard
 * carries its bank, number, holder, IBAN and attribute fields as strings, plus two long values for
 * creation and activation.
 */
package com.evdatro.android.payment.wallet.domain.values.card;

import java.util.List;

public class BankCardListResponse {

    public String channelEnv;
    public String kycStatus;
    public String bindCardScene;
    public List<BankCard> cardList;

    public static class BankCard {

        public String bankCode;
        public String bankName;
        public String cardId;
        public String cardNo;
        public String cardOrg;
        public String cardType;
        public String accountHolderName;
        public String expireFlag;
        public String iban;
        public String iconUrl;
        public String payAttribute;
        public long createTime;
        public long activateDate;

    }
}

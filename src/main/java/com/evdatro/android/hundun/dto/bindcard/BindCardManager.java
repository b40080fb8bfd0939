/*
 * Describes a user's bound cards as returned for card management. It holds account-level fields
 * (KYC status, channel environment, binding scene) plus a list of CardItem entries, each with one
 * card's display and identity data. It is a pure field container with no methods, and nothing
 * initialises its fields. Every reference field, cardList included, is null until assigned, and
 * the long fields activateDate and createTime read 0 when unset.
 */
package com.evdatro.android.hundun.dto.bindcard;

import java.util.ArrayList;

public class BindCardManager {
    /**
     * kycStatus
     */
    public String  kycStatus;
    /**
     * channelEnv
     */
    public String channelEnv;


    /**
     * A free-form string; this class defines no set of allowed values for it.
     */
    public String bindCardScene;
    /**
     * cardList
     */
    public ArrayList<CardItem> cardList;


    // 单个模块
    public static class CardItem {

        /**
         * bindCardId
         */
        public String cardId;

        /**
         * cardType
         */
        public String cardType;

        /**
         * cardNo
         */
        public String cardNo;

        /**
         * iban
         */
        public String iban;

        /**
         * iconUrl
         */
        public String iconUrl;

        /**
         * cardOrg
         */
        public String cardOrg;

        /**
         * bankName
         */
        public String bankName;

        /**
         * bankCode
         */
        public String bankCode;

        /**
         * cardCategory
         */
        public String cardCategory;


        /**
         * accountHolderName
         */
        public String accountHolderName;

        /**
         * activateDate
         */
        public long activateDate;


        /**
         * alias
         */
        public String alias;

        /**
         * identity
         */
        public String identity;

        /**
         * expireFlag
         */
        public String expireFlag;


        /**
         * payAttribute
         */
        public String payAttribute;


        /**
         * city
         */
        public String city;

        /**
         * createTime
         */
        public long createTime;

    }

}

/*
 * Carries a list of payment methods and makes it Parcelable so it can pass between Android
 * components. PayMethodList parcels its list with writeTypedList and rebuilds it through
 * PayMethodItem.CREATOR. Each PayMethodItem writes its string and number fields and then its
 * nested CardQuota, DisplayItem and DeductChannel parcelables. Every reader must take values in
 * exactly the order its writer produced them, because a Parcel keeps no field names. empty() hands
 * out one shared static instance.
 */
package com.evdatro.android.paycode.domain.value.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayMethodList implements Parcelable {

    /**
     * Shared instance returned by every call to empty(), so an item added to its list is seen by
     * every caller that holds it.
     */
    static PayMethodList emptyInst = new PayMethodList();

    /**
     * Starts as an empty ArrayList, but the Parcel constructor replaces it with the result of
     * createTypedArrayList and the field is public, which is why isEmpty also checks for null.
     */
    public List<PayMethodItem> paymentMethodList = new ArrayList<>();

    /**
     * True for a null or zero-length list; a list that holds only null entries still counts as not
     * empty.
     */
    public boolean isEmpty() {
        return paymentMethodList == null || paymentMethodList.isEmpty();
    }

    public static PayMethodList empty() {
        return emptyInst;
    }

    public PayMethodList() {
    }

    /**
     * Reads the size-prefixed list written by writeToParcel and builds each element through
     * PayMethodItem.CREATOR; a list written as null comes back as null.
     */
    protected PayMethodList(Parcel in) {
        paymentMethodList = in.createTypedArrayList(PayMethodItem.CREATOR);
    }

    public static final Parcelable.Creator<PayMethodList> CREATOR = new Parcelable.Creator<PayMethodList>() {
        public PayMethodList createFromParcel(Parcel in) {
            return new PayMethodList(in);
        }

        public PayMethodList[] newArray(int size) {
            return new PayMethodList[size];
        }
    };

    public int describeContents() {
        return 0;
    }


    /**
     * writeTypedList writes the size and then each item through that item's own writeToParcel,
     * which the Parcel constructor undoes in the same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(paymentMethodList);
    }

    /**
     * One payment method, stored as a flat record whose meaningful fields depend on type. Balance
     * fields go with balance, the card fields and cardQuota with card_pay, orgToken and
     * bankAccountName with online_bank, displayItem and deductChannel with gp_pay, and memo with
     * qr_code.
     */
    public static class PayMethodItem implements Parcelable {

        // type
        // balance 代表余额支付，
        // card_pay 代表卡支付，
        // session_pay 代表第三方支付，
        // quick_pay 代表线下支付(wechat/alipay)
        // online_bank 代表网银支付，
        // qr_code代表卡绑定二维码；
        // gp_pay
        public String type;

        public String amount;

        public String channelCode;
        // channel 支付方式渠道编码。
        public String channel;
        //currencyCode 币种
        public String currencyCode;

        // ptoken, 支付指令token
        // redirectUrl 重定向url
        public String ptoken;
        public String redirectUrl;

        public String accountType;
        public String accountCurrency;// 币种

        // BALANCE
        public String balance;
        public String availableBalance;
        public String freezeBalance;
        public String balanceCount;
        @Deprecated
        public boolean supportFlag;// 废弃

        // CARD_PAY
        public String cardId;
        public String cardType;
        public String cardNo;
        public String cardAttribute;
        public String bankCode;
        public String bankName;
        public String cardOrg;
        /**
         * Resolves to the nested PayMethodList.CardQuota, which is Parcelable, and not to the
         * Serializable CardQuota of the same package, because a member class shadows a
         * package-level class of the same name.
         */
        public CardQuota cardQuota;

        // ONLINE_BANK
        public String orgToken;
        public String bankAccountName;

        // GP_PAY
        public DisplayItem displayItem;
        public DeductChannel deductChannel;

        public String pcct;

        // QR CODE
        public String memo;

        public String usabilityFlag;

        public int priority;


        public String payMode;
        public String expiredYear;
        public String expiredMonth;
        public String cvv;
        public String is3DS;
        public String payMethodShortNo;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in a fixed order that differs from declaration order: pcct and
         * usabilityFlag follow currencyCode, and memo, balanceCount and payMethodShortNo come
         * last. The Parcel constructor reads in this same order, so a new field must go in at the
         * same position in both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.amount);
            dest.writeString(this.channelCode);
            dest.writeString(this.currencyCode);
            dest.writeString(this.pcct);
            dest.writeString(this.usabilityFlag);
            // The deprecated flag travels as one byte, 1 for true and 0 for false.
            dest.writeByte(this.supportFlag ? (byte) 1 : (byte) 0);
            dest.writeInt(this.priority);
            dest.writeString(this.channel);
            dest.writeString(this.payMode);
            dest.writeString(this.ptoken);
            dest.writeString(this.accountType);
            dest.writeString(this.accountCurrency);
            dest.writeString(this.balance);
            dest.writeString(this.availableBalance);
            dest.writeString(this.freezeBalance);
            dest.writeString(this.cardId);
            dest.writeString(this.cardType);
            dest.writeString(this.cardNo);
            dest.writeString(this.cardAttribute);
            dest.writeString(this.bankCode);
            dest.writeString(this.bankName);
            dest.writeString(this.cardOrg);
            dest.writeString(this.is3DS);
            dest.writeString(this.redirectUrl);
            dest.writeString(this.orgToken);
            dest.writeString(this.bankAccountName);
            dest.writeString(this.expiredYear);
            dest.writeString(this.expiredMonth);
            dest.writeString(this.cvv);
            // writeParcelable records the class name before the object's own fields, and a null
            // marker for a null object, so a null cardQuota, displayItem or deductChannel comes
            // back as null.
            dest.writeParcelable(this.cardQuota, flags);
            dest.writeParcelable(this.displayItem, flags);
            dest.writeParcelable(this.deductChannel, flags);
            dest.writeString(this.memo);
            dest.writeString(this.balanceCount);
            dest.writeString(this.payMethodShortNo);
        }

        /**
         * Mirrors writeToParcel step by step; reading one value out of turn shifts every later
         * field, for example cvv would receive the next value written after it.
         */
        protected PayMethodItem(Parcel in) {
            this.type = in.readString();
            this.amount = in.readString();
            this.channelCode = in.readString();
            this.currencyCode = in.readString();
            this.pcct = in.readString();
            this.usabilityFlag = in.readString();
            // Any nonzero byte reads back as true.
            this.supportFlag = in.readByte() != 0;
            this.priority = in.readInt();
            this.channel = in.readString();
            this.payMode = in.readString();
            this.ptoken = in.readString();
            this.accountType = in.readString();
            this.accountCurrency = in.readString();
            this.balance = in.readString();
            this.availableBalance = in.readString();
            this.freezeBalance = in.readString();
            this.cardId = in.readString();
            this.cardType = in.readString();
            this.cardNo = in.readString();
            this.cardAttribute = in.readString();
            this.bankCode = in.readString();
            this.bankName = in.readString();
            this.cardOrg = in.readString();
            this.is3DS = in.readString();
            this.redirectUrl = in.readString();
            this.orgToken = in.readString();
            this.bankAccountName = in.readString();
            this.expiredYear = in.readString();
            this.expiredMonth = in.readString();
            this.cvv = in.readString();
            // Passes each nested type's class loader so that readParcelable can resolve the class
            // named in the parcel and find its CREATOR.
            this.cardQuota = in.readParcelable(CardQuota.class.getClassLoader());
            this.displayItem = in.readParcelable(DisplayItem.class.getClassLoader());
            this.deductChannel = in.readParcelable(DeductChannel.class.getClassLoader());
            this.memo = in.readString();
            this.balanceCount = in.readString();
            this.payMethodShortNo = in.readString();
        }

        /**
         * PayMethodList's Parcel constructor uses this through createTypedArrayList to rebuild
         * each list element.
         */
        public static final Creator<PayMethodItem> CREATOR = new Creator<PayMethodItem>() {
            @Override
            public PayMethodItem createFromParcel(Parcel source) {
                return new PayMethodItem(source);
            }

            @Override
            public PayMethodItem[] newArray(int size) {
                return new PayMethodItem[size];
            }
        };
    }

    /**
     * Parcelable counterpart of the package-level CardQuota with the same six string fields;
     * PayMethodItem.cardQuota uses this one.
     */
    public static class CardQuota implements Parcelable {
        public String usedAmount;
        public String availAmount;
        public String totalAmount;
        public String creditAmount;
        public String tempAmount;
        public String currency;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six strings in declaration order, and the Parcel constructor reads them in
         * the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.usedAmount);
            dest.writeString(this.availAmount);
            dest.writeString(this.totalAmount);
            dest.writeString(this.creditAmount);
            dest.writeString(this.tempAmount);
            dest.writeString(this.currency);
        }

        /**
         * Protected, so only subclasses and this package can create an empty instance directly.
         */
        protected CardQuota() {
        }

        protected CardQuota(Parcel in) {
            this.usedAmount = in.readString();
            this.availAmount = in.readString();
            this.totalAmount = in.readString();
            this.creditAmount = in.readString();
            this.tempAmount = in.readString();
            this.currency = in.readString();
        }

        public static final Creator<CardQuota> CREATOR = new Creator<CardQuota>() {
            @Override
            public CardQuota createFromParcel(Parcel source) {
                return new CardQuota(source);
            }

            @Override
            public CardQuota[] newArray(int size) {
                return new CardQuota[size];
            }
        };
    }

    /**
     * Texts and URLs held by PayMethodItem.displayItem, parceled as five strings.
     */
    public static class DisplayItem implements Parcelable {
        public String mainText;
        public String cornerIconUrl;
        public String preIconUrl;
        public String subtitle;
        public String redirectUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order is mainText, subtitle, redirectUrl, preIconUrl, cornerIconUrl, which is
         * not the declaration order. The Parcel constructor reads the same sequence, so keep the
         * two aligned rather than reordering either to match the field list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mainText);
            dest.writeString(this.subtitle);
            dest.writeString(this.redirectUrl);
            dest.writeString(this.preIconUrl);
            dest.writeString(this.cornerIconUrl);
        }

        protected DisplayItem() {
        }

        protected DisplayItem(Parcel in) {
            this.mainText = in.readString();
            this.subtitle = in.readString();
            this.redirectUrl = in.readString();
            this.preIconUrl = in.readString();
            this.cornerIconUrl = in.readString();
        }

        public static final Creator<DisplayItem> CREATOR = new Creator<DisplayItem>() {
            @Override
            public DisplayItem createFromParcel(Parcel source) {
                return new DisplayItem(source);
            }

            @Override
            public DisplayItem[] newArray(int size) {
                return new DisplayItem[size];
            }
        };
    }
}

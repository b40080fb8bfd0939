/*
 * A Parcelable record of one cash order. It holds two nested amount objects, three long times, ten
 * strings and an int type flag. writeToParcel and the Parcel constructor walk the same sixteen
 * fields in the same order, so CREATOR can rebuild an item passed between Android components. The
 * nested AmountBean is parcelled through its own Parcelable support and exposes its amount through
 * NumberFormatUtil.
 */
package com.evdatro.android.payment.wallet.domain.values.cashorder;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrara.android.common.util.NumberFormatUtil;

public class CashOrderItemBean implements Parcelable {
    /**
     * amount : {{"amount":"1","currency":"PHP"}}
     * feeAmount : {{"amount":"1","currency":"PHP"}}
     * createdTime : 2023
     * acceptedTime : 2023
     * customerMid : mid
     * merchantName : merchant name
     * storeName : store name
     * lastUpdatedTime : 2023
     * merchantMid : 2023
     * status : 2023
     * nickName : 2023
     * failMessage: 2023
     * type : cash out
     */


    public AmountBean amount;
    public AmountBean feeAmount;
    public long createdTime;
    public long acceptedTime;
    public String customerMid;
    public String maskedMobileNumber;
    public String deviceId;
    public String merchantName;
    public String storeName;
    public String globalId;
    public long lastUpdatedTime;
    public String merchantMid;
    public String status;
    public String nickName;
    /**
     * type=0 ,is cash out
     * type=1 ,is cash in
     */
    public int type = 0;
    public String failMessage;


    /**
     * The empty constructor leaves type at its default of 0, the long fields at zero and the
     * object fields null, for callers that fill the public fields directly.
     */
    public CashOrderItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested amounts are written first with writeParcelable, which records their class so
        // the reading side can recreate AmountBean through its CREATOR.
        dest.writeParcelable(this.amount, flags);
        dest.writeParcelable(this.feeAmount, flags);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.acceptedTime);
        dest.writeString(this.customerMid);
        dest.writeString(this.maskedMobileNumber);
        dest.writeString(this.deviceId);
        dest.writeString(this.merchantName);
        dest.writeString(this.storeName);
        dest.writeString(this.globalId);
        dest.writeLong(this.lastUpdatedTime);
        dest.writeString(this.merchantMid);
        dest.writeString(this.status);
        dest.writeString(this.nickName);
        // type is written as a plain int, so any value, not only 0 or 1, passes through the parcel
        // unchanged.
        dest.writeInt(this.type);
        dest.writeString(this.failMessage);
    }

    protected CashOrderItemBean(Parcel in) {
        // AmountBean's class loader is passed so readParcelable can resolve the nested class.
        // These reads must follow writeToParcel field for field: a read out of place shifts every
        // later value, for example a long read where a string was written.
        this.amount = in.readParcelable(AmountBean.class.getClassLoader());
        this.feeAmount = in.readParcelable(AmountBean.class.getClassLoader());
        this.createdTime = in.readLong();
        this.acceptedTime = in.readLong();
        this.customerMid = in.readString();
        this.maskedMobileNumber = in.readString();
        this.deviceId = in.readString();
        this.merchantName = in.readString();
        this.storeName = in.readString();
        this.globalId = in.readString();
        this.lastUpdatedTime = in.readLong();
        this.merchantMid = in.readString();
        this.status = in.readString();
        this.nickName = in.readString();
        this.type = in.readInt();
        this.failMessage = in.readString();
    }

    public static final Creator<CashOrderItemBean> CREATOR = new Creator<CashOrderItemBean>() {
        @Override
        public CashOrderItemBean createFromParcel(Parcel source) {
            return new CashOrderItemBean(source);
        }

        @Override
        public CashOrderItemBean[] newArray(int size) {
            return new CashOrderItemBean[size];
        }
    };

    /**
     * Holds an amount and a currency as raw strings, so a value such as "1" with currency PHP
     * stays text until getAmount formats it.
     */
    public static class AmountBean implements Parcelable {
        /**
         * amount : 1
         * currency : PHP
         */


        public String amount;
        public String currency;

        /**
         * This constructor is protected, so code outside this package and its subclasses gets
         * instances from CREATOR rather than by direct construction.
         */
        protected AmountBean() {

        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.amount);
            dest.writeString(this.currency);
        }

        /**
         * Returns the stored string passed through NumberFormatUtil.fmtMicrometer rather than the
         * raw field. Callers who need the unformatted value read amount directly.
         */
        public String getAmount() {
            return NumberFormatUtil.fmtMicrometer(amount);
        }

        /**
         * Reads amount before currency, matching the order in writeToParcel.
         */
        protected AmountBean(Parcel in) {
            this.amount = in.readString();
            this.currency = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AmountBean> CREATOR = new Creator<AmountBean>() {
            @Override
            public AmountBean createFromParcel(Parcel source) {
                return new AmountBean(source);
            }

            @Override
            public AmountBean[] newArray(int size) {
                return new AmountBean[size];
            }
        };
    }
}

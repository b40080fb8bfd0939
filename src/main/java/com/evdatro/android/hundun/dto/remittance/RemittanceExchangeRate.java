/*
 * Holds an exchange quote. It has source and target HundunAmount values with their icon URLs, a
 * rate kept as a string, a list of FeeItem entries, a separate innerFeeItem and an orderAmount.
 * writeToParcel flattens these eight fields in declaration order, and the Parcel constructor and
 * readFromParcel read them back in the same order. The nested FeeItem class follows the same
 * pattern for a name and an amount, and RemittanceTryCalculate wraps one instance of this class.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.util.List;

public class RemittanceExchangeRate implements Parcelable {
    public HundunAmount fromAmount;
    public String fromIconUrl;
    public String rate;
    public HundunAmount toAmount;
    public String toIconUrl;
    public List<FeeItem> feeItems;
    public FeeItem innerFeeItem;
    public HundunAmount orderAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the object's class name before its data, which lets
        // readParcelable rebuild the right type; a null field is written as a null marker and
        // reads back as null.
        dest.writeParcelable(this.fromAmount, flags);
        dest.writeString(this.fromIconUrl);
        dest.writeString(this.rate);
        dest.writeParcelable(this.toAmount, flags);
        dest.writeString(this.toIconUrl);
        // feeItems is a typed list, so its elements carry no class name and the reader must use
        // FeeItem.CREATOR. innerFeeItem, written below through writeParcelable, does carry one.
        dest.writeTypedList(this.feeItems);
        dest.writeParcelable(this.innerFeeItem, flags);
        dest.writeParcelable(this.orderAmount, flags);
    }

    public void readFromParcel(Parcel source) {
        this.fromAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.fromIconUrl = source.readString();
        this.rate = source.readString();
        this.toAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.toIconUrl = source.readString();
        this.feeItems = source.createTypedArrayList(FeeItem.CREATOR);
        // The class loader passed here is used to find the CREATOR named in the stream for this
        // value.
        this.innerFeeItem = source.readParcelable(FeeItem.class.getClassLoader());
        this.orderAmount = source.readParcelable(HundunAmount.class.getClassLoader());
    }

    public RemittanceExchangeRate() {
    }

    protected RemittanceExchangeRate(Parcel in) {
        this.fromAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.fromIconUrl = in.readString();
        this.rate = in.readString();
        this.toAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.toIconUrl = in.readString();
        this.feeItems = in.createTypedArrayList(FeeItem.CREATOR);
        this.innerFeeItem = in.readParcelable(FeeItem.class.getClassLoader());
        this.orderAmount = in.readParcelable(HundunAmount.class.getClassLoader());
    }

    public static final Parcelable.Creator<RemittanceExchangeRate> CREATOR = new Parcelable.Creator<RemittanceExchangeRate>() {
        @Override
        public RemittanceExchangeRate createFromParcel(Parcel source) {
            return new RemittanceExchangeRate(source);
        }

        @Override
        public RemittanceExchangeRate[] newArray(int size) {
            return new RemittanceExchangeRate[size];
        }
    };


    /**
     * One named fee with its amount, used both as an element of feeItems and as innerFeeItem.
     * writeToParcel fixes its field order as name, then feeAmount, and both readers follow that
     * order.
     */
    public static class FeeItem implements Parcelable {
        public String name;


        public HundunAmount feeAmount;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeParcelable(this.feeAmount, flags);
        }

        public void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.feeAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        }

        public FeeItem() {
        }

        protected FeeItem(Parcel in) {
            this.name = in.readString();
            this.feeAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        }

        /**
         * The outer class passes this CREATOR to createTypedArrayList to rebuild each element of
         * feeItems.
         */
        public static final Parcelable.Creator<FeeItem> CREATOR = new Parcelable.Creator<FeeItem>() {
            @Override
            public FeeItem createFromParcel(Parcel source) {
                return new FeeItem(source);
            }

            @Override
            public FeeItem[] newArray(int size) {
                return new FeeItem[size];
            }
        };
    }


}

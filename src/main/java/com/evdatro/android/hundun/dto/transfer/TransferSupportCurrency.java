/*
 * Parcelable limits for one transfer currency: display name, code, and nullable minimum and
 * maximum amounts. Writing and both read paths use the order name, value, min, max.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferSupportCurrency implements Parcelable {

    //转账的币种名
    public String name;

    //转账的币种
    public String value;

    //币种最小转账额度
    public Double min;

    //币种最大转账额度
    public Double max;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        // min and max are boxed and may be null, so writeValue is used; it records a type tag that
        // lets null survive the round trip.
        dest.writeValue(this.min);
        dest.writeValue(this.max);
    }

    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.value = source.readString();
        // readValue returns Object, which is cast back to Double; a written null reads back as
        // null.
        this.min = (Double) source.readValue(Double.class.getClassLoader());
        this.max = (Double) source.readValue(Double.class.getClassLoader());
    }

    public TransferSupportCurrency() {
    }

    /**
     * Used by CREATOR, including when TransferPayeeMobileInfo rebuilds its supportCurrencies list.
     */
    protected TransferSupportCurrency(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.min = (Double) in.readValue(Double.class.getClassLoader());
        this.max = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<TransferSupportCurrency> CREATOR = new Creator<TransferSupportCurrency>() {
        @Override
        public TransferSupportCurrency createFromParcel(Parcel source) {
            return new TransferSupportCurrency(source);
        }

        @Override
        public TransferSupportCurrency[] newArray(int size) {
            return new TransferSupportCurrency[size];
        }
    };
}

/*
 * Carries random-charge setup data across Android Parcels: agreement ids, a tips string and a
 * signed flag. writeToParcel writes the three fields in a fixed order. Both the Parcel constructor
 * and readFromParcel read them back in that same order, so any change to the fields must be made
 * in all three places.
 */
package com.evdatro.android.hundun.dto.identify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RandomChargeInitResult implements Parcelable{

    public List<String> agreementIds;
    public String agreementTips;
    public boolean signed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.agreementIds);
        dest.writeString(this.agreementTips);
        // Booleans travel as one byte: true is written as 1, and reading treats any nonzero byte
        // as true.
        dest.writeByte(this.signed ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.agreementIds = source.createStringArrayList();
        this.agreementTips = source.readString();
        this.signed = source.readByte() != 0;
    }

    public RandomChargeInitResult() {
    }

    protected RandomChargeInitResult(Parcel in) {
        this.agreementIds = in.createStringArrayList();
        this.agreementTips = in.readString();
        this.signed = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RandomChargeInitResult> CREATOR = new Parcelable.Creator<RandomChargeInitResult>() {
        @Override
        public RandomChargeInitResult createFromParcel(Parcel source) {
            return new RandomChargeInitResult(source);
        }

        @Override
        public RandomChargeInitResult[] newArray(int size) {
            return new RandomChargeInitResult[size];
        }
    };
}

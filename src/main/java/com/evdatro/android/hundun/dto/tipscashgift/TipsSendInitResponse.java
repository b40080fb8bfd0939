/*
 * Holds three lists (covers, sendEachAmounts, sendEachQuantities) and passes them through a Parcel
 * with the generic writeList/readList calls. These calls store each element's type, so CoverObj
 * and HundunAmount entries come back as Parcelables and Integers come back as boxed ints. Both
 * readers allocate fresh ArrayLists before reading, so the fields are non-null after reading even
 * if the writer's lists were null.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.Amount;
import com.evdatro.android.hundun.dto.HundunAmount;

import java.util.ArrayList;
import java.util.List;

public class TipsSendInitResponse implements Parcelable {
    public List<CoverObj> covers;

    public List<HundunAmount> sendEachAmounts;

    public List<Integer> sendEachQuantities;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the typed lists elsewhere in this package, writeList records a type tag for every
        // element, so the format can hold null elements.
        dest.writeList(this.covers);
        dest.writeList(this.sendEachAmounts);
        dest.writeList(this.sendEachQuantities);
    }

    public void readFromParcel(Parcel source) {
        this.covers = new ArrayList<CoverObj>();
        source.readList(this.covers, CoverObj.class.getClassLoader());
        this.sendEachAmounts = new ArrayList<HundunAmount>();
        // The loader passed here is taken from Amount; readList uses it to resolve each element
        // class named in the parcel.
        source.readList(this.sendEachAmounts, Amount.class.getClassLoader());
        this.sendEachQuantities = new ArrayList<Integer>();
        source.readList(this.sendEachQuantities, Integer.class.getClassLoader());
    }

    public TipsSendInitResponse() {
    }

    protected TipsSendInitResponse(Parcel in) {
        this.covers = new ArrayList<CoverObj>();
        in.readList(this.covers, CoverObj.class.getClassLoader());
        this.sendEachAmounts = new ArrayList<HundunAmount>();
        in.readList(this.sendEachAmounts, Amount.class.getClassLoader());
        this.sendEachQuantities = new ArrayList<Integer>();
        in.readList(this.sendEachQuantities, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<TipsSendInitResponse> CREATOR = new Parcelable.Creator<TipsSendInitResponse>() {
        @Override
        public TipsSendInitResponse createFromParcel(Parcel source) {
            return new TipsSendInitResponse(source);
        }

        @Override
        public TipsSendInitResponse[] newArray(int size) {
            return new TipsSendInitResponse[size];
        }
    };
}

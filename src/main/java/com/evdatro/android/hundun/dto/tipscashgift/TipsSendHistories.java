/*
 * Wraps the list of SendHistoryInfo so it can be passed through a Parcel as one object. Each entry
 * is written via writeTypedList and rebuilt with SendHistoryInfo.CREATOR.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TipsSendHistories implements Parcelable {
    public List<SendHistoryInfo> histories;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.histories);
    }

    public void readFromParcel(Parcel source) {
        // A list written as null comes back as null, and an empty one comes back as an empty
        // ArrayList, so callers may see either.
        this.histories = source.createTypedArrayList(SendHistoryInfo.CREATOR);
    }

    public TipsSendHistories() {
    }

    protected TipsSendHistories(Parcel in) {
        this.histories = in.createTypedArrayList(SendHistoryInfo.CREATOR);
    }

    public static final Parcelable.Creator<TipsSendHistories> CREATOR = new Parcelable.Creator<TipsSendHistories>() {
        @Override
        public TipsSendHistories createFromParcel(Parcel source) {
            return new TipsSendHistories(source);
        }

        @Override
        public TipsSendHistories[] newArray(int size) {
            return new TipsSendHistories[size];
        }
    };
}

/*
 * Wraps the receive history as a list of ReceiveHistoryInfo so the whole list can travel in one
 * Parcel. The list is written as a typed list and rebuilt element by element with
 * ReceiveHistoryInfo.CREATOR.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TipsReceiveHistories implements Parcelable {
    public List<ReceiveHistoryInfo> histories;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.histories);
    }

    public void readFromParcel(Parcel source) {
        // A list written as null, with size -1, comes back here as null rather than as an empty
        // list.
        this.histories = source.createTypedArrayList(ReceiveHistoryInfo.CREATOR);
    }

    public TipsReceiveHistories() {
    }

    protected TipsReceiveHistories(Parcel in) {
        this.histories = in.createTypedArrayList(ReceiveHistoryInfo.CREATOR);
    }

    public static final Parcelable.Creator<TipsReceiveHistories> CREATOR = new Parcelable.Creator<TipsReceiveHistories>() {
        @Override
        public TipsReceiveHistories createFromParcel(Parcel source) {
            return new TipsReceiveHistories(source);
        }

        @Override
        public TipsReceiveHistories[] newArray(int size) {
            return new TipsReceiveHistories[size];
        }
    };
}

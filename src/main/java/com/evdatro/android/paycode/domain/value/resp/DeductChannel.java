/*
 * Parcelable pair of Integer values that are written to and read from a parcel as two ints,
 * channelNum first and then channelId.
 */
package com.evdatro.android.paycode.domain.value.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class DeductChannel implements Parcelable {

    protected DeductChannel() {
    }

    public Integer channelNum;
    public Integer channelId;

    /**
     * Reads the two ints in the exact order that writeToParcel wrote them; changing one order
     * without the other swaps channelNum and channelId.
     */
    protected DeductChannel(Parcel in) {
        channelNum = in.readInt();
        channelId = in.readInt();
    }

    public static final Creator<DeductChannel> CREATOR = new Creator<DeductChannel>() {
        @Override
        public DeductChannel createFromParcel(Parcel in) {
            return new DeductChannel(in);
        }

        @Override
        public DeductChannel[] newArray(int size) {
            return new DeductChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt takes an int, so each Integer is unboxed here and both fields must be non-null
        // before the object is parceled.
        dest.writeInt(channelNum);
        dest.writeInt(channelId);
    }
}

/*
 * Parcelable wrapper for a list of CoverInfoBean; the list is written with writeTypedList and
 * rebuilt with createTypedArrayList and CoverInfoBean.CREATOR in both readFromParcel and the
 * Parcel constructor. CoverPoly stores two of these.
 */
package com.evdatro.android.hundun.dto.cover;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CoverPolyKey implements Parcelable{
    public List<CoverInfoBean> covers;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.covers);
    }

    public void readFromParcel(Parcel source) {
        // Replaces the covers list with a new one; the previous list is not reused.
        this.covers = source.createTypedArrayList(CoverInfoBean.CREATOR);
    }

    public CoverPolyKey() {
    }

    protected CoverPolyKey(Parcel in) {
        this.covers = in.createTypedArrayList(CoverInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<CoverPolyKey> CREATOR = new Parcelable.Creator<CoverPolyKey>() {
        @Override
        public CoverPolyKey createFromParcel(Parcel source) {
            return new CoverPolyKey(source);
        }

        @Override
        public CoverPolyKey[] newArray(int size) {
            return new CoverPolyKey[size];
        }
    };
}

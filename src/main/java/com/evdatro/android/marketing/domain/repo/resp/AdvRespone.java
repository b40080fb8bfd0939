/*
 * Wraps the ad list returned by the screen-ad endpoint and makes it Parcelable by handing each
 * element to AdvItem.CREATOR.
 */
package com.evdatro.android.marketing.domain.repo.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdvRespone implements Parcelable {
    public List<AdvItem> memberEvent;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null memberEvent is written as a null marker and read back as null;
        // AdvRepoImpl.dealData turns that null into an empty list.
        dest.writeTypedList(this.memberEvent);
    }

    public AdvRespone() {
    }

    protected AdvRespone(Parcel in) {
        this.memberEvent = in.createTypedArrayList(AdvItem.CREATOR);
    }

    public static final Parcelable.Creator<AdvRespone> CREATOR = new Parcelable.Creator<AdvRespone>() {
        @Override
        public AdvRespone createFromParcel(Parcel source) {
            return new AdvRespone(source);
        }

        @Override
        public AdvRespone[] newArray(int size) {
            return new AdvRespone[size];
        }
    };
}

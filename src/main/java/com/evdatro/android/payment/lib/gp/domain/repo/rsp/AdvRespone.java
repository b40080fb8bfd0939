/*
 * The advertisement-list response body, holding the memberEvent list, which may be null when the
 * response had none. Its list is parceled through AdvItem's own Parcelable code.
 */
package com.evdatro.android.payment.lib.gp.domain.repo.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdvRespone implements Parcelable {

    public List<AdvItem> memberEvent;

    public AdvRespone() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Android's typed-list writing marks a null list, and createTypedArrayList reads that mark
        // back as null, so a missing list stays missing after the round trip.
        dest.writeTypedList(this.memberEvent);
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

/*
 * Carries two public flags, set and lock, and flattens them into a Parcel as one byte each so an
 * instance can be passed between Android components.
 */
package com.evdatro.android.profile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PwdCheckBean implements Parcelable {
    public boolean set;
    public boolean lock;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes set before lock. The Parcel constructor must read in the same order, or the two
        // flags swap.
        dest.writeByte(this.set ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lock ? (byte) 1 : (byte) 0);
    }

    public PwdCheckBean() {
    }

    protected PwdCheckBean(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        this.set = in.readByte() != 0;
        this.lock = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PwdCheckBean> CREATOR = new Parcelable.Creator<PwdCheckBean>() {
        @Override
        public PwdCheckBean createFromParcel(Parcel source) {
            return new PwdCheckBean(source);
        }

        @Override
        public PwdCheckBean[] newArray(int size) {
            return new PwdCheckBean[size];
        }
    };
}

/*
 * Adds a coin type to PageData2 and extends its Parcel handling, with a CREATOR that builds this
 * subclass instead of the parent.
 */
package com.evdatro.android.hundun.dto.crypto;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.PageData2;

public class PageDataRecord extends PageData2 {
    public String coinType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first and coinType last. Both read paths call the parent first so
        // the offsets line up.
        super.writeToParcel(dest, flags);
        dest.writeString(this.coinType);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.coinType = source.readString();
    }

    public PageDataRecord() {
    }

    /**
     * super(in) consumes the parent's fields before coinType is read.
     */
    protected PageDataRecord(Parcel in) {
        super(in);
        this.coinType = in.readString();
    }

    public static final Parcelable.Creator<PageDataRecord> CREATOR = new Parcelable.Creator<PageDataRecord>() {
        @Override
        public PageDataRecord createFromParcel(Parcel source) {
            return new PageDataRecord(source);
        }

        @Override
        public PageDataRecord[] newArray(int size) {
            return new PageDataRecord[size];
        }
    };
}

/*
 * Describes one receipt (receiverName, receiveAmount, receiveAt, uid and platform info) and copies
 * it through a Parcel. TipsReceiveDetail writes a list of these with writeTypedList and reads them
 * back through CREATOR, so the write order here and both read paths must stay in step.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public class ReceiveDetailItem implements Parcelable {
    public String receiverName;
    public HundunAmount receiveAmount;
    public long receiveAt;
    public String uid;
    public String platformIcon;
    public String platformHostApp;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.receiverName);
        // The amount is nested as a Parcelable together with its class name, so a null
        // receiveAmount is written as a null marker and read back as null.
        dest.writeParcelable(this.receiveAmount, flags);
        dest.writeLong(this.receiveAt);
        dest.writeString(this.uid);
        dest.writeString(this.platformIcon);
        dest.writeString(this.platformHostApp);
    }

    public void readFromParcel(Parcel source) {
        this.receiverName = source.readString();
        // HundunAmount's class loader is passed so that the class named in the parcel can be
        // loaded when the nested amount is rebuilt.
        this.receiveAmount = source.readParcelable(HundunAmount.class.getClassLoader());
        this.receiveAt = source.readLong();
        this.uid = source.readString();
        this.platformIcon = source.readString();
        this.platformHostApp = source.readString();
    }

    public ReceiveDetailItem() {
    }

    protected ReceiveDetailItem(Parcel in) {
        this.receiverName = in.readString();
        this.receiveAmount = in.readParcelable(HundunAmount.class.getClassLoader());
        this.receiveAt = in.readLong();
        this.uid = in.readString();
        this.platformIcon = in.readString();
        this.platformHostApp = in.readString();
    }

    public static final Parcelable.Creator<ReceiveDetailItem> CREATOR = new Parcelable.Creator<ReceiveDetailItem>() {
        @Override
        public ReceiveDetailItem createFromParcel(Parcel source) {
            return new ReceiveDetailItem(source);
        }

        @Override
        public ReceiveDetailItem[] newArray(int size) {
            return new ReceiveDetailItem[size];
        }
    };
}

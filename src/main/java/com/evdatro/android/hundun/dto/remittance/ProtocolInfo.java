/*
 * Holds a name and a link string and copies them to and from a Parcel, name first.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtocolInfo implements Parcelable {

    public String protocolName;
    public String protocolLink;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both readers take the strings in this same order, and a null value stays null after the
        // round trip.
        dest.writeString(this.protocolName);
        dest.writeString(this.protocolLink);
    }

    /**
     * Refills an existing instance and returns nothing.
     */
    public void readFromParcel(Parcel source) {
        this.protocolName = source.readString();
        this.protocolLink = source.readString();
    }

    public ProtocolInfo() {
    }

    /**
     * Called through CREATOR when a ProtocolInfo is rebuilt from a parcel.
     */
    protected ProtocolInfo(Parcel in) {
        this.protocolName = in.readString();
        this.protocolLink = in.readString();
    }

    public static final Parcelable.Creator<ProtocolInfo> CREATOR = new Parcelable.Creator<ProtocolInfo>() {
        @Override
        public ProtocolInfo createFromParcel(Parcel source) {
            return new ProtocolInfo(source);
        }

        @Override
        public ProtocolInfo[] newArray(int size) {
            return new ProtocolInfo[size];
        }
    };
}

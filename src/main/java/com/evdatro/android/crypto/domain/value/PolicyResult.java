/*
 * Parcelable holder that pairs a ProtocolInfo with an ApplySignProtocolInfo so both can travel
 * between Android components in one Parcel. writeToParcel, the Parcel constructor and
 * readFromParcel must all keep the same field order, protocolInfo then applySignProtocolInfo. If
 * the order differs, the read side takes the wrong object.
 */
package com.evdatro.android.crypto.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class PolicyResult implements Parcelable {
    public ProtocolInfo protocolInfo;
    public ApplySignProtocolInfo applySignProtocolInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either field may be null; writeParcelable records a null marker, and readParcelable
        // turns it back into null.
        dest.writeParcelable(this.protocolInfo, flags);
        dest.writeParcelable(this.applySignProtocolInfo, flags);
    }

    public void readFromParcel(Parcel source) {
        this.protocolInfo = source.readParcelable(ProtocolInfo.class.getClassLoader());
        this.applySignProtocolInfo = source.readParcelable(ApplySignProtocolInfo.class.getClassLoader());
    }

    public PolicyResult() {
    }

    protected PolicyResult(Parcel in) {
        this.protocolInfo = in.readParcelable(ProtocolInfo.class.getClassLoader());
        this.applySignProtocolInfo = in.readParcelable(ApplySignProtocolInfo.class.getClassLoader());
    }

    /**
     * Android looks up CREATOR by name to rebuild instances; it hands each Parcel to the protected
     * constructor.
     */
    public static final Parcelable.Creator<PolicyResult> CREATOR = new Parcelable.Creator<PolicyResult>() {
        @Override
        public PolicyResult createFromParcel(Parcel source) {
            return new PolicyResult(source);
        }

        @Override
        public PolicyResult[] newArray(int size) {
            return new PolicyResult[size];
        }
    };
}

/*
 * Carries an SDK properties string and an identify token between Android components as a
 * Parcelable. writeToParcel writes the two strings in field order, and both the Parcel constructor
 * and readFromParcel read them back in that same order, so all three must change together. CREATOR
 * lets the platform rebuild single instances and arrays.
 */
package com.evdatro.android.nfcpay.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyHCERequest implements Parcelable {
    public String sdkProperties;

    public String identifyToken;

    public ApplyHCERequest(String sdkProperties, String identifyToken) {
        this.sdkProperties = sdkProperties;
        this.identifyToken = identifyToken;
    }


    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sdkProperties);
        dest.writeString(this.identifyToken);
    }

    public void readFromParcel(Parcel source) {
        this.sdkProperties = source.readString();
        this.identifyToken = source.readString();
    }

    /**
     * Leaves both fields null, for later filling by readFromParcel or direct assignment.
     */
    public ApplyHCERequest() {
    }

    protected ApplyHCERequest(Parcel in) {
        this.sdkProperties = in.readString();
        this.identifyToken = in.readString();
    }

    public static final Parcelable.Creator<ApplyHCERequest> CREATOR = new Parcelable.Creator<ApplyHCERequest>() {
        @Override
        public ApplyHCERequest createFromParcel(Parcel source) {
            return new ApplyHCERequest(source);
        }

        @Override
        public ApplyHCERequest[] newArray(int size) {
            return new ApplyHCERequest[size];
        }
    };
}

/*
 * Carries card info, a masked PAN, a card face ID and an identify token across Android components
 * as a Parcelable. The four strings are written in field order by writeToParcel and read back in
 * the same order by both the Parcel constructor and readFromParcel. CREATOR lets the platform
 * rebuild single instances and arrays.
 */
package com.evdatro.android.nfcpay.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyHCEResult implements Parcelable {

    public String cardInfo;

    public String maskedPan;
    public String cardFaceId;
    public String identifyToken;

    public ApplyHCEResult(String cardInfo, String maskedPan, String cardFaceId, String identifyToken) {
        this.cardInfo = cardInfo;
        this.maskedPan = maskedPan;
        this.cardFaceId = cardFaceId;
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
        // This order defines the parcel layout, so a new field must go at the same position in
        // readFromParcel and the Parcel constructor, or later fields are read into the wrong
        // members.
        dest.writeString(this.cardInfo);
        dest.writeString(this.maskedPan);
        dest.writeString(this.cardFaceId);
        dest.writeString(this.identifyToken);
    }

    public void readFromParcel(Parcel source) {
        this.cardInfo = source.readString();
        this.maskedPan = source.readString();
        this.cardFaceId = source.readString();
        this.identifyToken = source.readString();
    }

    public ApplyHCEResult() {
    }

    protected ApplyHCEResult(Parcel in) {
        this.cardInfo = in.readString();
        this.maskedPan = in.readString();
        this.cardFaceId = in.readString();
        this.identifyToken = in.readString();
    }

    public static final Parcelable.Creator<ApplyHCEResult> CREATOR = new Parcelable.Creator<ApplyHCEResult>() {
        @Override
        public ApplyHCEResult createFromParcel(Parcel source) {
            return new ApplyHCEResult(source);
        }

        @Override
        public ApplyHCEResult[] newArray(int size) {
            return new ApplyHCEResult[size];
        }
    };
}

/*
 * Parcelable bundle of identity details, token, next step and OCR data, so the whole state can
 * travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the
 * twenty-eight fields in the same order with matching widths. Twenty strings come first, then the
 * flag, int, path and text fields, with isSaveEid last.
 */
package com.evdatro.android.hundun.dto.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class KycInitResp implements Parcelable {
    public String kycStatus;
    public String gender;
    public String nameArabic;
    public String unifiedNo;
    public String photo;
    public String idNumber;
    public String birthDate;
    public String religion;
    public String nationality;
    public String nameEnglish;
    public String nationalityDesc;
    public String maritalStatus;
    public String memberId;
    public String statusMsg;
    public String memberLevel;
    public String effectTime;
    public String invalidTime;
    public String token;
    public String nextStep;
    public String referralMid;
    /**
     * On the no-argument constructor these primitives start at false or zero, so a missing value
     * reads as false or 0, never null.
     */
    public boolean canManual;
    public int ocrFlowTag;
    public boolean ocrSuccess;
    public String frontPath;
    public String backPath;
    public String certNo;
    public String mrzText;
    public boolean isSaveEid;

    public KycInitResp() {
    }

    /**
     * Rebuilds the object by reading values in exactly the sequence writeToParcel emits them; a
     * parcel with a different layout would shift every later value.
     */
    protected KycInitResp(Parcel in) {
        kycStatus = in.readString();
        gender = in.readString();
        nameArabic = in.readString();
        unifiedNo = in.readString();
        photo = in.readString();
        idNumber = in.readString();
        birthDate = in.readString();
        religion = in.readString();
        nationality = in.readString();
        nameEnglish = in.readString();
        nationalityDesc = in.readString();
        maritalStatus = in.readString();
        memberId = in.readString();
        statusMsg = in.readString();
        memberLevel = in.readString();
        effectTime = in.readString();
        invalidTime = in.readString();
        token = in.readString();
        nextStep = in.readString();
        referralMid = in.readString();
        int tmpCanManual = in.readByte();
        this.canManual = tmpCanManual == 1;
        this.ocrFlowTag = in.readInt();
        byte tmpOcrSuccess = in.readByte();
        this.ocrSuccess = tmpOcrSuccess == 1 ? true : false;
        this.frontPath = in.readString();
        this.backPath = in.readString();
        this.certNo = in.readString();
        this.mrzText = in.readString();
        // Any nonzero byte counts as true; writeToParcel only writes 1 or 0 for this field.
        this.isSaveEid = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kycStatus);
        dest.writeString(gender);
        dest.writeString(nameArabic);
        dest.writeString(unifiedNo);
        dest.writeString(photo);
        dest.writeString(idNumber);
        dest.writeString(birthDate);
        dest.writeString(religion);
        dest.writeString(nationality);
        dest.writeString(nameEnglish);
        dest.writeString(nationalityDesc);
        dest.writeString(maritalStatus);
        dest.writeString(memberId);
        dest.writeString(statusMsg);
        dest.writeString(memberLevel);
        dest.writeString(effectTime);
        dest.writeString(invalidTime);
        dest.writeString(token);
        dest.writeString(nextStep);
        dest.writeString(referralMid);
        dest.writeInt(this.canManual ? 1 : 0);
        dest.writeInt(this.ocrFlowTag);
        dest.writeInt(this.ocrSuccess ? 1 : 0);
        dest.writeString(this.frontPath);
        dest.writeString(this.backPath);
        dest.writeString(this.certNo);
        dest.writeString(this.mrzText);
        // Last value in the parcel, so a new field added after it needs its read placed after the
        // isSaveEid read.
        dest.writeByte((byte) (this.isSaveEid ? 1 : 0));
    }

    public static final Creator<KycInitResp> CREATOR = new Creator<KycInitResp>() {
        @Override
        public KycInitResp createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so there is only one read order to keep in
            // step.
            return new KycInitResp(in);
        }

        @Override
        public KycInitResp[] newArray(int size) {
            return new KycInitResp[size];
        }
    };
}

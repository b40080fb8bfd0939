/*
 * Parcelable snapshot of KYC status, step and identity strings that can be passed between Android
 * components. All eighteen fields are strings. writeToParcel and the Parcel constructor use one
 * shared order that differs from the declaration order: step comes second, right after kycStatus.
 */
package com.evdatro.android.hundun.dto.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class KycStatusResp implements Parcelable {

    public String kycStatus;
    public String gender;
    public String nameArabic;
    /**
     * Declared fourth but placed second in the parcel; moving it in only writeToParcel or only the
     * Parcel constructor would shift every following field.
     */
    public String step;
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

    /**
     * No-argument constructor that leaves all eighteen strings null.
     */
    public KycStatusResp() {
    }

    /**
     * Reads the eighteen strings back in write order; a null written by writeString returns as
     * null.
     */
    protected KycStatusResp(Parcel in) {
        kycStatus = in.readString();
        step = in.readString();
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
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout; a new field must be added here and at the same
        // position in the Parcel constructor.
        dest.writeString(kycStatus);
        dest.writeString(step);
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
    }

    public static final Creator<KycStatusResp> CREATOR = new Creator<KycStatusResp>() {
        @Override
        public KycStatusResp createFromParcel(Parcel in) {
            return new KycStatusResp(in);
        }

        @Override
        public KycStatusResp[] newArray(int size) {
            return new KycStatusResp[size];
        }
    };
}

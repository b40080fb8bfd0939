/*
 * Parcelable snapshot of identity-check status and holder details made of eighteen string fields,
 * with kycStatus and step first. writeToParcel writes them in declaration order, and the Parcel
 * constructor reads them back in that same order. CREATOR wraps the constructor so Android can
 * rebuild the object from a Parcel. Because every field is a String, the format is simply eighteen
 * strings in a row.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * kyc主页和验证结果返回
 *
 */
public class KycStatusResp implements Parcelable {

    public String kycStatus;
    public String step;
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

    /**
     * Builds an empty instance whose fields all start null.
     */
    public KycStatusResp() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Null survives the trip:
     * writeString(null) comes back as null from readString, so unset fields stay unset. Swapping
     * two reads, say step and gender, would silently swap their values.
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

    /**
     * Android looks up this static field by name when unparceling. newArray just allocates an
     * array of nulls.
     */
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes kycStatus, step and the holder fields in declaration order. Any new field must be
     * written here and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
}

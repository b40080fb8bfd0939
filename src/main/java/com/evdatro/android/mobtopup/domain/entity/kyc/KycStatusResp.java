/*
 * Carries a member's KYC status and identity details, and lets Android pass them between
 * components as a Parcelable. writeToParcel writes seventeen string fields in a fixed order, and
 * the Parcel constructor reads them back in that same order. The two lists must stay aligned one
 * to one. CREATOR is what Android uses to rebuild instances from a parcel.
 */
package com.evdatro.android.mobtopup.domain.entity.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class KycStatusResp implements Parcelable {
    /**
     * Leaves every field null; values are then assigned straight to the public fields.
     */
    public KycStatusResp() {
    }

    public String kycStatus;
    public String gender;
    public String nameArabic;
    public String unifiedNo; //统一号
    public String photo; //头像url
    public String idNumber;

    /**
     * Reads positionally, because parcel strings carry no names. Swapping two lines here without
     * the same swap in writeToParcel would put, for example, the gender value into kycStatus.
     */
    protected KycStatusResp(Parcel in) {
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
    }

    /**
     * Android calls createFromParcel to rebuild one object and newArray to size arrays of this
     * type. The field must be a public static named CREATOR for the Parcelable contract to find
     * it.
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

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits since only strings are
        // written.
        return 0;
    }

    /**
     * These fields sit below the constructor but are still part of the parcel. A new field must be
     * added to both the Parcel constructor and writeToParcel at matching positions.
     */
    public String birthDate;
    public String religion;
    public String nationality; //国籍代码
    public String nameEnglish;
    public String nationalityDesc; //国籍描述
    public String maritalStatus;
    public String memberId;
    public String statusMsg; //kyc描述
    public String memberLevel; //会员等级
    public String effectTime;
    public String invalidTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's order exactly. writeString accepts null, so an
        // unset field comes back as null after the round trip.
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
    }
}

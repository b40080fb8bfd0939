/*
 * Holds identity-check status, holder details, flow flags and front and back paths, so the object
 * can be put into an Android Parcel, for example inside a Bundle. writeToParcel writes the fields
 * in declaration order, and the Parcel constructor reads them back by position in that same order.
 * CREATOR calls that constructor when the object is unpacked. Fields are matched by position, not
 * by name, so the two methods must stay aligned whenever a field is added, removed or moved.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class KycInitResp implements Parcelable {


    /**
     * kycStatus : succ
     * gender : string
     * nameArabic : string
     * unifiedNo : string
     * photo : string
     * idNumber : string
     * birthDate : 6/17/2019 1:27 PM
     * religion : string
     * nationality : string
     * nameEnglish : string
     * nationalityDesc : string
     * maritalStatus : string
     * memberId : string
     * statusMsg : string
     * memberLevel : string
     * effectTime : 6/17/2019 1:27 PM
     * invalidTime : 6/17/2019 1:27 PM
     */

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
    public boolean canManual;
    public int ocrFlowTag;
    public boolean ocrSuccess;
    public String frontPath;
    public String backPath;
    public String certNo;
    public boolean isSaveEid;



    /**
     * Builds an empty instance to be filled field by field. Every field starts as null, false or
     * 0.
     */
    public KycInitResp() {
    }

    /**
     * Each read here pairs with the write at the same position in writeToParcel. If one line is
     * added or moved without the matching change, every later field receives another field's data;
     * for example, dropping the step that reads gender would put nameArabic's value into gender.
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
        canManual = in.readByte() == 1;
        ocrFlowTag = in.readInt();
        ocrSuccess = in.readByte() == 1;
        frontPath = in.readString();
        backPath = in.readString();
        certNo = in.readString();
        isSaveEid = in.readByte() !=0;
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<KycInitResp> CREATOR = new Creator<KycInitResp>() {
        @Override
        public KycInitResp createFromParcel(Parcel in) {
            return new KycInitResp(in);
        }

        @Override
        public KycInitResp[] newArray(int size) {
            return new KycInitResp[size];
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
     * Writes the nineteen strings first, then canManual, ocrFlowTag and ocrSuccess, then
     * frontPath, backPath and certNo, and finally isSaveEid. This sequence is the layout the
     * Parcel constructor depends on.
     */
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
        dest.writeInt(canManual ? 1 : 0);
        dest.writeInt(ocrFlowTag);
        dest.writeInt(ocrSuccess ? 1 : 0);
        dest.writeString(frontPath);
        dest.writeString(backPath);
        dest.writeString(certNo);
        // Writes 1 or 0 as a single byte. The constructor reads it back with readByte() != 0, so
        // any non-zero byte counts as true.
        dest.writeByte((byte) (isSaveEid ? 1 : 0));
    }
}

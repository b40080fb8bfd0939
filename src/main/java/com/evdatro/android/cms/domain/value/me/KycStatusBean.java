/*
 * Holds a user's kyc record (personal details, a status history and an attachment list) and passes
 * it between Android components as a Parcelable. The outer bean and its two nested beans each
 * write their fields in a fixed order and read them back in that same order through their CREATOR,
 * so each class's Parcel constructor and writeToParcel must always change together. The nested
 * lists are written as typed lists and rebuilt with the nested classes' CREATOR objects.
 */
package com.evdatro.android.cms.domain.value.me;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KycStatusBean implements Parcelable {

    public String kycStatus;    // KYC 状态
    public String gender;       // 性别
    public String nameArabic;   // 阿文名字
    public String unifiedNo;    // 统一用户id
    public String photo;        // 头像
    public String idNumber;     // 证件号码
    public String birthDate;    // 出生日期
    public String religion;     // 宗教信仰
    public String nationality;  // 国籍
    public String nameEnglish;  // 英文名字
    public String nationalityDesc;// 国籍描述
    public String maritalStatus;// 婚姻状况
    public String memberId;     // 会员卡号
    public List<KycStatusHisBean> kycStatusHis;  // kyc 历史
    public List<KycAttachsBean> kycAttachs; // kyc 附件列表
    public String statusMsg; // 状态信息

    /**
     * The only constructor is protected and takes a Parcel. It reads fourteen strings, then the
     * history list, then the attachment list, which is exactly the order writeToParcel writes
     * them. statusMsg is declared after the lists but is parceled before them, so moving its read
     * without moving its write would shift every value that follows.
     */
    protected KycStatusBean(Parcel in) {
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
        // A list written as null comes back null, and an empty list comes back as an empty
        // ArrayList, so callers must handle both.
        kycStatusHis = in.createTypedArrayList(KycStatusHisBean.CREATOR);
        kycAttachs = in.createTypedArrayList(KycAttachsBean.CREATOR);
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
        dest.writeTypedList(kycStatusHis);
        dest.writeTypedList(kycAttachs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the bean from a Parcel; newArray supplies
     * correctly typed arrays when beans are unparceled as an array.
     */
    public static final Creator<KycStatusBean> CREATOR = new Creator<KycStatusBean>() {
        @Override
        public KycStatusBean createFromParcel(Parcel in) {
            return new KycStatusBean(in);
        }

        @Override
        public KycStatusBean[] newArray(int size) {
            return new KycStatusBean[size];
        }
    };

    /**
     * One attachment entry. Its four strings are parceled in declaration order, and its CREATOR is
     * what the outer constructor passes to createTypedArrayList.
     */
    public static class KycAttachsBean implements Parcelable {
        public String attachType; // 附件类型
        public String ufsPath;    // 远径
        public String attachName; // 名称
        public String attachId;   // ID

        protected KycAttachsBean(Parcel in) {
            attachType = in.readString();
            ufsPath = in.readString();
            attachName = in.readString();
            attachId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(attachType);
            dest.writeString(ufsPath);
            dest.writeString(attachName);
            dest.writeString(attachId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<KycAttachsBean> CREATOR = new Creator<KycAttachsBean>() {
            @Override
            public KycAttachsBean createFromParcel(Parcel in) {
                return new KycAttachsBean(in);
            }

            @Override
            public KycAttachsBean[] newArray(int size) {
                return new KycAttachsBean[size];
            }
        };
    }

    /**
     * One step in the status history, pairing the current status with the previous one. Both are
     * written and read with currentStatus first.
     */
    public static class KycStatusHisBean implements Parcelable {
        public String currentStatus;  // 当前状态
        public String preStatus;    // 上一个状态

        protected KycStatusHisBean(Parcel in) {
            currentStatus = in.readString();
            preStatus = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(currentStatus);
            dest.writeString(preStatus);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<KycStatusHisBean> CREATOR = new Creator<KycStatusHisBean>() {
            @Override
            public KycStatusHisBean createFromParcel(Parcel in) {
                return new KycStatusHisBean(in);
            }

            @Override
            public KycStatusHisBean[] newArray(int size) {
                return new KycStatusHisBean[size];
            }
        };
    }

}

/*
 * Holds a user's KYC record so it can be passed between Android components as a Parcelable:
 * identity fields, status text, a list of status entries and a list of attached documents. Each
 * class writes its fields in a fixed sequence in writeToParcel and reads them back in that same
 * sequence in its Parcel constructor, with CREATOR driving the read side. The nested beans follow
 * the same pattern and travel inside the outer parcel as typed lists.
 */
package com.evdatro.android.profile.domain.value.kyc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * KYCStatus 数据
 */
public class KycStatusBean implements Parcelable {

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
  public List<KycStatusHisBean> kycStatusHis;
  public List<KycAttachsBean> kycAttachs;

  /**
   * Reads must match writeToParcel field for field: inserting, removing or reordering a field on
   * one side only shifts every later value into the wrong field.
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
    // Typed lists are rebuilt with each nested CREATOR; a null list written by writeTypedList
    // comes back as null rather than empty.
    kycStatusHis = in.createTypedArrayList(KycStatusHisBean.CREATOR);
    kycAttachs = in.createTypedArrayList(KycAttachsBean.CREATOR);
  }

  /**
   * Used by Parcel and by enclosing parcels to rebuild instances; newArray only allocates an array
   * of the requested size.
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
   * Zero means the parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(kycStatus);
    parcel.writeString(gender);
    parcel.writeString(nameArabic);
    parcel.writeString(unifiedNo);
    parcel.writeString(photo);
    parcel.writeString(idNumber);
    parcel.writeString(birthDate);
    parcel.writeString(religion);
    parcel.writeString(nationality);
    parcel.writeString(nameEnglish);
    parcel.writeString(nationalityDesc);
    parcel.writeString(maritalStatus);
    parcel.writeString(memberId);
    parcel.writeString(statusMsg);
    parcel.writeTypedList(kycStatusHis);
    parcel.writeTypedList(kycAttachs);
  }

  /**
   * Two status strings, parcelled currentStatus first and preStatus second in both the constructor
   * and writeToParcel.
   */
  public static class KycStatusHisBean implements Parcelable {

    public String currentStatus;
    public String preStatus;

    protected KycStatusHisBean(Parcel in) {
      currentStatus = in.readString();
      preStatus = in.readString();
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

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      parcel.writeString(currentStatus);
      parcel.writeString(preStatus);
    }
  }

  /**
   * One attached document described by type, path, name and id; its four strings are written and
   * read in the same order.
   */
  public static class KycAttachsBean implements Parcelable{

    public String attachType;
    public String ufsPath;
    public String attachName;
    public String attachId;

    protected KycAttachsBean(Parcel in) {
      attachType = in.readString();
      ufsPath = in.readString();
      attachName = in.readString();
      attachId = in.readString();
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

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
      parcel.writeString(attachType);
      parcel.writeString(ufsPath);
      parcel.writeString(attachName);
      parcel.writeString(attachId);
    }
  }

}

/*
 * Parcelable holder for a single mobile string. writeToParcel and the Parcel constructor handle
 * only that field, and the public no-argument constructor leaves mobile null until it is assigned.
 */
package com.evdatro.android.profile.domain.value.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class PayUserInfoBean implements Parcelable {

  public String mobile;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel param, int i) {
    param.writeString(mobile);
  }

  public PayUserInfoBean() {
  }

  protected PayUserInfoBean(Parcel in) {
    mobile = in.readString();
  }

  public static final Creator<PayUserInfoBean> CREATOR = new Creator<PayUserInfoBean>() {
    @Override
    public PayUserInfoBean createFromParcel(Parcel in) {
      return new PayUserInfoBean(in);
    }

    @Override
    public PayUserInfoBean[] newArray(int size) {
      return new PayUserInfoBean[size];
    }
  };
}

/*
 * Carries a list of CountryCodeData entries across Parcels, written with writeTypedList and read
 * back through CountryCodeData.CREATOR. readFromParcel fills an existing instance while the Parcel
 * constructor and CREATOR build new ones; all three must read exactly what writeToParcel writes.
 */
package com.evdatro.android.cms.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.payment.cms.api.value.CountryCodeData;

import java.util.List;

public class CountryCodeDataRsp implements Parcelable {

    public List<CountryCodeData> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.list);
    }

    public void readFromParcel(Parcel source) {
        // A null list written by writeToParcel reads back as null, not as an empty list.
        this.list = source.createTypedArrayList(CountryCodeData.CREATOR);
    }

    public CountryCodeDataRsp() {
    }

    protected CountryCodeDataRsp(Parcel in) {
        this.list = in.createTypedArrayList(CountryCodeData.CREATOR);
    }

    public static final Creator<CountryCodeDataRsp> CREATOR = new Creator<CountryCodeDataRsp>() {
        @Override
        public CountryCodeDataRsp createFromParcel(Parcel source) {
            return new CountryCodeDataRsp(source);
        }

        @Override
        public CountryCodeDataRsp[] newArray(int size) {
            return new CountryCodeDataRsp[size];
        }
    };
}

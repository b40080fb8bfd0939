/*
 * Wraps a list of country entries so it can cross Android Parcel boundaries; writeToParcel writes
 * the list with writeTypedList, and both the Parcel constructor and readFromParcel rebuild it
 * through CmsCountryInformationInfo.CREATOR, so writer and readers stay symmetric.
 */
package com.evdatro.android.hundun.dto.cms;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CmsCountryInformation implements Parcelable {
    public List<CmsCountryInformationInfo> list;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a -1 count and comes back as null rather than an empty list.
        dest.writeTypedList(list);
    }

    public void readFromParcel(Parcel source) {
        // Replaces the current list with a newly built one rather than merging into it.
        list = source.createTypedArrayList(CmsCountryInformationInfo.CREATOR);
    }

    public CmsCountryInformation() {
    }

    protected CmsCountryInformation(Parcel in) {
        list = in.createTypedArrayList(CmsCountryInformationInfo.CREATOR);
    }

    public static final Parcelable.Creator<CmsCountryInformation> CREATOR = new Parcelable.Creator<CmsCountryInformation>() {
        @Override
        public CmsCountryInformation createFromParcel(Parcel source) {
            return new CmsCountryInformation(source);
        }

        @Override
        public CmsCountryInformation[] newArray(int size) {
            return new CmsCountryInformation[size];
        }
    };
}

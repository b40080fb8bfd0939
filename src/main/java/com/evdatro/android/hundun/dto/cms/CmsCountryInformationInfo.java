/*
 * Parcelable record of one country's code, names, icon and area code. writeToParcel emits the six
 * strings in a fixed order, and both readFromParcel and the Parcel constructor read them back in
 * that same order, because a Parcel stores values by position and carries no field names.
 */
package com.evdatro.android.hundun.dto.cms;

import android.os.Parcel;
import android.os.Parcelable;

public class CmsCountryInformationInfo implements Parcelable {
    public String countryCode;
    public String countryFullName;
    public String countrySimpleName;
    public String englishName;
    public String icon;
    public String areaCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout: reordering, adding or removing a field here must be
        // mirrored in both readers below, or values land in the wrong fields, for example dropping
        // countryFullName would make it receive the countrySimpleName string.
        dest.writeString(this.countryCode);
        dest.writeString(this.countryFullName);
        dest.writeString(this.countrySimpleName);
        dest.writeString(this.englishName);
        dest.writeString(this.icon);
        dest.writeString(this.areaCode);
    }

    public void readFromParcel(Parcel source) {
        // Overwrites all six fields of an existing instance, reading them in write order.
        this.countryCode = source.readString();
        this.countryFullName = source.readString();
        this.countrySimpleName = source.readString();
        this.englishName = source.readString();
        this.icon = source.readString();
        this.areaCode = source.readString();
    }

    public CmsCountryInformationInfo() {
    }

    protected CmsCountryInformationInfo(Parcel in) {
        // Same read sequence as readFromParcel; the two must be kept identical.
        this.countryCode = in.readString();
        this.countryFullName = in.readString();
        this.countrySimpleName = in.readString();
        this.englishName = in.readString();
        this.icon = in.readString();
        this.areaCode = in.readString();
    }

    /**
     * CmsCountryInformation passes this CREATOR to createTypedArrayList to rebuild its list.
     */
    public static final Parcelable.Creator<CmsCountryInformationInfo> CREATOR = new Parcelable.Creator<CmsCountryInformationInfo>() {
        @Override
        public CmsCountryInformationInfo createFromParcel(Parcel source) {
            return new CmsCountryInformationInfo(source);
        }

        @Override
        public CmsCountryInformationInfo[] newArray(int size) {
            return new CmsCountryInformationInfo[size];
        }
    };
}

/*
 * Holds three strings (taxiNo, driverId, taxiIconUrl) and parcels them. ItcTaxiResp.OrderBean
 * embeds it with writeParcelable and reads it back through readParcelable with this class's
 * loader.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxTripInfo implements Parcelable {
    public String taxiNo;
    public String driverId;
    public String taxiIconUrl;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taxiNo);
        dest.writeString(this.driverId);
        dest.writeString(this.taxiIconUrl);
    }

    /**
     * Refills an existing instance; CREATOR uses the Parcel constructor instead.
     */
    public void readFromParcel(Parcel source) {
        this.taxiNo = source.readString();
        this.driverId = source.readString();
        this.taxiIconUrl = source.readString();
    }

    public TaxTripInfo() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; a null string round-trips as
     * null.
     */
    protected TaxTripInfo(Parcel in) {
        this.taxiNo = in.readString();
        this.driverId = in.readString();
        this.taxiIconUrl = in.readString();
    }

    public static final Parcelable.Creator<TaxTripInfo> CREATOR = new Parcelable.Creator<TaxTripInfo>() {
        @Override
        public TaxTripInfo createFromParcel(Parcel source) {
            return new TaxTripInfo(source);
        }

        @Override
        public TaxTripInfo[] newArray(int size) {
            return new TaxTripInfo[size];
        }
    };
}

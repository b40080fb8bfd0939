/*
 * Parcels a service type string and a list of FieldInfo options. The string is written before the
 * list even though it is declared after it.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryServiceTypeResp implements Parcelable {

    public List<FieldInfo> optionals;
    public String serviceType;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceType);
        // A null list is stored as -1 and read back as null, and FieldInfo.CREATOR rebuilds each
        // entry on the read side.
        dest.writeTypedList(this.optionals);
    }

    public void readFromParcel(Parcel source) {
        // Uses the same read order as the Parcel constructor: string, then list.
        this.serviceType = source.readString();
        this.optionals = source.createTypedArrayList(FieldInfo.CREATOR);
    }

    public QueryServiceTypeResp() {
    }

    protected QueryServiceTypeResp(Parcel in) {
        this.serviceType = in.readString();
        this.optionals = in.createTypedArrayList(FieldInfo.CREATOR);
    }

    public static final Parcelable.Creator<QueryServiceTypeResp> CREATOR = new Parcelable.Creator<QueryServiceTypeResp>() {
        @Override
        public QueryServiceTypeResp createFromParcel(Parcel source) {
            return new QueryServiceTypeResp(source);
        }

        @Override
        public QueryServiceTypeResp[] newArray(int size) {
            return new QueryServiceTypeResp[size];
        }
    };
}

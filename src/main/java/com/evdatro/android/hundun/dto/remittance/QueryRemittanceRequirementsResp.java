/*
 * Parcels a list of RemittanceField entries followed by a single ProtocolInfo.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryRemittanceRequirementsResp implements Parcelable {


    public List<RemittanceField> fields;

    public ProtocolInfo protocol;





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the protocol second, and both readers follow this order.
        dest.writeTypedList(this.fields);
        // writeParcelable stores ProtocolInfo's class name ahead of its data, and readParcelable
        // uses that name with ProtocolInfo's class loader; a null protocol round-trips as null.
        dest.writeParcelable(this.protocol, flags);
    }

    public void readFromParcel(Parcel source) {
        // A null list written as -1 comes back null, while an empty list comes back as an empty
        // ArrayList.
        this.fields = source.createTypedArrayList(RemittanceField.CREATOR);
        this.protocol = source.readParcelable(ProtocolInfo.class.getClassLoader());
    }

    public QueryRemittanceRequirementsResp() {
    }

    protected QueryRemittanceRequirementsResp(Parcel in) {
        this.fields = in.createTypedArrayList(RemittanceField.CREATOR);
        this.protocol = in.readParcelable(ProtocolInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<QueryRemittanceRequirementsResp> CREATOR = new Parcelable.Creator<QueryRemittanceRequirementsResp>() {
        @Override
        public QueryRemittanceRequirementsResp createFromParcel(Parcel source) {
            return new QueryRemittanceRequirementsResp(source);
        }

        @Override
        public QueryRemittanceRequirementsResp[] newArray(int size) {
            return new QueryRemittanceRequirementsResp[size];
        }
    };
}

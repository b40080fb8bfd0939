/*
 * Parcels three identifying strings plus a list of RemittanceField entries, strings first and list
 * last.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryRecipientsRequirementsResp implements Parcelable {

    public String countryCode;
    public String bankId;
    public String currencyCode;
    public List<RemittanceField> fields;






    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // countryCode, bankId and currencyCode come before the list. The readers rely on that
        // order, since a Parcel stores values by position only.
        dest.writeString(this.countryCode);
        dest.writeString(this.bankId);
        dest.writeString(this.currencyCode);
        // writeTypedList stores a count and then each element's own data, with -1 standing for a
        // null list. An empty list writes 0 and is read back as an empty list.
        dest.writeTypedList(this.fields);
    }

    public void readFromParcel(Parcel source) {
        this.countryCode = source.readString();
        this.bankId = source.readString();
        this.currencyCode = source.readString();
        // RemittanceField.CREATOR rebuilds each element of the list.
        this.fields = source.createTypedArrayList(RemittanceField.CREATOR);
    }

    public QueryRecipientsRequirementsResp() {
    }

    protected QueryRecipientsRequirementsResp(Parcel in) {
        this.countryCode = in.readString();
        this.bankId = in.readString();
        this.currencyCode = in.readString();
        this.fields = in.createTypedArrayList(RemittanceField.CREATOR);
    }

    public static final Parcelable.Creator<QueryRecipientsRequirementsResp> CREATOR = new Parcelable.Creator<QueryRecipientsRequirementsResp>() {
        @Override
        public QueryRecipientsRequirementsResp createFromParcel(Parcel source) {
            return new QueryRecipientsRequirementsResp(source);
        }

        @Override
        public QueryRecipientsRequirementsResp[] newArray(int size) {
            return new QueryRecipientsRequirementsResp[size];
        }
    };
}

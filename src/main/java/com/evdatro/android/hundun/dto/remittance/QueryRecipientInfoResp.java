/*
 * Carries a list of FieldGroup objects, each holding ShowField items, and parcels the whole
 * two-level structure.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryRecipientInfoResp implements Parcelable {

    public List<FieldGroup> fieldGroups;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each FieldGroup writes its own ShowField list, so a group's list is nested inside this
        // list's entry. A null outer list is written as -1 and read back as null.
        dest.writeTypedList(this.fieldGroups);
    }

    public void readFromParcel(Parcel source) {
        // FieldGroup.CREATOR rebuilds each group, which in turn rebuilds its fields.
        this.fieldGroups = source.createTypedArrayList(FieldGroup.CREATOR);
    }

    public QueryRecipientInfoResp() {
    }

    protected QueryRecipientInfoResp(Parcel in) {
        this.fieldGroups = in.createTypedArrayList(FieldGroup.CREATOR);
    }

    public static final Parcelable.Creator<QueryRecipientInfoResp> CREATOR = new Parcelable.Creator<QueryRecipientInfoResp>() {
        @Override
        public QueryRecipientInfoResp createFromParcel(Parcel source) {
            return new QueryRecipientInfoResp(source);
        }

        @Override
        public QueryRecipientInfoResp[] newArray(int size) {
            return new QueryRecipientInfoResp[size];
        }
    };
}

/*
 * Carries a field id together with its list of FieldInfo options through an Android Parcel.
 * writeToParcel writes the id, then the typed list. The Parcel constructor and readFromParcel read
 * them back in that same order, so a new field must be added at the same position in all three.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuerySubOptionResp implements Parcelable {

    public String fieldId;
    public List<FieldInfo> optionals;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldId);
        // writeTypedList records a -1 length for a null list, and createTypedArrayList turns that
        // back into null rather than an empty list.
        dest.writeTypedList(this.optionals);
    }

    public void readFromParcel(Parcel source) {
        this.fieldId = source.readString();
        this.optionals = source.createTypedArrayList(FieldInfo.CREATOR);
    }

    public QuerySubOptionResp() {
    }

    protected QuerySubOptionResp(Parcel in) {
        this.fieldId = in.readString();
        this.optionals = in.createTypedArrayList(FieldInfo.CREATOR);
    }

    public static final Parcelable.Creator<QuerySubOptionResp> CREATOR = new Parcelable.Creator<QuerySubOptionResp>() {
        @Override
        public QuerySubOptionResp createFromParcel(Parcel source) {
            return new QuerySubOptionResp(source);
        }

        @Override
        public QuerySubOptionResp[] newArray(int size) {
            return new QuerySubOptionResp[size];
        }
    };
}

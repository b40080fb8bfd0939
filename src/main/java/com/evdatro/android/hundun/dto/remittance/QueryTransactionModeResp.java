/*
 * Holds a list of FieldInfo options for parceling, using the untyped writeList/readList pair
 * instead of the typed list calls the other classes here use.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QueryTransactionModeResp implements Parcelable {
    public List<FieldInfo> optionals;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its type, so the readers need FieldInfo's class loader
        // to resolve it.
        dest.writeList(this.optionals);
    }

    public void readFromParcel(Parcel source) {
        // readList appends into a list it is given, so a fresh ArrayList is assigned first; after
        // either read path this field therefore holds a list, possibly empty, and never null.
        this.optionals = new ArrayList<FieldInfo>();
        source.readList(this.optionals, FieldInfo.class.getClassLoader());
    }

    public QueryTransactionModeResp() {
    }

    protected QueryTransactionModeResp(Parcel in) {
        this.optionals = new ArrayList<FieldInfo>();
        in.readList(this.optionals, FieldInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<QueryTransactionModeResp> CREATOR = new Parcelable.Creator<QueryTransactionModeResp>() {
        @Override
        public QueryTransactionModeResp createFromParcel(Parcel source) {
            return new QueryTransactionModeResp(source);
        }

        @Override
        public QueryTransactionModeResp[] newArray(int size) {
            return new QueryTransactionModeResp[size];
        }
    };
}

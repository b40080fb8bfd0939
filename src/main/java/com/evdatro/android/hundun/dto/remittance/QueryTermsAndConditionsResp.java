/*
 * Wraps one terms-and-conditions string so it can travel in a Parcel; the writer and both read
 * paths each handle that single string.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryTermsAndConditionsResp implements Parcelable {

    public String termsAndConditions;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so an absent text survives
        // the round trip as null.
        dest.writeString(this.termsAndConditions);
    }

    public void readFromParcel(Parcel source) {
        this.termsAndConditions = source.readString();
    }

    public QueryTermsAndConditionsResp() {
    }

    protected QueryTermsAndConditionsResp(Parcel in) {
        this.termsAndConditions = in.readString();
    }

    /**
     * The Parcel framework looks up this static CREATOR to rebuild instances; it hands the work to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<QueryTermsAndConditionsResp> CREATOR = new Parcelable.Creator<QueryTermsAndConditionsResp>() {
        @Override
        public QueryTermsAndConditionsResp createFromParcel(Parcel source) {
            return new QueryTermsAndConditionsResp(source);
        }

        @Override
        public QueryTermsAndConditionsResp[] newArray(int size) {
            return new QueryTermsAndConditionsResp[size];
        }
    };
}

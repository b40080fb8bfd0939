/*
 * Carries a red packet history query, made up of a query time and a currency, across a Parcel.
 * writeToParcel stores queryTime and then currency. Both readFromParcel and the protected
 * constructor must read them back in that same order.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.PageData;

public class RedPkgHistoryRequest extends PageData implements Parcelable {

    public long queryTime;
    public String currency;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.queryTime);
        dest.writeString(this.currency);
    }

    /**
     * Refills an existing instance using the same read sequence as the protected constructor, so
     * the two must change together.
     */
    public void readFromParcel(Parcel source) {
        this.queryTime = source.readLong();
        this.currency = source.readString();
    }

    public RedPkgHistoryRequest() {
    }

    protected RedPkgHistoryRequest(Parcel in) {
        this.queryTime = in.readLong();
        this.currency = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a Parcel, for example
     * from an Intent extra.
     */
    public static final Creator<RedPkgHistoryRequest> CREATOR = new Creator<RedPkgHistoryRequest>() {
        @Override
        public RedPkgHistoryRequest createFromParcel(Parcel source) {
            return new RedPkgHistoryRequest(source);
        }

        @Override
        public RedPkgHistoryRequest[] newArray(int size) {
            return new RedPkgHistoryRequest[size];
        }
    };
}

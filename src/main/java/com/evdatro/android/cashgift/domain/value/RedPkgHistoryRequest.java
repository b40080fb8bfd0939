/*
 * Parcelable paging query shared by the receive-list and send-list calls of RedPkgService. It
 * carries a queryTime string, a page number, a page size and a currency. The two ints sit between
 * the two strings in both writeToParcel and the Parcel constructor. A new instance starts with
 * pageNum and pageSize at 0 and both strings null.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPkgHistoryRequest implements Parcelable {
    public String queryTime;
    public int pageNum;
    public int pageSize;
    public String currency;

    public static final Creator<RedPkgHistoryRequest> CREATOR = new Creator<RedPkgHistoryRequest>() {
        @Override
        public RedPkgHistoryRequest createFromParcel(Parcel in) {
            return new RedPkgHistoryRequest(in);
        }

        @Override
        public RedPkgHistoryRequest[] newArray(int size) {
            return new RedPkgHistoryRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.queryTime);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        dest.writeString(this.currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RedPkgHistoryRequest() {
    }

    protected RedPkgHistoryRequest(Parcel in) {
        this.queryTime = in.readString();
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.currency = in.readString();
    }
}

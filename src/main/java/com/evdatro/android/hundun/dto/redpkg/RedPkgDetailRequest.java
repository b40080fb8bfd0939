/*
 * Paged request for red-packet detail, extending PageData. It adds the outer trade number and the
 * last record id from the previous query. It is Parcelable. The Parcel constructor and
 * readFromParcel read outTradeNo, then lastRecordId, matching writeToParcel.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.PageData;

public class RedPkgDetailRequest extends PageData implements Parcelable {
    public String outTradeNo;
    // 上次查询记录的最后一条记录
    public long lastRecordId;

    public RedPkgDetailRequest() {
    }

    /**
     * Reads only the two fields declared here. Fields inherited from PageData are not read from
     * the parcel.
     */
    protected RedPkgDetailRequest(Parcel in) {
        this.outTradeNo = in.readString();
        this.lastRecordId = in.readLong();
    }

    public static final Creator<RedPkgDetailRequest> CREATOR = new Creator<RedPkgDetailRequest>() {
        @Override
        public RedPkgDetailRequest createFromParcel(Parcel source) {
            return new RedPkgDetailRequest(source);
        }

        @Override
        public RedPkgDetailRequest[] newArray(int size) {
            return new RedPkgDetailRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes outTradeNo, then lastRecordId as a long. Nothing from the PageData superclass is
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.outTradeNo);
        dest.writeLong(this.lastRecordId);
    }

    public void readFromParcel(Parcel source) {
        this.outTradeNo = source.readString();
        this.lastRecordId = source.readLong();
    }
}

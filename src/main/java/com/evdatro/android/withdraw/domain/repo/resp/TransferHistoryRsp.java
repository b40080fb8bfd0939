/*
 * One page of transfer history with its paging counters, made Parcelable so it can be passed
 * between Android components. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order, since a Parcel keeps values by position only. CREATOR rebuilds
 * instances from a Parcel.
 */
package com.evdatro.android.withdraw.domain.repo.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.withdraw.domain.value.TransferListData;

import java.util.ArrayList;
import java.util.List;

public class TransferHistoryRsp implements Parcelable {
    public int pageSize;
    public int pageNum;
    public int total;
    public int totalPage;
    public List<TransferListData> dataList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These four ints are read back in exactly this order by the Parcel constructor;
        // reordering either side mixes up the counters.
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
        // writeList stores each element generically, so TransferListData must be a type a Parcel
        // can write as a value.
        dest.writeList(this.dataList);
    }

    public TransferHistoryRsp() {
    }

    protected TransferHistoryRsp(Parcel in) {
        this.pageSize = in.readInt();
        this.pageNum = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
        // readList fills an existing list, so a fresh ArrayList is created first; a null list
        // written by writeList comes back as an empty list, not null.
        this.dataList = new ArrayList<TransferListData>();
        in.readList(this.dataList, TransferListData.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransferHistoryRsp> CREATOR = new Parcelable.Creator<TransferHistoryRsp>() {
        @Override
        public TransferHistoryRsp createFromParcel(Parcel source) {
            return new TransferHistoryRsp(source);
        }

        @Override
        public TransferHistoryRsp[] newArray(int size) {
            return new TransferHistoryRsp[size];
        }
    };
}

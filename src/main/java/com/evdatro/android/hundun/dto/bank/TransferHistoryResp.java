/*
 * Holds one page of transfer records together with its paging counters, and parcels them.
 * writeToParcel writes pageSize, pageNum, total and totalPage as ints, then the TransferListData
 * list. The Parcel constructor reads the values back in the same order.
 */
package com.evdatro.android.hundun.dto.bank;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TransferHistoryResp implements Parcelable {
    //每页显示条目数
    public int pageSize;
    //当前页
    public int pageNum;
    //总条目
    public int total;
    //总页数
    public int totalPage;
    //数据
    public List<TransferListData> dataList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
        // writeList tags each element with its class, so each TransferListData is written through
        // its own writeToParcel.
        dest.writeList(this.dataList);
    }

    public TransferHistoryResp() {
    }

    protected TransferHistoryResp(Parcel in) {
        this.pageSize = in.readInt();
        this.pageNum = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
        // readList fills a newly created list, so dataList is non-null after unparcelling; if a
        // null list was written, it comes back empty.
        this.dataList = new ArrayList<TransferListData>();
        in.readList(this.dataList, TransferListData.class.getClassLoader());
    }

    public static final Creator<TransferHistoryResp> CREATOR = new Creator<TransferHistoryResp>() {
        @Override
        public TransferHistoryResp createFromParcel(Parcel source) {
            return new TransferHistoryResp(source);
        }

        @Override
        public TransferHistoryResp[] newArray(int size) {
            return new TransferHistoryResp[size];
        }
    };
}

/*
 * Parcelable holder for one page of transfer history: the page size, page number, total count,
 * total pages and that page's entries. writeToParcel and the Parcel constructor handle the fields
 * in matching order, and CREATOR calls that constructor.
 */
package com.evdatro.android.withdraw.domain.repo.rsp;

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
        // The four ints are written in the order that the Parcel constructor reads them back;
        // reordering either side shifts every value after the change.
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
        // writeList writes each element generically, so every dataList entry must be a type a
        // Parcel can write.
        dest.writeList(this.dataList);
    }

    public TransferHistoryRsp() {
    }

    protected TransferHistoryRsp(Parcel in) {
        this.pageSize = in.readInt();
        this.pageNum = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
        // The list is created before readList fills it, so a null dataList on the writing side
        // comes back as an empty list.
        this.dataList = new ArrayList<TransferListData>();
        // The class loader of TransferListData is passed so readList can resolve the element class
        // while unparcelling.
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

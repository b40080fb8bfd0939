/*
 * Holds one page of split-bill history (page size, page number, total pages, total count and that
 * page's entries) and carries it across Android Parcels. The four ints are written first and the
 * typed list last. The Parcel constructor and readFromParcel both read in exactly that order. Ints
 * carry no type tag in a Parcel, so swapping two int reads would quietly put, say, the page number
 * into pageSize.
 */
package com.evdatro.android.splitbill.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.splitbill.domain.value.SplitBillHistoryListData;

import java.util.List;

public class SplitBillHistoryListRsp implements Parcelable {
    public int pageSize;
    public int pageNum;
    public int totalPage;
    public int total;
    public List<SplitBillHistoryListData> dataList;
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.totalPage);
        dest.writeInt(this.total);
        dest.writeTypedList(this.dataList);
    }
    
    /**
     * Makes the same reads as the Parcel constructor, but on an instance that already exists.
     */
    public void readFromParcel(Parcel source) {
        this.pageSize = source.readInt();
        this.pageNum = source.readInt();
        this.totalPage = source.readInt();
        this.total = source.readInt();
        this.dataList = source.createTypedArrayList(SplitBillHistoryListData.CREATOR);
    }
    
    public SplitBillHistoryListRsp() {
    }
    
    protected SplitBillHistoryListRsp(Parcel in) {
        this.pageSize = in.readInt();
        this.pageNum = in.readInt();
        this.totalPage = in.readInt();
        this.total = in.readInt();
        this.dataList = in.createTypedArrayList(SplitBillHistoryListData.CREATOR);
    }
    
    public static final Parcelable.Creator<SplitBillHistoryListRsp> CREATOR = new Parcelable.Creator<SplitBillHistoryListRsp>() {
        @Override
        public SplitBillHistoryListRsp createFromParcel(Parcel source) {
            return new SplitBillHistoryListRsp(source);
        }
        
        @Override
        public SplitBillHistoryListRsp[] newArray(int size) {
            return new SplitBillHistoryListRsp[size];
        }
    };
    
    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }
}

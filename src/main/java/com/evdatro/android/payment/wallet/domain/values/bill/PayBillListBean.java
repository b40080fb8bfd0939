/*
 * A page of bills holding income and expense totals as strings, paging counters, the bill items
 * and per-currency statistics. Items are Serializable and go through writeList, while statistics
 * are Parcelable and go through writeTypedList, so the two lists are restored differently.
 */
package com.evdatro.android.payment.wallet.domain.values.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote 账单列表返回实体类
 */
public class PayBillListBean implements Parcelable {

    public String incomeAmount;
    public String expenseAmount;
    public int pageSize;
    public int pageNum;
    public int total;
    public int totalPage;
    public List<BillItemInfo> dataList;
    public List<BillStatInfo> stats;

    /**
     * createTime is a long, unlike the string times in the detail responses, and direction is an
     * int.
     */
    public static class BillItemInfo implements Serializable {
        public String currencyCode;
        public String memo;
        public String productName;
        public int direction;
        public long createTime;
        public String tradeAmount;
        public String billId;

    }

    public PayBillListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.incomeAmount);
        dest.writeString(this.expenseAmount);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
        dest.writeList(this.dataList);
        // writeTypedList writes each BillStatInfo through its own writeToParcel, so it must be
        // read back with createTypedArrayList and BillStatInfo.CREATOR.
        dest.writeTypedList(this.stats);
    }

    protected PayBillListBean(Parcel in) {
        this.incomeAmount = in.readString();
        this.expenseAmount = in.readString();
        this.pageSize = in.readInt();
        this.pageNum = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
        // If dataList was null, it comes back as an empty list, whereas a null stats list comes
        // back null from createTypedArrayList.
        this.dataList = new ArrayList<BillItemInfo>();
        in.readList(this.dataList, BillItemInfo.class.getClassLoader());
        this.stats = in.createTypedArrayList(BillStatInfo.CREATOR);
    }

    public static final Creator<PayBillListBean> CREATOR = new Creator<PayBillListBean>() {
        @Override
        public PayBillListBean createFromParcel(Parcel source) {
            return new PayBillListBean(source);
        }

        @Override
        public PayBillListBean[] newArray(int size) {
            return new PayBillListBean[size];
        }
    };
}

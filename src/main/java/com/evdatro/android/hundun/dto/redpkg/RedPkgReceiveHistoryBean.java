/*
 * Holds one page of received red packet records, with lucky and total counts, paging numbers and
 * aggregated stats, and parcels it together with its nested ListBean rows. The outer write order
 * differs from declaration order: the counts come first, then the rows, the stats, and finally
 * pageNum, pageSize, total and totalPage. Both readers follow that write order exactly. The rows
 * use the generic writeList, while the stats use a typed list.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunOldAmount;

import java.util.ArrayList;
import java.util.List;

public class RedPkgReceiveHistoryBean implements Parcelable {

    public int isLuckyCount;
    public int totalCount;
    public int total;
    public int pageNum;
    public int pageSize;
    public int totalPage;

    public List<ListBean> list;
    public List<AggregationInfo> statInfos;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isLuckyCount);
        dest.writeInt(this.totalCount);
        // writeList tags each element with its type, so the rows are stored with their class name
        // and read back through ListBean's class loader.
        dest.writeList(this.list);
        dest.writeTypedList(this.statInfos);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
    }

    public void readFromParcel(Parcel source) {
        this.isLuckyCount = source.readInt();
        this.totalCount = source.readInt();
        // A fresh list is needed because readList appends into a list it is given rather than
        // returning one. As a result, a null list that was written earlier reads back as empty,
        // not null.
        this.list = new ArrayList<ListBean>();
        source.readList(this.list, ListBean.class.getClassLoader());
        // The stats are rebuilt through AggregationInfo.CREATOR, and a list written as null reads
        // back as null.
        this.statInfos = source.createTypedArrayList(AggregationInfo.CREATOR);
        this.pageNum = source.readInt();
        this.pageSize = source.readInt();
        this.total = source.readInt();
        this.totalPage = source.readInt();
    }

    public RedPkgReceiveHistoryBean() {
    }

    protected RedPkgReceiveHistoryBean(Parcel in) {
        this.isLuckyCount = in.readInt();
        this.totalCount = in.readInt();
        this.list = new ArrayList<ListBean>();
        in.readList(this.list, ListBean.class.getClassLoader());
        this.statInfos = in.createTypedArrayList(AggregationInfo.CREATOR);
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
    }

    public static final Creator<RedPkgReceiveHistoryBean> CREATOR = new Creator<RedPkgReceiveHistoryBean>() {
        @Override
        public RedPkgReceiveHistoryBean createFromParcel(Parcel source) {
            return new RedPkgReceiveHistoryBean(source);
        }

        @Override
        public RedPkgReceiveHistoryBean[] newArray(int size) {
            return new RedPkgReceiveHistoryBean[size];
        }
    };

    /**
     * One received record, holding the payer, a lucky flag, the receive time, a trade number and
     * an amount. Its parcel order starts with receiveTime rather than following declaration order,
     * and both readers match that order.
     */
    public static class ListBean implements Parcelable {

        public String payerUid;
        public boolean isLucky;
        public long receiveTime;
        public String outTradeNo;
        public HundunOldAmount receiveMoney;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.receiveTime);
            dest.writeString(this.payerUid);
            // The boolean is stored as a byte, 1 for true and 0 for false. On read, any non-zero
            // byte counts as true.
            dest.writeByte(this.isLucky ? (byte) 1 : (byte) 0);
            dest.writeString(this.outTradeNo);
            dest.writeParcelable(this.receiveMoney, flags);
        }

        public void readFromParcel(Parcel source) {
            this.receiveTime = source.readLong();
            this.payerUid = source.readString();
            this.isLucky = source.readByte() != 0;
            this.outTradeNo = source.readString();
            // The amount comes back through HundunOldAmount's class loader, which matches the
            // class name that writeParcelable recorded.
            this.receiveMoney = source.readParcelable(HundunOldAmount.class.getClassLoader());
        }

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            this.receiveTime = in.readLong();
            this.payerUid = in.readString();
            this.isLucky = in.readByte() != 0;
            this.outTradeNo = in.readString();
            this.receiveMoney = in.readParcelable(HundunOldAmount.class.getClassLoader());
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}

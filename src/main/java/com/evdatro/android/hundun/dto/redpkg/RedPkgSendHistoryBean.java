/*
 * Holds one page of sent red packet records plus aggregated stats. It parcels four page counters,
 * then the rows, then the stats. Unlike the received-history bean, its rows go through
 * writeTypedList and come back via ListBean.CREATOR, so no class name is written per row. Each
 * ListBean row stores its own two enums by ordinal.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunOldAmount;

import java.util.List;

public class RedPkgSendHistoryBean implements Parcelable {

    public int pageSize;
    public int totalNum;
    public int total;
    public int totalPage;

    public List<ListBean> list;
    public List<AggregationInfo> statInfos;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
        // A typed list is written as a length, with -1 for null, followed by each element's own
        // fields. The matching createTypedArrayList must use the same CREATOR, or the rows will be
        // misread.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.statInfos);
    }

    public void readFromParcel(Parcel source) {
        this.pageSize = source.readInt();
        this.totalNum = source.readInt();
        this.total = source.readInt();
        this.totalPage = source.readInt();
        this.list = source.createTypedArrayList(ListBean.CREATOR);
        this.statInfos = source.createTypedArrayList(AggregationInfo.CREATOR);
    }

    public RedPkgSendHistoryBean() {
    }

    protected RedPkgSendHistoryBean(Parcel in) {
        this.pageSize = in.readInt();
        this.totalNum = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
        this.list = in.createTypedArrayList(ListBean.CREATOR);
        this.statInfos = in.createTypedArrayList(AggregationInfo.CREATOR);
    }

    public static final Creator<RedPkgSendHistoryBean> CREATOR = new Creator<RedPkgSendHistoryBean>() {
        @Override
        public RedPkgSendHistoryBean createFromParcel(Parcel source) {
            return new RedPkgSendHistoryBean(source);
        }

        @Override
        public RedPkgSendHistoryBean[] newArray(int size) {
            return new RedPkgSendHistoryBean[size];
        }
    };

    /**
     * One sent record, holding a trade number, an amount, a creation time, a status, receive and
     * packet counts, a type and a payer. It is written with gmtCreate first, then the strings, the
     * counts, the two enum ordinals and finally the amount.
     */
    public static class ListBean implements Parcelable {

        public String outTradeNo;
        public HundunOldAmount sendMoney;
        public long gmtCreate;

        public RedPkgStatus status;
        public int redpkgCount;
        public int receiveCount;
        public RedPkgType type;
        public String payerMid;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.gmtCreate);
            dest.writeString(this.outTradeNo);
            dest.writeString(this.payerMid);
            dest.writeInt(this.receiveCount);
            dest.writeInt(this.redpkgCount);
            // Each enum is written as its ordinal, or -1 for null. For example, status COMPLETE is
            // written as 3 and type AVERAGE as 1, and reading maps 3 back through
            // RedPkgStatus.values()[3]. Status must come before type on both the write and the
            // read side.
            dest.writeInt(this.status == null ? -1 : this.status.ordinal());
            dest.writeInt(this.type == null ? -1 : this.type.ordinal());
            dest.writeParcelable(this.sendMoney, flags);
        }

        public void readFromParcel(Parcel source) {
            this.gmtCreate = source.readLong();
            this.outTradeNo = source.readString();
            this.payerMid = source.readString();
            this.receiveCount = source.readInt();
            this.redpkgCount = source.readInt();
            int tmpStatus = source.readInt();
            // A stored value outside the enum's range throws ArrayIndexOutOfBoundsException.
            // Adding, removing or reordering RedPkgStatus or RedPkgType constants therefore
            // changes how existing parcels decode.
            this.status = tmpStatus == -1 ? null : RedPkgStatus.values()[tmpStatus];
            int tmpType = source.readInt();
            this.type = tmpType == -1 ? null : RedPkgType.values()[tmpType];
            this.sendMoney = source.readParcelable(HundunOldAmount.class.getClassLoader());
        }

        public ListBean() {
        }

        /**
         * This constructor must stay read-for-read identical to readFromParcel above.
         */
        protected ListBean(Parcel in) {
            this.gmtCreate = in.readLong();
            this.outTradeNo = in.readString();
            this.payerMid = in.readString();
            this.receiveCount = in.readInt();
            this.redpkgCount = in.readInt();
            int tmpStatus = in.readInt();
            this.status = tmpStatus == -1 ? null : RedPkgStatus.values()[tmpStatus];
            int tmpType = in.readInt();
            this.type = tmpType == -1 ? null : RedPkgType.values()[tmpType];
            this.sendMoney = in.readParcelable(HundunOldAmount.class.getClassLoader());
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

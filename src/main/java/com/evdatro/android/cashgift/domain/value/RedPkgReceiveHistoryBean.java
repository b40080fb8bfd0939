/*
 * Holds one page of received-gift history, with its totals and statistics, and moves it through an
 * Android Parcel and back. writeToParcel and the Parcel constructor walk the fields in one fixed
 * order, and CREATOR is how the platform rebuilds an instance. Entries of list travel through
 * Parcel.writeList as Serializable ListBean objects, and statInfos also goes through writeList.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.payment.wallet.domain.values.Money;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//我收到的红包列表
public class RedPkgReceiveHistoryBean implements Parcelable {
    public int     isLuckyCount;//手气最佳个数
    public Double  totalAmount;//总金额
    public int     totalCount;//总个数
    public List<ListBean> list;
    public List<AggregationInfo>    statInfos;//统计数据数组
    public int     pageNum;
    public int     pageSize;
    public int     total;
    public int     totalPage;

    /**
     * Each entry is Serializable rather than Parcelable, so writeList stores it through Java
     * serialization, which also requires its Money field to be serializable.
     */
    public static class ListBean implements Serializable {
        public String  outTradeNo;
        @Deprecated public String receiveAmount;//领取金额，已废弃，使用 receiveMoney代替
        public Money
                receiveMoney;
        public long    receiveTime;//领取时间
        public String  payerUid;
        public boolean isLucky;//是否手气最佳
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isLuckyCount);
        // writeValue is used instead of writeDouble so that a null totalAmount survives the round
        // trip; the constructor reads it back with readValue and a cast.
        dest.writeValue(this.totalAmount);
        dest.writeInt(this.totalCount);
        dest.writeList(this.list);
        dest.writeList(this.statInfos);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
    }

    public RedPkgReceiveHistoryBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so adding or moving a field on
     * one side alone shifts every later read. Both lists are created empty first because readList
     * appends into an existing list.
     */
    protected RedPkgReceiveHistoryBean(Parcel in) {
        this.isLuckyCount = in.readInt();
        this.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.totalCount = in.readInt();
        this.list = new ArrayList<ListBean>();
        in.readList(this.list, ListBean.class.getClassLoader());
        this.statInfos = new ArrayList<AggregationInfo>();
        in.readList(this.statInfos, AggregationInfo.class.getClassLoader());
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
    }

    public static final Creator<RedPkgReceiveHistoryBean> CREATOR = new Creator<RedPkgReceiveHistoryBean>() {
        @Override public RedPkgReceiveHistoryBean createFromParcel(Parcel source) {
            return new RedPkgReceiveHistoryBean(source);
        }

        @Override public RedPkgReceiveHistoryBean[] newArray(int size) {
            return new RedPkgReceiveHistoryBean[size];
        }
    };
}

/*
 * Holds one page of sent-gift history, with its counts and statistics, and round-trips it through
 * an Android Parcel in one field order shared by writeToParcel and the Parcel constructor. Unlike
 * the receive-history bean, statInfos is written as a typed list and rebuilt with
 * AggregationInfo.CREATOR. list still goes through writeList with Serializable ListBean entries.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.payment.wallet.domain.values.Money;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//发出的红包列表
public class RedPkgSendHistoryBean implements Parcelable {

    public int     pageNum;
    @Deprecated  public Double  totalAmount;//已废弃，使用statInfos中的金额字段替代
    public int     pageSize;
    public int     totalNum;//发出总个数
    public int total; //总条目数
    public int     totalPage;
    public List<ListBean> list;
    public List<AggregationInfo>    statInfos;//统计数据

    /**
     * Serializable so that writeList can store it; the deprecated amount stays a boxed Double and
     * is null unless set.
     */
    public static class ListBean implements Serializable {
        public String  type;//红包类型
        public String  status;//状态
        public Money
                sendMoney;//发出金额
        @Deprecated public Double  amount;// 已废弃，使用sendMoney替代
        public String  outTradeNo;//订单号
        public long    gmtCreate;//创建时间
        public int receiveCount;//被领红包次数
        public int
                redpkgCount;//红包总数
        public String  payerMid;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNum);
        dest.writeValue(this.totalAmount);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
        dest.writeList(this.list);
        // writeTypedList writes a count and then each element's own Parcelable data, so the read
        // side has to use createTypedArrayList with the matching CREATOR rather than readList.
        dest.writeTypedList(this.statInfos);
    }

    public RedPkgSendHistoryBean() {
    }

    /**
     * Mirrors writeToParcel field for field. createTypedArrayList returns a new list, while list
     * is created first because readList fills an existing one.
     */
    protected RedPkgSendHistoryBean(Parcel in) {
        this.pageNum = in.readInt();
        this.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.pageSize = in.readInt();
        this.totalNum = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
        this.list = new ArrayList<ListBean>();
        in.readList(this.list, ListBean.class.getClassLoader());
        this.statInfos = in.createTypedArrayList(AggregationInfo.CREATOR);
    }

    public static final Creator<RedPkgSendHistoryBean> CREATOR = new Creator<RedPkgSendHistoryBean>() {
        @Override public RedPkgSendHistoryBean createFromParcel(Parcel source) {
            return new RedPkgSendHistoryBean(source);
        }

        @Override public RedPkgSendHistoryBean[] newArray(int size) {
            return new RedPkgSendHistoryBean[size];
        }
    };
}

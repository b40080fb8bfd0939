/*
 * Filter options for the bill list: two lists of name-value entries, one for trade types and one
 * for payment methods, written to and read from a Parcel in that order.
 */
package com.evdatro.android.payment.wallet.domain.values.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 账单辅助筛选条件返回参数实体
 */
public class QueryFilterConditionBean implements Parcelable {

    //交易类型
    public List<FilterBean> list;

    //支付方式
    public List<FilterBean> paymentMethods;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both lists go through writeList, which serializes each FilterBean; list must stay first
        // on both sides.
        dest.writeList(this.list);
        dest.writeList(this.paymentMethods);
    }

    public QueryFilterConditionBean() {
    }

    /**
     * Each read starts from a new ArrayList, so a list written as null comes back empty rather
     * than null.
     */
    protected QueryFilterConditionBean(Parcel in) {
        this.list = new ArrayList<FilterBean>();
        in.readList(this.list, FilterBean.class.getClassLoader());
        this.paymentMethods = new ArrayList<FilterBean>();
        in.readList(this.paymentMethods, FilterBean.class.getClassLoader());
    }

    public static final Creator<QueryFilterConditionBean> CREATOR = new Creator<QueryFilterConditionBean>() {
        @Override
        public QueryFilterConditionBean createFromParcel(Parcel source) {
            return new QueryFilterConditionBean(source);
        }

        @Override
        public QueryFilterConditionBean[] newArray(int size) {
            return new QueryFilterConditionBean[size];
        }
    };

    /**
     * Serializable so that writeList can store each entry in a Parcel.
     */
    public static class FilterBean implements Serializable {
        public String name;
        public String value;
    }
}

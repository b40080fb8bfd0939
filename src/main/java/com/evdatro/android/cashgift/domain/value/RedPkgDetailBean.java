/*
 * Parcelable detail of one cash gift together with a page of its receive records. The outer bean
 * carries totals as Money, older deprecated numeric amounts alongside them, status and type
 * strings, counts and paging fields. receiveList holds nested ReceiveListBean entries. Both
 * classes write and read their fields in one matching order, so any new field must be placed at
 * the same position in writeToParcel and in the Parcel constructor.
 */
package com.evdatro.android.cashgift.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.payment.wallet.domain.values.Money;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RedPkgDetailBean implements Parcelable {

    public Money totalMoney;
    public Money receivedMoney;
    /**
     * The deprecated amounts still travel through the Parcel: amount and receiveAmount as
     * Serializable BigDecimal, and rushAmount as a boxed Double. Removing one means dropping both
     * its write and its read.
     */
    @Deprecated
    public java.math.BigDecimal amount;
    @Deprecated
    public BigDecimal receiveAmount;
    @Deprecated
    public Double rushAmount;
    public String showValue;

    public Money rushMoney;
    public String currency;
    public String outTradeNo;
    public String payerUid;
    public String redPkgStatus;
    public String redPkgType;
    public int receivedCount;
    public int redpkgCount;
    public String subject;
    /**
     * Paging fields for receiveList are plain ints and start at 0 on a newly constructed bean.
     */
    public int pageNum;
    public int pageSize;
    public int total;
    public int totalPage;
    public String lastRecordId;
    public List<ReceiveListBean> receiveList;

    /**
     * One receive record. Nullable Double amounts go through writeValue and readValue, which store
     * a type tag and so keep null. The two booleans travel as single bytes, 1 for true and 0 for
     * false, and any nonzero byte reads back as true.
     */
    public static class ReceiveListBean implements Parcelable {
        public String payeeUid;
        public Double amount;  //单个红包原始金额
        @Deprecated
        public Double receiveAmount; //单个红包手气金额
        public Double totalReceiveAmount; // 单个红包转换的提币/兑换后的GP的金额
        public int redpkgCount;  //单个红包领取的个数
        public int receiveCount; //已领个数,里面嵌套的就是1, 首页的就是领取个数
        public boolean isLucky; //是否最佳手气
        public String showValue;
        public Money receiveMoney;
        public long receiveTime; //领取时间 item
        public boolean exchange; //是否自动提币/换成GP 条目
        public String currency;   //领取 条目
        public int viewType;

        public static final Parcelable.Creator<ReceiveListBean> CREATOR = new Parcelable.Creator<ReceiveListBean>() {

            @Override
            public ReceiveListBean createFromParcel(Parcel source) {
                return new ReceiveListBean(source);
            }

            @Override
            public ReceiveListBean[] newArray(int size) {
                return new ReceiveListBean[size];
            }

        };

        public ReceiveListBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. For example, isLucky is the
         * seventh value, after the two ints, and reading it earlier would misalign every later
         * field.
         */
        protected ReceiveListBean(Parcel in) {
            this.payeeUid = in.readString();
            this.amount = (Double) in.readValue(Double.class.getClassLoader());
            this.receiveAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.totalReceiveAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.redpkgCount = in.readInt();
            this.receiveCount = in.readInt();
            this.isLucky = in.readByte() != 0;
            this.showValue = in.readString();
            this.receiveMoney = in.readParcelable(Money.class.getClassLoader());
            this.receiveTime = in.readLong();
            this.exchange = in.readByte() != 0;
            this.currency = in.readString();
            this.viewType = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.payeeUid);
            dest.writeValue(this.amount);
            dest.writeValue(this.receiveAmount);
            dest.writeValue(this.totalReceiveAmount);
            dest.writeInt(this.redpkgCount);
            dest.writeInt(this.receiveCount);
            dest.writeByte(this.isLucky ? (byte) 1 : (byte) 0);
            dest.writeString(this.showValue);
            dest.writeParcelable(this.receiveMoney, flags);
            dest.writeLong(this.receiveTime);
            dest.writeByte(this.exchange ? (byte) 1 : (byte) 0);
            dest.writeString(this.currency);
            dest.writeInt(this.viewType);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static final Parcelable.Creator<RedPkgDetailBean> CREATOR = new Parcelable.Creator<RedPkgDetailBean>() {

        @Override
        public RedPkgDetailBean createFromParcel(Parcel source) {
            return new RedPkgDetailBean(source);
        }

        @Override
        public RedPkgDetailBean[] newArray(int size) {
            return new RedPkgDetailBean[size];
        }

    };

    public RedPkgDetailBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.totalMoney, flags);
        dest.writeParcelable(this.receivedMoney, flags);
        // writeSerializable is used for the BigDecimal fields and writeValue for the boxed Double;
        // the constructor mirrors each choice with readSerializable and readValue.
        dest.writeSerializable(this.amount);
        dest.writeSerializable(this.receiveAmount);
        dest.writeValue(this.rushAmount);
        dest.writeString(this.showValue);
        dest.writeParcelable(this.rushMoney, flags);
        dest.writeString(this.currency);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.payerUid);
        dest.writeString(this.redPkgStatus);
        dest.writeString(this.redPkgType);
        dest.writeInt(this.receivedCount);
        dest.writeInt(this.redpkgCount);
        dest.writeString(this.subject);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
        dest.writeString(this.lastRecordId);
        // writeList stores each element together with its type, so ReceiveListBean's class loader
        // is needed on read.
        dest.writeList(this.receiveList);
    }

    protected RedPkgDetailBean(Parcel in) {
        this.totalMoney = in.readParcelable(Money.class.getClassLoader());
        this.receivedMoney = in.readParcelable(Money.class.getClassLoader());
        this.amount = (BigDecimal) in.readSerializable();
        this.receiveAmount = (BigDecimal) in.readSerializable();
        this.rushAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.showValue = in.readString();
        this.rushMoney = in.readParcelable(Money.class.getClassLoader());
        this.currency = in.readString();
        this.outTradeNo = in.readString();
        this.payerUid = in.readString();
        this.redPkgStatus = in.readString();
        this.redPkgType = in.readString();
        this.receivedCount = in.readInt();
        this.redpkgCount = in.readInt();
        this.subject = in.readString();
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
        this.lastRecordId = in.readString();
        // The list is created before readList fills it, so receiveList is never null after
        // unparceling; a null list written by writeList comes back empty.
        this.receiveList = new ArrayList<ReceiveListBean>();
        in.readList(this.receiveList, ReceiveListBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

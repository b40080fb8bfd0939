/*
 * Red-packet history view: totals, received and largest amounts, status and type, counts, title,
 * the receiver list, and paging data for that list. It is Parcelable with one fixed field order in
 * writeToParcel, which the Parcel constructor and readFromParcel both repeat. That order differs
 * from the declaration order: showValue sits between receivedMoney and rushMoney, and lastRecordId
 * follows totalPage. When editing, follow writeToParcel rather than the field list. Enums travel
 * as ordinals with -1 for null, and receiveList travels last as a typed list of ReceiveListBean.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunOldAmount;

import java.util.List;

/**
 * 查看红包历史
 */

public class RedPkgDetailBean implements Parcelable {
    public HundunOldAmount totalMoney;   //	付款金额
    public HundunOldAmount receivedMoney;   //	已领取金额
    public HundunOldAmount rushMoney;   //	抢到最多金额
    public String showValue;
    public String currency;   //	币种
    public String outTradeNo;   //	外部订单号
    public String payerUid;   //	付款人id
    public RedPkgStatus redPkgStatus;   //	红包状态
    public RedPkgType redPkgType;   //	红包类型
    public int receivedCount;   //	已领取个数
    public int redpkgCount;   //	总红包数量
    public String subject;   //	红包标题
    /**
     * Each entry is parceled with ReceiveListBean's own writeToParcel, so a change there changes
     * this parcel's layout too.
     */
    public List<ReceiveListBean> receiveList;   //	领取明细

    // 领取明细分页参数
    public long lastRecordId;    // 上次查询记录的最后一条记录
    /**
     * Paging values are parceled as ints in the order pageNum, pageSize, total, totalPage,
     * followed by lastRecordId as a long.
     */
    public int pageNum;    //当前页
    public int pageSize;    //页面大小
    public int total;    //总数
    public int totalPage;    //总页数

    public RedPkgDetailBean() {
    }


    /**
     * Reads must mirror writeToParcel exactly. An extra or skipped read shifts every later value.
     * For example, dropping the showValue read would leave each following field reading the data
     * meant for the one before.
     */
    protected RedPkgDetailBean(Parcel in) {
        this.totalMoney = in.readParcelable(HundunOldAmount.class.getClassLoader());
        this.receivedMoney = in.readParcelable(HundunOldAmount.class.getClassLoader());
        // showValue is read here, between the two amounts, because writeToParcel puts it there,
        // not where it is declared.
        this.showValue = in.readString();
        this.rushMoney = in.readParcelable(HundunOldAmount.class.getClassLoader());
        this.currency = in.readString();
        this.outTradeNo = in.readString();
        this.payerUid = in.readString();
        // Status and type are decoded from ordinals: -1 gives null, and n gives values()[n]. An
        // index outside the constants throws ArrayIndexOutOfBoundsException.
        int tmpRedPkgStatus = in.readInt();
        this.redPkgStatus = tmpRedPkgStatus == -1 ? null : RedPkgStatus.values()[tmpRedPkgStatus];
        int tmpRedPkgType = in.readInt();
        this.redPkgType = tmpRedPkgType == -1 ? null : RedPkgType.values()[tmpRedPkgType];
        this.receivedCount = in.readInt();
        this.redpkgCount = in.readInt();
        this.subject = in.readString();
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
        // lastRecordId is declared before pageNum but parceled after totalPage. The parcel order
        // is what counts.
        this.lastRecordId = in.readLong();
        // createTypedArrayList returns null when a null list was written, marked by a length of
        // -1. Otherwise it builds each element with ReceiveListBean.CREATOR.
        this.receiveList = in.createTypedArrayList(ReceiveListBean.CREATOR);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances through the Parcel constructor.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<RedPkgDetailBean> CREATOR = new Creator<RedPkgDetailBean>() {
        @Override
        public RedPkgDetailBean createFromParcel(Parcel source) {
            return new RedPkgDetailBean(source);
        }

        @Override
        public RedPkgDetailBean[] newArray(int size) {
            return new RedPkgDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixes the wire order for every field. The constructor and readFromParcel follow it line for
     * line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.totalMoney, flags);
        dest.writeParcelable(this.receivedMoney, flags);
        dest.writeString(this.showValue);
        dest.writeParcelable(this.rushMoney, flags);
        dest.writeString(this.currency);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.payerUid);
        dest.writeInt(this.redPkgStatus == null ? -1 : this.redPkgStatus.ordinal());
        // Ordinal encoding depends on the constant order of RedPkgStatus and RedPkgType. A null
        // enum is written as -1.
        dest.writeInt(this.redPkgType == null ? -1 : this.redPkgType.ordinal());
        dest.writeInt(this.receivedCount);
        dest.writeInt(this.redpkgCount);
        dest.writeString(this.subject);
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
        dest.writeLong(this.lastRecordId);
        // writeTypedList writes the size, or -1 for a null list, then each element through its own
        // writeToParcel. It is the last value in the parcel.
        dest.writeTypedList(this.receiveList);
    }

    /**
     * Overwrites every field of this instance in place, including a freshly built receiveList, in
     * the same order as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.totalMoney = source.readParcelable(HundunOldAmount.class.getClassLoader());
        this.receivedMoney = source.readParcelable(HundunOldAmount.class.getClassLoader());
        this.showValue = source.readString();
        this.rushMoney = source.readParcelable(HundunOldAmount.class.getClassLoader());
        this.currency = source.readString();
        this.outTradeNo = source.readString();
        this.payerUid = source.readString();
        int tmpRedPkgStatus = source.readInt();
        this.redPkgStatus = tmpRedPkgStatus == -1 ? null : RedPkgStatus.values()[tmpRedPkgStatus];
        int tmpRedPkgType = source.readInt();
        this.redPkgType = tmpRedPkgType == -1 ? null : RedPkgType.values()[tmpRedPkgType];
        this.receivedCount = source.readInt();
        this.redpkgCount = source.readInt();
        this.subject = source.readString();
        this.pageNum = source.readInt();
        this.pageSize = source.readInt();
        this.total = source.readInt();
        this.totalPage = source.readInt();
        this.lastRecordId = source.readLong();
        this.receiveList = source.createTypedArrayList(ReceiveListBean.CREATOR);
    }
}

/*
 * A response describing one bill: display fields, title, counterpart, status, amounts as strings,
 * currency and an integer direction. It writes and reads its fields through a Parcel in one fixed
 * order. Its name-value display entries are Serializable so that the list can be written with
 * writeList.
 */
package com.evdatro.android.payment.wallet.domain.values.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillDetailResponse implements Parcelable {

    public List<DetailsBean> showFields;
    public String title;
    public String otherSideName;
    public String orderNo;
    public String memo;
    public String productCode;
    public String status;
    public String statusSlogan;
    public String createTime;
    public String tradeAmount;
    /**
     * The only numeric field, written and read with writeInt; every amount here stays a string.
     */
    public int direction;
    public String isShowBarcode;
    public String tradeVoucherNo;
    public String beforeDiscountAmount;
    public String currencyCode;
    public String gpAmount;


    /**
     * Serializable so that Parcel.writeList can store each entry through Java serialization.
     */
    public static class DetailsBean implements Serializable {
        public String name;
        public String value;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.otherSideName);
        dest.writeString(this.orderNo);
        dest.writeString(this.memo);
        dest.writeString(this.productCode);
        dest.writeString(this.status);
        dest.writeString(this.statusSlogan);
        dest.writeString(this.createTime);
        dest.writeString(this.tradeAmount);
        dest.writeInt(this.direction);
        dest.writeList(this.showFields);
        dest.writeString(this.isShowBarcode);
        dest.writeString(this.tradeVoucherNo);
        dest.writeString(this.beforeDiscountAmount);
        dest.writeString(this.currencyCode);
        dest.writeString(this.gpAmount);
    }

    public BillDetailResponse() {
    }

    protected BillDetailResponse(Parcel in) {
        this.title = in.readString();
        this.otherSideName = in.readString();
        this.orderNo = in.readString();
        this.memo = in.readString();
        this.productCode = in.readString();
        this.status = in.readString();
        this.statusSlogan = in.readString();
        this.createTime = in.readString();
        this.tradeAmount = in.readString();
        this.direction = in.readInt();
        // A list written as null comes back empty, not null, because readList adds nothing to the
        // new list when the stored count is negative.
        this.showFields = new ArrayList<DetailsBean>();
        in.readList(this.showFields, DetailsBean.class.getClassLoader());
        this.isShowBarcode = in.readString();
        this.tradeVoucherNo = in.readString();
        this.beforeDiscountAmount = in.readString();
        this.currencyCode = in.readString();
        this.gpAmount = in.readString();
    }

    public static final Parcelable.Creator<BillDetailResponse> CREATOR = new Parcelable.Creator<BillDetailResponse>() {
        @Override
        public BillDetailResponse createFromParcel(Parcel source) {
            return new BillDetailResponse(source);
        }

        @Override
        public BillDetailResponse[] newArray(int size) {
            return new BillDetailResponse[size];
        }
    };
}

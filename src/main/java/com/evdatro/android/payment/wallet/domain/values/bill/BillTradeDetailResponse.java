/*
 * A response for one trade behind a bill: ids, voucher numbers, title, direction, status, bill
 * time, product code, memo, display fields and amounts as strings. Its fields go through a Parcel
 * in one fixed order, shared by writeToParcel and the parcel constructor, so both must change
 * together.
 */
package com.evdatro.android.payment.wallet.domain.values.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillTradeDetailResponse implements Parcelable {

    public String billId;
    public String voucherNo;
    public String title;
    public int direction;
    public String tradeAmount;
    public String status;
    public String gmtBill;
    public String productCode;
    public String memo;
    public List<ShowFieldsBean> showFields;
    public String isShowBarcode;
    public String tradeVoucherNo;
    public String beforeDiscountAmount;
    public String currencyCode;
    public String gpAmount;

    /**
     * Serializable so writeList can store each entry. The class loader passed when reading lets
     * the list restore entries of this type.
     */
    public static class ShowFieldsBean implements Serializable {
        public String name;
        public String value;
    }

    public BillTradeDetailResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billId);
        dest.writeString(this.voucherNo);
        dest.writeString(this.title);
        // direction is the one int in the sequence; on both sides it sits between title and
        // tradeAmount.
        dest.writeInt(this.direction);
        dest.writeString(this.tradeAmount);
        dest.writeString(this.status);
        dest.writeString(this.gmtBill);
        dest.writeString(this.productCode);
        dest.writeString(this.memo);
        // showFields sits in the middle of the sequence, after memo, and the reading side keeps
        // that position.
        dest.writeList(this.showFields);
        dest.writeString(this.isShowBarcode);
        dest.writeString(this.tradeVoucherNo);
        dest.writeString(this.beforeDiscountAmount);
        dest.writeString(this.currencyCode);
        dest.writeString(this.gpAmount);
    }


    protected BillTradeDetailResponse(Parcel in) {
        this.billId = in.readString();
        this.voucherNo = in.readString();
        this.title = in.readString();
        this.direction = in.readInt();
        this.tradeAmount = in.readString();
        this.status = in.readString();
        this.gmtBill = in.readString();
        this.productCode = in.readString();
        this.memo = in.readString();
        // A list written as null reads back here as an empty list, because readList adds nothing
        // for a negative stored count.
        this.showFields = new ArrayList<ShowFieldsBean>();
        in.readList(this.showFields, ShowFieldsBean.class.getClassLoader());
        this.isShowBarcode = in.readString();
        this.tradeVoucherNo = in.readString();
        this.beforeDiscountAmount = in.readString();
        this.currencyCode = in.readString();
        this.gpAmount = in.readString();
    }

    public static final Creator<BillTradeDetailResponse> CREATOR = new Creator<BillTradeDetailResponse>() {
        @Override
        public BillTradeDetailResponse createFromParcel(Parcel source) {
            return new BillTradeDetailResponse(source);
        }

        @Override
        public BillTradeDetailResponse[] newArray(int size) {
            return new BillTradeDetailResponse[size];
        }
    };
}

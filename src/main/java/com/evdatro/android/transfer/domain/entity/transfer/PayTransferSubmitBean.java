package com.evdatro.android.transfer.domain.entity.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds three nullable strings. The parcel constructor reads them in the order writeToParcel
 * writes them.
 */
public class PayTransferSubmitBean implements Parcelable {

    public String token;//After the extranet unifiedOrder interface is implemented, it provides a specific token for subsequent order state queries

    public String orderNo;//Payment order number

    /**
     * orderStatus is kept as the raw string. A value outside the three listed passes through
     * unchanged.
     */
    public String orderStatus;//Order status: TRANSFER_SUCC transfer success, TRANSFER_PROCESSING in transfer, TRANSFER_FAIL transfer failure

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.orderNo);
        dest.writeString(this.orderStatus);
    }

    public PayTransferSubmitBean() {
    }

    /**
     * Reads must match writeToParcel: token, orderNo, orderStatus.
     */
    protected PayTransferSubmitBean(Parcel in) {
        this.token = in.readString();
        this.orderNo = in.readString();
        this.orderStatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PayTransferSubmitBean> CREATOR = new Parcelable.Creator<PayTransferSubmitBean>() {
        @Override
        public PayTransferSubmitBean createFromParcel(Parcel source) {
            return new PayTransferSubmitBean(source);
        }

        @Override
        public PayTransferSubmitBean[] newArray(int size) {
            return new PayTransferSubmitBean[size];
        }
    };
}

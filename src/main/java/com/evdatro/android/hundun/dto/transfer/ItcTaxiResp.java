/*
 * Carries a taxi order and its interaction parameters, parcelled as two nested Parcelables.
 * OrderBean holds the amount, payee id, QR code string, status, trip info, paid time and receipt
 * number; the status is sent as an ordinal and the trip info as a nested TaxTripInfo.
 * InteractionParamsBean holds one token URL string. Each class writes and reads its fields in one
 * fixed order, and its CREATOR calls the Parcel constructor, so a field added to writeToParcel
 * must be added at the same position in both readers.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.HundunAmount;

public final class ItcTaxiResp implements Parcelable {
    public OrderBean order;
    public InteractionParamsBean interactionParams;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object is written with its class name so readParcelable can find its CREATOR
        // through the given class loader; a null order or interactionParams comes back as null.
        dest.writeParcelable(this.order, flags);
        dest.writeParcelable(this.interactionParams, flags);
    }

    public void readFromParcel(Parcel source) {
        this.order = source.readParcelable(OrderBean.class.getClassLoader());
        this.interactionParams = source.readParcelable(InteractionParamsBean.class.getClassLoader());
    }

    public static class OrderBean implements Parcelable {
        public HundunAmount amount;
        public String payeeMid;
        public String qrCode;
        public TaxiOrderStatus status;
        public TaxTripInfo tripInfo;
        /**
         * A primitive long, so an unset paidTime parcels as 0 and can never be null.
         */
        public long paidTime;
        public String receiptNo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.amount, flags);
            dest.writeString(this.payeeMid);
            dest.writeString(this.qrCode);
            // Writes -1 for a null status and otherwise the ordinal: CREATED 0, PROCESSING 1,
            // SUCCESS 2, FAILURE 3.
            dest.writeInt(this.status == null ? -1 : this.status.ordinal());
            dest.writeParcelable(this.tripInfo, flags);
            dest.writeLong(this.paidTime);
            dest.writeString(this.receiptNo);
        }

        /**
         * Refills this OrderBean in place from the same layout the Parcel constructor reads;
         * CREATOR does not call it.
         */
        public void readFromParcel(Parcel source) {
            this.amount = source.readParcelable(HundunAmount.class.getClassLoader());
            this.payeeMid = source.readString();
            this.qrCode = source.readString();
            int tmpStatus = source.readInt();
            // Turns -1 back into null; any other value indexes TaxiOrderStatus.values() directly,
            // so it must be between 0 and 3.
            this.status = tmpStatus == -1 ? null : TaxiOrderStatus.values()[tmpStatus];
            this.tripInfo = source.readParcelable(TaxTripInfo.class.getClassLoader());
            this.paidTime = source.readLong();
            this.receiptNo = source.readString();
        }

        public OrderBean() {
        }

        /**
         * Must read in the order writeToParcel writes: amount, payeeMid, qrCode, status, tripInfo,
         * paidTime, receiptNo.
         */
        protected OrderBean(Parcel in) {
            this.amount = in.readParcelable(HundunAmount.class.getClassLoader());
            this.payeeMid = in.readString();
            this.qrCode = in.readString();
            int tmpStatus = in.readInt();
            this.status = tmpStatus == -1 ? null : TaxiOrderStatus.values()[tmpStatus];
            this.tripInfo = in.readParcelable(TaxTripInfo.class.getClassLoader());
            this.paidTime = in.readLong();
            this.receiptNo = in.readString();
        }

        public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
            @Override
            public OrderBean createFromParcel(Parcel source) {
                return new OrderBean(source);
            }

            @Override
            public OrderBean[] newArray(int size) {
                return new OrderBean[size];
            }
        };
    }

    public static class InteractionParamsBean implements Parcelable {
        public String tokenUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.tokenUrl);
        }

        public void readFromParcel(Parcel source) {
            this.tokenUrl = source.readString();
        }

        public InteractionParamsBean() {
        }

        protected InteractionParamsBean(Parcel in) {
            this.tokenUrl = in.readString();
        }

        public static final Parcelable.Creator<InteractionParamsBean> CREATOR = new Parcelable.Creator<InteractionParamsBean>() {
            @Override
            public InteractionParamsBean createFromParcel(Parcel source) {
                return new InteractionParamsBean(source);
            }

            @Override
            public InteractionParamsBean[] newArray(int size) {
                return new InteractionParamsBean[size];
            }
        };
    }

    public ItcTaxiResp() {
    }

    /**
     * Reads order before interactionParams to match writeToParcel; swapping the two would hand
     * each field the other's parcel data.
     */
    protected ItcTaxiResp(Parcel in) {
        this.order = in.readParcelable(OrderBean.class.getClassLoader());
        this.interactionParams = in.readParcelable(InteractionParamsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ItcTaxiResp> CREATOR = new Parcelable.Creator<ItcTaxiResp>() {
        @Override
        public ItcTaxiResp createFromParcel(Parcel source) {
            return new ItcTaxiResp(source);
        }

        @Override
        public ItcTaxiResp[] newArray(int size) {
            return new ItcTaxiResp[size];
        }
    };
}

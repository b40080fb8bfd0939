/*
 * Models a response made of an order, interaction parameters, pay channel info and a pay amount,
 * and makes the whole tree Parcelable. The outer writeToParcel hands each part to writeParcelable,
 * which stores the nested class name so readFromParcel or the Parcel constructor can rebuild it
 * through that class's CREATOR. OrderBean.AmountBean is shared: it appears inside OrderBean and as
 * the top-level payAmount. Each class defined here offers both a Parcel constructor and
 * readFromParcel, which fill the same fields in the same order; the second refreshes an existing
 * instance instead of creating one.
 */
package com.evdatro.android.transfer.domain.repo.dto;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItcTaxiResp implements Parcelable {

    public OrderBean order;
    public InteractionParamsBean interactionParams;
    /**
     * PayChanelInfo must itself implement Parcelable, since it is passed to writeParcelable and
     * read back with readParcelable.
     */
    public PayChanelInfo payChanelInfo;
    /**
     * Same type as order.amount but a separate field; the two are parcelled independently and need
     * not hold the same value.
     */
    public OrderBean.AmountBean payAmount;

    /**
     * Order part of the response: a nested amount plus payeeMid, qrCode and status strings,
     * parcelled with the amount first.
     */
    public static class OrderBean implements Parcelable {
        public AmountBean amount;
        public String payeeMid;
        public String qrCode;
        public String status;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.amount, flags);
            dest.writeString(this.payeeMid);
            dest.writeString(this.qrCode);
            dest.writeString(this.status);
        }

        /**
         * Overwrites this instance from a Parcel in the same order as writeToParcel, so an
         * existing object can be refilled instead of allocating a new one through CREATOR.
         */
        public void readFromParcel(Parcel source) {
            // The amount is read with AmountBean's class loader so its CREATOR can be found; it
            // comes back null if it was written as null.
            this.amount = source.readParcelable(AmountBean.class.getClassLoader());
            this.payeeMid = source.readString();
            this.qrCode = source.readString();
            this.status = source.readString();
        }

        public OrderBean() {
        }

        protected OrderBean(Parcel in) {
            this.amount = in.readParcelable(AmountBean.class.getClassLoader());
            this.payeeMid = in.readString();
            this.qrCode = in.readString();
            this.status = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
            @Override
            public OrderBean createFromParcel(Parcel source) {
                return new OrderBean(source);
            }

            @Override
            public OrderBean[] newArray(int size) {
                return new OrderBean[size];
            }
        };

        /**
         * Amount as a double plus a currency string; the double round-trips bit-exact through
         * Parcel but still carries binary floating-point rounding, so 0.1 is stored only
         * approximately.
         */
        public static class AmountBean implements Parcelable {
            public double amount;
            public String currency;

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(this.amount);
                dest.writeString(this.currency);
            }

            public void readFromParcel(Parcel source) {
                this.amount = source.readDouble();
                this.currency = source.readString();
            }

            public AmountBean() {
            }

            protected AmountBean(Parcel in) {
                this.amount = in.readDouble();
                this.currency = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<AmountBean> CREATOR = new Creator<AmountBean>() {
                @Override
                public AmountBean createFromParcel(Parcel source) {
                    return new AmountBean(source);
                }

                @Override
                public AmountBean[] newArray(int size) {
                    return new AmountBean[size];
                }
            };
        }
    }

    /**
     * Wraps the single tokenUrl string, parcelled as one string in both directions.
     */
    public static class InteractionParamsBean implements Parcelable {
        public String tokenUrl;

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

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<InteractionParamsBean> CREATOR = new Creator<InteractionParamsBean>() {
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

    /**
     * The order of writes here (order, interactionParams, payChanelInfo, payAmount) is the order
     * readFromParcel and the Parcel constructor read back; any null part is written as a null
     * marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.order, flags);
        dest.writeParcelable(this.interactionParams, flags);
        dest.writeParcelable(this.payChanelInfo, flags);
        dest.writeParcelable(this.payAmount, flags);
    }

    /**
     * Refills an existing response; unlike the constructor, it can be called on an already
     * populated object and replaces all four parts.
     */
    public void readFromParcel(Parcel source) {
        this.order = source.readParcelable(OrderBean.class.getClassLoader());
        this.interactionParams = source.readParcelable(InteractionParamsBean.class.getClassLoader());
        this.payChanelInfo = source.readParcelable(PayChanelInfo.class.getClassLoader());
        this.payAmount = source.readParcelable(OrderBean.AmountBean.class.getClassLoader());
    }

    public ItcTaxiResp() {
    }

    /**
     * Performs the same four reads as readFromParcel, each with the loader of the expected class.
     */
    protected ItcTaxiResp(Parcel in) {
        this.order = in.readParcelable(OrderBean.class.getClassLoader());
        this.interactionParams = in.readParcelable(InteractionParamsBean.class.getClassLoader());
        this.payChanelInfo = in.readParcelable(PayChanelInfo.class.getClassLoader());
        this.payAmount = in.readParcelable(OrderBean.AmountBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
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

/*
 * Carries the payer and payee names, a default cover and the list of supported currencies, and
 * moves them between Android components as a Parcel. writeToParcel, the Parcel constructor and
 * readFromParcel all walk the same four fields in the same order. The nested PayerBean and
 * PayeeBean each hold one name string and keep the same write/read symmetry. CREATOR is what
 * Android uses to rebuild an instance, so a new field must go at the same position in all three
 * places.
 */
package com.evdatro.android.hundun.dto.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.SupportCurrency;
import com.evdatro.android.hundun.dto.cover.CoverInfoBean;

import java.util.List;

public class FriendTransferInitResp implements Parcelable {
    public PayerBean payer;
    public PayeeBean payee;
    public CoverInfoBean defCoverInfo;
    /**
     * Written with writeTypedList and read with createTypedArrayList, so elements go without class
     * names and are rebuilt by SupportCurrency.CREATOR; a null list comes back as null and an
     * empty one as an empty ArrayList.
     */
    public List<SupportCurrency> supportCurrencies;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object so readParcelable can find its
        // creator; a null field is written as a null marker and read back as null.
        dest.writeParcelable(this.payer, flags);
        dest.writeParcelable(this.payee, flags);
        dest.writeParcelable(this.defCoverInfo, flags);
        dest.writeTypedList(this.supportCurrencies);
    }

    /**
     * Refills this existing instance from a Parcel laid out by writeToParcel; it mirrors the
     * Parcel constructor, and the CREATOR below does not call it.
     */
    public void readFromParcel(Parcel source) {
        // The class loader given here is used to resolve the class name that writeParcelable
        // stored.
        this.payer = source.readParcelable(PayerBean.class.getClassLoader());
        this.payee = source.readParcelable(PayeeBean.class.getClassLoader());
        this.defCoverInfo = source.readParcelable(CoverInfoBean.class.getClassLoader());
        this.supportCurrencies = source.createTypedArrayList(SupportCurrency.CREATOR);
    }

    public static class PayerBean implements Parcelable {
        public String realName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.realName);
        }

        public void readFromParcel(Parcel source) {
            this.realName = source.readString();
        }

        public PayerBean() {
        }

        /**
         * Reads exactly the one string that writeToParcel writes, so any added field must be
         * written and read in matching order.
         */
        protected PayerBean(Parcel in) {
            this.realName = in.readString();
        }

        public static final Parcelable.Creator<PayerBean> CREATOR = new Parcelable.Creator<PayerBean>() {
            @Override
            public PayerBean createFromParcel(Parcel source) {
                return new PayerBean(source);
            }

            @Override
            public PayerBean[] newArray(int size) {
                return new PayerBean[size];
            }
        };
    }

    public static class PayeeBean implements Parcelable {
        public String realName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.realName);
        }

        public void readFromParcel(Parcel source) {
            this.realName = source.readString();
        }

        public PayeeBean() {
        }

        protected PayeeBean(Parcel in) {
            this.realName = in.readString();
        }

        public static final Parcelable.Creator<PayeeBean> CREATOR = new Parcelable.Creator<PayeeBean>() {
            @Override
            public PayeeBean createFromParcel(Parcel source) {
                return new PayeeBean(source);
            }

            @Override
            public PayeeBean[] newArray(int size) {
                return new PayeeBean[size];
            }
        };
    }

    public FriendTransferInitResp() {
    }

    protected FriendTransferInitResp(Parcel in) {
        this.payer = in.readParcelable(PayerBean.class.getClassLoader());
        this.payee = in.readParcelable(PayeeBean.class.getClassLoader());
        this.defCoverInfo = in.readParcelable(CoverInfoBean.class.getClassLoader());
        this.supportCurrencies = in.createTypedArrayList(SupportCurrency.CREATOR);
    }

    public static final Parcelable.Creator<FriendTransferInitResp> CREATOR = new Parcelable.Creator<FriendTransferInitResp>() {
        @Override
        public FriendTransferInitResp createFromParcel(Parcel source) {
            return new FriendTransferInitResp(source);
        }

        @Override
        public FriendTransferInitResp[] newArray(int size) {
            return new FriendTransferInitResp[size];
        }
    };
}

/*
 * Holds a default cover and the list of supported currencies, and parcels them as a nested
 * Parcelable followed by a typed list. The write order is the cover first, then the currencies.
 * readFromParcel and the protected constructor both read in that order.
 */
package com.evdatro.android.hundun.dto.redpkg;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.hundun.dto.SupportCurrency;
import com.evdatro.android.hundun.dto.cover.CoverInfoBean;

import java.util.List;

public class RedPkgInitBean implements Parcelable {

    public CoverInfoBean defCoverInfo;
    public List<SupportCurrency> supportCurrencies;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the cover's class name, so readParcelable can rebuild it
        // through CoverInfoBean's class loader.
        dest.writeParcelable(this.defCoverInfo, flags);
        // A null list is written as length -1, and createTypedArrayList turns that back into null,
        // so null survives the round trip. Any other list comes back as a new ArrayList built
        // through SupportCurrency.CREATOR.
        dest.writeTypedList(this.supportCurrencies);
    }

    public void readFromParcel(Parcel source) {
        this.defCoverInfo = source.readParcelable(CoverInfoBean.class.getClassLoader());
        this.supportCurrencies = source.createTypedArrayList(SupportCurrency.CREATOR);
    }

    public RedPkgInitBean() {
    }

    protected RedPkgInitBean(Parcel in) {
        this.defCoverInfo = in.readParcelable(CoverInfoBean.class.getClassLoader());
        this.supportCurrencies = in.createTypedArrayList(SupportCurrency.CREATOR);
    }

    public static final Creator<RedPkgInitBean> CREATOR = new Creator<RedPkgInitBean>() {
        @Override
        public RedPkgInitBean createFromParcel(Parcel source) {
            return new RedPkgInitBean(source);
        }

        @Override
        public RedPkgInitBean[] newArray(int size) {
            return new RedPkgInitBean[size];
        }
    };
}

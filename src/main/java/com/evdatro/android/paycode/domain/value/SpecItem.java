/*
 * Carries the per-method details of a payment option: a balance entry, a redirect link and a card
 * payment entry. It moves them through an Android Parcel as nested Parcelable objects.
 * writeToParcel, readFromParcel and the Parcel constructor must all handle the fields in the order
 * Balance, RedirectLink, CardPay, or the reads will pick up the wrong objects.
 */
package com.evdatro.android.paycode.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.paycode.domain.value.resp.MethodCardPay;
import com.evdatro.android.paycode.domain.value.resp.RedirectLink;

public class SpecItem implements Parcelable {

    public MethodBalance Balance;
    public RedirectLink RedirectLink;
    public MethodCardPay CardPay;

    public SpecItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name along with its data. That is why both
        // readers pass a class loader, which lets them rebuild the matching type.
        dest.writeParcelable(this.Balance, flags);
        dest.writeParcelable(this.RedirectLink, flags);
        dest.writeParcelable(this.CardPay, flags);
    }

    public void readFromParcel(Parcel source) {
        this.Balance = source.readParcelable(MethodBalance.class.getClassLoader());
        this.RedirectLink = source.readParcelable(RedirectLink.class.getClassLoader());
        this.CardPay = source.readParcelable(MethodCardPay.class.getClassLoader());
    }

    protected SpecItem(Parcel in) {
        this.Balance = in.readParcelable(MethodBalance.class.getClassLoader());
        this.RedirectLink = in.readParcelable(RedirectLink.class.getClassLoader());
        this.CardPay = in.readParcelable(MethodCardPay.class.getClassLoader());
    }

    public static final Parcelable.Creator<SpecItem> CREATOR = new Parcelable.Creator<SpecItem>() {
        @Override
        public SpecItem createFromParcel(Parcel source) {
            return new SpecItem(source);
        }

        @Override
        public SpecItem[] newArray(int size) {
            return new SpecItem[size];
        }
    };
}

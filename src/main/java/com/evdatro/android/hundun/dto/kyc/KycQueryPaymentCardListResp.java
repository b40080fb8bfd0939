/*
 * Parcelable wrapper for a list of KycCardList entries, written with writeTypedList and read back
 * through KycCardList.CREATOR.
 */
package com.evdatro.android.hundun.dto.kyc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KycQueryPaymentCardListResp implements Parcelable {
    public List<KycCardList> cardList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size and then each card without class names, so readers must supply
        // KycCardList.CREATOR; a null list is written as size -1.
        dest.writeTypedList(this.cardList);
    }

    public void readFromParcel(Parcel source) {
        // Builds a new ArrayList and replaces any existing list instead of merging into it.
        this.cardList = source.createTypedArrayList(KycCardList.CREATOR);
    }

    public KycQueryPaymentCardListResp() {
    }

    protected KycQueryPaymentCardListResp(Parcel in) {
        this.cardList = in.createTypedArrayList(KycCardList.CREATOR);
    }

    public static final Parcelable.Creator<KycQueryPaymentCardListResp> CREATOR = new Parcelable.Creator<KycQueryPaymentCardListResp>() {
        @Override
        public KycQueryPaymentCardListResp createFromParcel(Parcel source) {
            return new KycQueryPaymentCardListResp(source);
        }

        @Override
        public KycQueryPaymentCardListResp[] newArray(int size) {
            return new KycQueryPaymentCardListResp[size];
        }
    };
}

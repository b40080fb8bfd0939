/*
 * Parcelable response holder for the card list. writeToParcel writes cardList as a typed list, and
 * the Parcel constructor rebuilds it with BankCardData.CREATOR, so the two sides must stay in
 * step.
 */
package com.evdatro.android.withdraw.domain.repo.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.withdraw.domain.value.BankCardData;

import java.util.List;

public class BankListRsp implements Parcelable {
    public List<BankCardData> cardList;

    /**
     * Leaves cardList null. BankCardListRemoteRepoImpl uses this constructor when the body is
     * missing and treats a null list as empty.
     */
    public BankListRsp() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.cardList);
    }

    protected BankListRsp(Parcel in) {
        this.cardList = in.createTypedArrayList(BankCardData.CREATOR);
    }

    public static final Parcelable.Creator<BankListRsp> CREATOR = new Parcelable.Creator<BankListRsp>() {
        @Override
        public BankListRsp createFromParcel(Parcel source) {
            return new BankListRsp(source);
        }

        @Override
        public BankListRsp[] newArray(int size) {
            return new BankListRsp[size];
        }
    };
}

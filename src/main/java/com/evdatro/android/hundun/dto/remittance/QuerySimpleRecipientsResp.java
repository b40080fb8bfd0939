/*
 * Parcels a list of SimpleRecipientVO entries together with two strings, nextRecord and
 * isLastPage.
 */
package com.evdatro.android.hundun.dto.remittance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuerySimpleRecipientsResp implements Parcelable {


    public String nextRecord;
    /**
     * It is a String rather than a boolean and is parceled as text, so a null value survives the
     * round trip.
     */
    public String isLastPage;
    public List<SimpleRecipientVO> receipts;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list sits between the two strings on the wire: nextRecord, receipts, isLastPage. The
        // readers must keep this exact order, or isLastPage would be read from the list's bytes.
        dest.writeString(this.nextRecord);
        dest.writeTypedList(this.receipts);
        dest.writeString(this.isLastPage);
    }

    public void readFromParcel(Parcel source) {
        this.nextRecord = source.readString();
        // SimpleRecipientVO.CREATOR rebuilds each element, and a list written as null comes back
        // null.
        this.receipts = source.createTypedArrayList(SimpleRecipientVO.CREATOR);
        this.isLastPage = source.readString();
    }

    public QuerySimpleRecipientsResp() {
    }

    protected QuerySimpleRecipientsResp(Parcel in) {
        this.nextRecord = in.readString();
        this.receipts = in.createTypedArrayList(SimpleRecipientVO.CREATOR);
        this.isLastPage = in.readString();
    }

    public static final Parcelable.Creator<QuerySimpleRecipientsResp> CREATOR = new Parcelable.Creator<QuerySimpleRecipientsResp>() {
        @Override
        public QuerySimpleRecipientsResp createFromParcel(Parcel source) {
            return new QuerySimpleRecipientsResp(source);
        }

        @Override
        public QuerySimpleRecipientsResp[] newArray(int size) {
            return new QuerySimpleRecipientsResp[size];
        }
    };
}

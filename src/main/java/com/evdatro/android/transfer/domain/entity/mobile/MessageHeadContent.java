/*
 * Parcelable head of a message card holding an amount and a title. The constructor reads amount
 * then title, matching writeToParcel, so both must change together.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdatro.android.transfer.domain.entity.transfer.Amount;

public class MessageHeadContent implements Parcelable {

    public Amount amount;
    public String title;

    protected MessageHeadContent(Parcel in) {
        // Relies on Amount being Parcelable; its class loader resolves the stored class name.
        amount = in.readParcelable(Amount.class.getClassLoader());
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null amount is written as null and reads back as null.
        dest.writeParcelable(amount,flags);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageHeadContent> CREATOR = new Creator<MessageHeadContent>() {
        @Override
        public MessageHeadContent createFromParcel(Parcel in) {
            return new MessageHeadContent(in);
        }

        @Override
        public MessageHeadContent[] newArray(int size) {
            return new MessageHeadContent[size];
        }
    };

}

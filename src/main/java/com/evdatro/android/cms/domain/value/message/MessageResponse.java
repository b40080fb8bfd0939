/*
 * One page of messages plus a count, parceled as a typed list of Message followed by an int.
 */
package com.evdatro.android.cms.domain.value.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageResponse implements Parcelable {
    public List<Message> messages;
    public int count;

    protected MessageResponse(Parcel in) {
        // A null messages list comes back null, so readers must check it before iterating. count
        // is read second because it was written second.
        messages = in.createTypedArrayList(Message.CREATOR);
        count = in.readInt();
    }

    public static final Creator<MessageResponse> CREATOR = new Creator<MessageResponse>() {
        @Override
        public MessageResponse createFromParcel(Parcel in) {
            return new MessageResponse(in);
        }

        @Override
        public MessageResponse[] newArray(int size) {
            return new MessageResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(messages);
        dest.writeInt(count);
    }
}

/*
 * Wraps one message: its templateType, its creation time, and up to three bodies (card, rich and
 * notice), each parceled as a nested Parcelable. Any body may be null; writeParcelable records
 * that and the constructor gets null back.
 */
package com.evdatro.android.cms.domain.value.message;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    /**
     * templateType : card
     * gmtCreate : 1622358081
     *
     * cardMsg:card卡消息
     * noticeMsg:消息条目
     */

    public String templateType;
    public long gmtCreate;
    public CardMessage cardMsg;
    public RichMessage richMsg;
    public NoticeMessage noticeMsg;

    protected Message(Parcel in) {
        templateType = in.readString();
        // readLong must sit between the string and the three parcelables, mirroring writeLong in
        // writeToParcel. Otherwise the following nested objects are read from the wrong offset.
        gmtCreate = in.readLong();
        cardMsg = in.readParcelable(CardMessage.class.getClassLoader());
        richMsg = in.readParcelable(RichMessage.class.getClassLoader());
        noticeMsg = in.readParcelable(NoticeMessage.class.getClassLoader());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(templateType);
        dest.writeLong(gmtCreate);
        dest.writeParcelable(cardMsg, flags);
        dest.writeParcelable(richMsg, flags);
        dest.writeParcelable(noticeMsg, flags);
    }
}

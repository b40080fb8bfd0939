/*
 * Carries a card-style message (a title, a content field, a footer field, and lists of display and
 * action fields) as a Parcelable. Single fields go through writeParcelable, lists go through
 * writeTypedList, and the constructor reads everything back in the same order.
 */
package com.evdatro.android.cms.domain.value.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CardMessage implements Parcelable {
    /**
     * title : 标题
     * content : {"name":"txt_001","type":"<条目类型，string>","value":"<PayByText>","color":"<字体颜色，Optional, 如#000000>"}
     * footer : {"name":"btn_001","type":"<条目类型，string>","value":"<PayByText>","color":"<字体颜色，Optional, 如#000000>"}
     * showFields : [{"name":"<name>","type":"<条目类型，string>","value":"<string>"},{"name":"<name>","type":"<条目类型，string>","value":"<number>"},{"name":"<name>","type":"<条目类型，string>","value":"<billdate>"},{"name":"<name>","type":"<条目类型，string>","value":"<amount>"}]
     * actionFields : [{"name":"<name>","type":"<条目类型，string>","value":"<PayByText>"},{"name":"<name>","type":"<条目类型，string>","value":"<number>"}]
     */

    public String title;
    public MessageField content;
    public MessageField footer;
    public List<MessageField> showFields;
    public List<MessageField> actionFields;

    protected CardMessage(Parcel in) {
        title = in.readString();
        // writeParcelable stored the class name, so a class loader that can see MessageField is
        // needed here. A null content or footer comes back null.
        content = in.readParcelable(MessageField.class.getClassLoader());
        footer = in.readParcelable(MessageField.class.getClassLoader());
        // Typed lists carry no per-item class name, so both sides must agree the items are
        // MessageField. A null list stays null.
        showFields = in.createTypedArrayList(MessageField.CREATOR);
        actionFields = in.createTypedArrayList(MessageField.CREATOR);
    }

    public static final Creator<CardMessage> CREATOR = new Creator<CardMessage>() {
        @Override
        public CardMessage createFromParcel(Parcel in) {
            return new CardMessage(in);
        }

        @Override
        public CardMessage[] newArray(int size) {
            return new CardMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(content, flags);
        dest.writeParcelable(footer, flags);
        dest.writeTypedList(showFields);
        dest.writeTypedList(actionFields);
    }
}

/*
 * A notice-style message entry (level, background colour, font colour, text and a list of action
 * fields) parceled as four strings followed by a typed MessageField list. The constructor reads
 * the fields in the same order writeToParcel writes them.
 */
package com.evdatro.android.cms.domain.value.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoticeMessage implements Parcelable {

    /**
     * level : <info>
     * bgClor :
     * fontColor :
     * text : <richtext>
     * actionFields : [{"name":"btn_001","type":"button","value":"","color":"#999999"}]
     */

    public String level;
    /**
     * The name bgClor is used as it stands in the constructor, in writeToParcel and in the field
     * example above.
     */
    public String bgClor;
    public String fontColor;
    public String text;
    public List<MessageField> actionFields;

    protected NoticeMessage(Parcel in) {
        level = in.readString();
        bgClor = in.readString();
        fontColor = in.readString();
        text = in.readString();
        // actionFields is last in both read and write. A null list stays null, and each item is
        // rebuilt through the MessageField CREATOR.
        actionFields = in.createTypedArrayList(MessageField.CREATOR);
    }

    public static final Creator<NoticeMessage> CREATOR = new Creator<NoticeMessage>() {
        @Override
        public NoticeMessage createFromParcel(Parcel in) {
            return new NoticeMessage(in);
        }

        @Override
        public NoticeMessage[] newArray(int size) {
            return new NoticeMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(level);
        dest.writeString(bgClor);
        dest.writeString(fontColor);
        dest.writeString(text);
        dest.writeTypedList(actionFields);
    }
}

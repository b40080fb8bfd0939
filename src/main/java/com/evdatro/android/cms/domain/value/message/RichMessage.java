/*
 * Holds a rich message (type, click action, resource and cover, title, digest and creation time)
 * as a Parcelable. Its parcel layout follows its own order rather than the declaration order.
 */
package com.evdatro.android.cms.domain.value.message;

import android.os.Parcel;
import android.os.Parcelable;

public class RichMessage implements Parcelable {
    /**
     * type : article
     * clickAction : <跳转动作，Optional>
     * resourceUrl : <UCAPI>
     * cover : <UCAPI>
     * title : !{lang.promo_title}
     * digest : !{lang.promo_digest}
     * gmtCreate : 1622358081
     */

    public String type;
    public String clickAction;
    public String resourceUrl;
    public String cover;
    public String title;
    public String digest;
    /**
     * This creation time belongs to the rich body and is parceled separately from the enclosing
     * Message's gmtCreate.
     */
    public long gmtCreate;

    /**
     * Reads resourceUrl, cover, title, digest, type, clickAction and then gmtCreate. That differs
     * from the declaration order but matches writeToParcel, which is what the Parcel depends on.
     * Moving type to the front on only one side would, for example, put the resourceUrl string
     * into type.
     */
    protected RichMessage(Parcel in) {
        resourceUrl = in.readString();
        cover = in.readString();
        title = in.readString();
        digest = in.readString();
        type = in.readString();
        clickAction = in.readString();
        gmtCreate = in.readLong();
    }

    public static final Creator<RichMessage> CREATOR = new Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel in) {
            return new RichMessage(in);
        }

        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceUrl);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(digest);
        dest.writeString(type);
        dest.writeString(clickAction);
        dest.writeLong(gmtCreate);
    }
}

/*
 * A Parcelable advertisement entry holding an id, a link URL and an image URL as strings.
 * writeToParcel and the Parcel constructor use the same field order, and the round trip depends on
 * that order.
 */
package com.evdatro.android.payment.lib.gp.domain.repo.rsp;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvItem implements Parcelable {
    public String eventId;
    public String eventUrl;
    public String eventImgUrl;

    public AdvItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order eventId, eventUrl, eventImgUrl must match the reads in the Parcel constructor.
        // Reordering one side swaps the values.
        dest.writeString(this.eventId);
        dest.writeString(this.eventUrl);
        dest.writeString(this.eventImgUrl);
    }

    protected AdvItem(Parcel in) {
        this.eventId = in.readString();
        this.eventUrl = in.readString();
        this.eventImgUrl = in.readString();
    }

    /**
     * Used by Android to rebuild items, and by AdvRespone to rebuild its typed list.
     */
    public static final Parcelable.Creator<AdvItem> CREATOR = new Parcelable.Creator<AdvItem>() {
        @Override
        public AdvItem createFromParcel(Parcel source) {
            return new AdvItem(source);
        }

        @Override
        public AdvItem[] newArray(int size) {
            return new AdvItem[size];
        }
    };
}

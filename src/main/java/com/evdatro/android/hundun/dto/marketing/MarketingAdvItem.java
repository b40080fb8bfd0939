/*
 * Parcelable record of one marketing event: an id, a link URL and an image URL. writeToParcel
 * emits the three strings in a fixed order, and both the Parcel constructor and readFromParcel
 * read them back in that order. readFromParcel refills an existing instance, while CREATOR builds
 * new ones.
 */
package com.evdatro.android.hundun.dto.marketing;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketingAdvItem implements Parcelable {
    public String eventId;
    public String eventUrl;
    public String eventImgUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. Any field that is reordered or added must change
        // identically in both readers, or values land in the wrong fields.
        dest.writeString(this.eventId);
        dest.writeString(this.eventUrl);
        dest.writeString(this.eventImgUrl);
    }

    public void readFromParcel(Parcel source) {
        this.eventId = source.readString();
        this.eventUrl = source.readString();
        this.eventImgUrl = source.readString();
    }

    public MarketingAdvItem() {
    }

    protected MarketingAdvItem(Parcel in) {
        this.eventId = in.readString();
        this.eventUrl = in.readString();
        this.eventImgUrl = in.readString();
    }

    public static final Parcelable.Creator<MarketingAdvItem> CREATOR = new Parcelable.Creator<MarketingAdvItem>() {
        @Override
        public MarketingAdvItem createFromParcel(Parcel source) {
            return new MarketingAdvItem(source);
        }

        @Override
        public MarketingAdvItem[] newArray(int size) {
            return new MarketingAdvItem[size];
        }
    };
}

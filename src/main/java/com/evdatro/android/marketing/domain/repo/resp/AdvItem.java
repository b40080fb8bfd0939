/*
 * Holds one ad entry (its id, link and image address) and moves it between Android components
 * through Parcel.
 */
package com.evdatro.android.marketing.domain.repo.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvItem implements Parcelable {
    public String eventId;
    public String eventUrl;
    public String eventImgUrl;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; changing
        // either side alone would put values into the wrong fields.
        dest.writeString(this.eventId);
        dest.writeString(this.eventUrl);
        dest.writeString(this.eventImgUrl);
    }

    public AdvItem() {
    }

    protected AdvItem(Parcel in) {
        this.eventId = in.readString();
        this.eventUrl = in.readString();
        this.eventImgUrl = in.readString();
    }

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

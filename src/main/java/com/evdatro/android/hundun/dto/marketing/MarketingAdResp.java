/*
 * Parcelable wrapper around a list of marketing event items, so it can travel inside an Intent or
 * Bundle. writeToParcel writes the list with writeList. Both the Parcel constructor and
 * readFromParcel read it back into a fresh ArrayList, resolving the elements with
 * MarketingAdvItem's class loader.
 */
package com.evdatro.android.hundun.dto.marketing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MarketingAdResp implements Parcelable {

    public List<MarketingAdvItem> memberEvent;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.memberEvent);
    }

    /**
     * Discards any current list and fills a new one, rather than appending to memberEvent.
     */
    public void readFromParcel(Parcel source) {
        this.memberEvent = new ArrayList<MarketingAdvItem>();
        source.readList(this.memberEvent, MarketingAdvItem.class.getClassLoader());
    }

    public MarketingAdResp() {
    }

    /**
     * Reached through CREATOR; the item class loader lets readList rebuild each MarketingAdvItem
     * through that class's own CREATOR.
     */
    protected MarketingAdResp(Parcel in) {
        this.memberEvent = new ArrayList<MarketingAdvItem>();
        in.readList(this.memberEvent, MarketingAdvItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<MarketingAdResp> CREATOR = new Parcelable.Creator<MarketingAdResp>() {
        @Override
        public MarketingAdResp createFromParcel(Parcel source) {
            return new MarketingAdResp(source);
        }

        @Override
        public MarketingAdResp[] newArray(int size) {
            return new MarketingAdResp[size];
        }
    };
}

/*
 * Parcelable pair of redirect type and URL, written in that order. The Parcel constructor, reached
 * through CREATOR, and readFromParcel both read them back in the same order.
 */
package com.evdatro.android.paycode.domain.value.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class RedirectLink implements Parcelable {
    public String redirectType;
    public String redirectUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.redirectType);
        dest.writeString(this.redirectUrl);
    }

    /**
     * Refills an existing instance instead of creating one, so it must read exactly what
     * writeToParcel wrote: two strings, type first.
     */
    public void readFromParcel(Parcel source) {
        this.redirectType = source.readString();
        this.redirectUrl = source.readString();
    }

    /**
     * This protected Parcel constructor is the only constructor, so code outside this package and
     * its subclasses gets instances through CREATOR.
     */
    protected RedirectLink(Parcel in) {
        this.redirectType = in.readString();
        this.redirectUrl = in.readString();
    }

    public static final Creator<RedirectLink> CREATOR = new Creator<RedirectLink>() {
        @Override
        public RedirectLink createFromParcel(Parcel source) {
            return new RedirectLink(source);
        }

        @Override
        public RedirectLink[] newArray(int size) {
            return new RedirectLink[size];
        }
    };
}

/*
 * A host platform entry (name, icon URL, id, nickname) passed between Android components as a
 * Parcelable. writeToParcel writes the four strings in one order, and both the Parcel constructor
 * reached through CREATOR and readFromParcel read them back in that order. TransferPrepareResult
 * reads its platform list through CREATOR, so a change to the field order here changes that list's
 * layout too.
 */
package com.evdatro.android.crypto.domain.value.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class HostPlatform implements Parcelable {
    public String name;
    public String iconUrl;
    public String platformId;
    public String nickName;
    public HostPlatform() {
    }
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Field order here is the wire layout: name, iconUrl, platformId, nickName; null strings are
     * preserved.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeString(this.platformId);
        dest.writeString(this.nickName);
    }
    /**
     * Refills an existing instance; must stay in step with the constructor and writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.iconUrl = source.readString();
        this.platformId = source.readString();
        this.nickName = source.readString();
    }
    /**
     * Reads the strings back in written order; reading them in any other order would swap values
     * between fields.
     */
    protected HostPlatform(Parcel in) {
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.platformId = in.readString();
        this.nickName = in.readString();
    }
    public static final Parcelable.Creator<HostPlatform> CREATOR = new Parcelable.Creator<HostPlatform>() {
        @Override
        public HostPlatform createFromParcel(Parcel source) {
            return new HostPlatform(source);
        }
        @Override
        public HostPlatform[] newArray(int size) {
            return new HostPlatform[size];
        }
    };
}

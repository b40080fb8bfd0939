/*
 * Moves one limit's display data between Android components as a Parcelable made of four string
 * fields; each may be null, since Parcel writes and reads null strings.
 */
package com.evdatro.android.hundun.dto.cover;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reason why money could not be received, with the action (a LimitUiAction name) that lifts
 * it. Parceled as action, title, desc, iconUrl.
 */
public class LimitUiBean implements Parcelable {
    public String action;
    public String title;
    public String desc;
    public String iconUrl;

    /**
     * Android uses CREATOR to rebuild the object from a Parcel; it hands the work to the protected
     * Parcel constructor.
     */
    public static final Creator<LimitUiBean> CREATOR = new Creator<LimitUiBean>() {
        @Override
        public LimitUiBean createFromParcel(Parcel in) {
            return new LimitUiBean(in);
        }

        @Override
        public LimitUiBean[] newArray(int size) {
            return new LimitUiBean[size];
        }
    };

    public LimitUiBean() {
    }

    /**
     * Must read the four strings in the order writeToParcel writes them; changing the order on
     * either side puts values into the wrong fields.
     */
    protected LimitUiBean(Parcel in) {
        this.action = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.iconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.iconUrl);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }
}

/*
 * Carries four display strings for one limit prompt and lets Android pass it between components as
 * a Parcelable. writeToParcel and the Parcel constructor move the fields in the same fixed order,
 * and CREATOR is how the framework rebuilds instances from that constructor.
 */
package com.evdatro.android.transfer.domain.entity.limit;

import android.os.Parcel;
import android.os.Parcelable;

public class LimitUiBean implements Parcelable {

    public String action;
    public String title;
    public String desc;
    public String iconUrl;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.iconUrl);
    }

    public LimitUiBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later string into the wrong field.
     */
    protected LimitUiBean(Parcel in) {
        this.action = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.iconUrl = in.readString();
    }

    public static final Parcelable.Creator<LimitUiBean> CREATOR = new Parcelable.Creator<LimitUiBean>() {
        @Override
        public LimitUiBean createFromParcel(Parcel source) {
            return new LimitUiBean(source);
        }

        @Override
        public LimitUiBean[] newArray(int size) {
            return new LimitUiBean[size];
        }
    };
}

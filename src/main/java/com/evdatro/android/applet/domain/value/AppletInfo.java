/*
 * Pairs a mini app id and package version with the full AppletDetail, parcelable so the
 * combination can be passed between Android components. The nested detail is written and read
 * through AppletDetail's own parcel code.
 */
package com.evdatro.android.applet.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class AppletInfo implements Parcelable {

    public int packageVersion;
    public String miniAppId;
    public AppletDetail miniApp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.packageVersion);
        dest.writeString(this.miniAppId);
        dest.writeParcelable(this.miniApp, flags);
    }

    public void readFromParcel(Parcel source) {
        this.packageVersion = source.readInt();
        this.miniAppId = source.readString();
        // Uses AppletDetail's class loader to rebuild the nested object; a null miniApp that was
        // written comes back as null.
        this.miniApp = source.readParcelable(AppletDetail.class.getClassLoader());
    }

    public AppletInfo() {
    }

    protected AppletInfo(Parcel in) {
        this.packageVersion = in.readInt();
        this.miniAppId = in.readString();
        this.miniApp = in.readParcelable(AppletDetail.class.getClassLoader());
    }

    public static final Creator<AppletInfo> CREATOR = new Creator<AppletInfo>() {
        @Override
        public AppletInfo createFromParcel(Parcel source) {
            return new AppletInfo(source);
        }

        @Override
        public AppletInfo[] newArray(int size) {
            return new AppletInfo[size];
        }
    };
}

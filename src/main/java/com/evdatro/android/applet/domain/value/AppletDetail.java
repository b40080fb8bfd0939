/*
 * Holds the metadata of one mini app package (names, version, download location, checksum,
 * provider, partner settings and permitted API list) and carries it across Android components
 * through Parcelable. writeToParcel, readFromParcel and the Parcel constructor all visit the
 * fields in one fixed order that differs from the declaration order. The nested AppletPartner is
 * written and read through its own Parcelable code.
 */
package com.evdatro.android.applet.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppletDetail implements Parcelable {

    public String name;
    public String versionName;
    public String versionCode;
    public String nameLanguageKey;
    public String description;
    public String logoUrl;
    /**
     * Stored as a long and written with writeLong, so values beyond the int range survive the
     * parcel round trip.
     */
    public long packageSize;
    public String downloadUrl;

    public String developer;
    public String packageMd5;
    public String provider;
    public String miniAppType;
    public String miniAppKey;
    public AppletPartner partner;
    public List<String> apiList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.versionName);
        dest.writeString(this.versionCode);
        dest.writeString(this.nameLanguageKey);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.developer);
        dest.writeString(this.provider);
        dest.writeString(this.description);
        dest.writeString(this.logoUrl);
        dest.writeLong(this.packageSize);
        dest.writeString(this.miniAppType);
        dest.writeString(this.miniAppKey);
        // partner may be null; writeParcelable records that, and both readers then get null back.
        dest.writeParcelable(this.partner, flags);
        dest.writeStringList(this.apiList);
        dest.writeString(this.packageMd5);
    }

    /**
     * Fills an existing instance using the same order as writeToParcel; the Parcel constructor
     * repeats this sequence, so both must change together.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.versionName = source.readString();
        this.versionCode = source.readString();
        this.nameLanguageKey = source.readString();
        this.downloadUrl = source.readString();
        this.developer = source.readString();
        this.provider = source.readString();
        this.description = source.readString();
        this.logoUrl = source.readString();
        this.packageSize = source.readLong();
        this.miniAppType = source.readString();
        this.miniAppKey = source.readString();
        // AppletPartner's class loader is passed so the nested object can be resolved when the
        // parcel is read in another process.
        this.partner = source.readParcelable(AppletPartner.class.getClassLoader());
        this.apiList = source.createStringArrayList();
        this.packageMd5 = source.readString();
    }

    public AppletDetail() {
    }

    protected AppletDetail(Parcel in) {
        this.name = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.nameLanguageKey = in.readString();
        this.downloadUrl = in.readString();
        this.developer = in.readString();
        this.provider = in.readString();
        this.description = in.readString();
        this.logoUrl = in.readString();
        this.packageSize = in.readLong();
        this.miniAppType = in.readString();
        this.miniAppKey = in.readString();
        this.partner = in.readParcelable(AppletPartner.class.getClassLoader());
        this.apiList = in.createStringArrayList();
        this.packageMd5 = in.readString();
    }

    /**
     * Android looks up CREATOR to rebuild instances, including when AppletInfo reads this class
     * through readParcelable.
     */
    public static final Creator<AppletDetail> CREATOR = new Creator<AppletDetail>() {
        @Override
        public AppletDetail createFromParcel(Parcel source) {
            return new AppletDetail(source);
        }

        @Override
        public AppletDetail[] newArray(int size) {
            return new AppletDetail[size];
        }
    };
}

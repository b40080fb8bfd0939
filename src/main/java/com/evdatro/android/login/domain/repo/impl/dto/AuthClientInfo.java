/*
 * Parcelable description of one third-party login partner. Its identity is partnerMark alone,
 * which equals and hashCode both use, so two entries with the same mark count as duplicates in
 * sets and lists. The display name, logo URL and the two int logo values travel through a Parcel.
 * The open flag can be set fluently but is not written to the Parcel.
 */
package com.evdatro.android.login.domain.repo.impl.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class AuthClientInfo implements Parcelable {
    /**
     * Final because equality and hashing rest on it; changing it after the object is placed in a
     * HashSet would lose the entry.
     */
    public final String partnerMark;
    public String partnerName;
    public String logoUrl;
    public int logo;
    public int bindLogo;
    /**
     * Not part of the parcel format, so a copy rebuilt from a Parcel always has open == false.
     */
    public boolean open;


    public AuthClientInfo(String partnerMark, String partnerName, int logo, int bindLogo) {
        this.partnerMark = partnerMark;
        this.partnerName = partnerName;
        this.logo = logo;
        this.bindLogo = bindLogo;
    }

    /**
     * Returns this so the flag can be set in the same expression that constructs the object.
     */
    public AuthClientInfo setOpen(boolean open) {
        this.open = open;
        return this;
    }

    /**
     * Compares partnerMark only, so instances that differ in name, logos or open are still equal;
     * a null mark equals another null mark.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthClientInfo that = (AuthClientInfo) o;
        return Objects.equals(partnerMark, that.partnerMark);
    }

    /**
     * Matches equals by hashing only partnerMark; a null mark hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(partnerMark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (mark, name, logoUrl, logo, bindLogo) is the parcel format and must stay in
     * step with the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.partnerMark);
        dest.writeString(this.partnerName);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.logo);
        dest.writeInt(this.bindLogo);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; reordering either side
     * would swap strings or ints.
     */
    protected AuthClientInfo(Parcel in) {
        this.partnerMark = in.readString();
        this.partnerName = in.readString();
        this.logoUrl = in.readString();
        this.logo = in.readInt();
        this.bindLogo = in.readInt();
    }

    public static final Parcelable.Creator<AuthClientInfo> CREATOR = new Parcelable.Creator<AuthClientInfo>() {
        @Override
        public AuthClientInfo createFromParcel(Parcel source) {
            return new AuthClientInfo(source);
        }

        @Override
        public AuthClientInfo[] newArray(int size) {
            return new AuthClientInfo[size];
        }
    };
}

/*
 * Describes one OAuth login partner: its mark, display name, logo URL, logo resources and an open
 * flag. Equality and hash use the mark alone, so sets or lists treat entries with the same mark as
 * one partner. Parcel support writes and reads five fields in one fixed order.
 */
package com.evdatro.android.login.view.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class AuthClientInfo implements Parcelable {

    public final String partnerMark;
    public String partnerName;
    public String logoUrl;
    public int logo;
    public int bindLogo;
    public boolean open;

    public AuthClientInfo(String partnerMark, String partnerName, int logo, int bindLogo) {
        this.partnerMark = partnerMark;
        this.partnerName = partnerName;
        this.logo = logo;
        this.bindLogo = bindLogo;
    }

    /**
     * Returns this so the flag can be set when the entry is built.
     */
    public AuthClientInfo setOpen(boolean open) {
        this.open = open;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AuthClientInfo that = (AuthClientInfo) o;
        // Two entries with the same partnerMark are equal even if their names, logos or open flags
        // differ.
        return Objects.equals(partnerMark, that.partnerMark);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(partnerMark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the read order in the Parcel constructor: mark, name, logo
        // URL, logo, bind logo.
        dest.writeString(this.partnerMark);
        dest.writeString(this.partnerName);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.logo);
        dest.writeInt(this.bindLogo);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; open is not among them and stays false.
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

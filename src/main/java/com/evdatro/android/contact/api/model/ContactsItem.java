/*
 * Holds one contact entry: a type code, nickname, mobile, linked UserPlatform, contact id and
 * renew flag, and carries it through Android Parcels or Java serialization. writeToParcel,
 * readFromParcel and the Parcel constructor must keep the same field order: type, nickName,
 * mobile, partnerInfo, contactsId, then renew as a byte.
 */
package com.evdatro.android.contact.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ContactsItem implements Parcelable, Serializable {

    public String type;

    /**
     * friend and unregister are the two type codes declared for the type field.
     */
    public static final String friend="0";
    public static final String unregister="1";

    public String nickName;

    public String mobile;

    public UserPlatform partnerInfo;

    public long contactsId;

    public boolean renew;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.nickName);
        dest.writeString(this.mobile);
        dest.writeParcelable(this.partnerInfo, flags);
        dest.writeLong(contactsId);
        // The boolean is stored as one byte, 1 or 0, and readers treat any non-zero byte as true.
        dest.writeByte(renew?(byte)1:(byte)0);
    }

    /**
     * Refills an existing instance in writeToParcel's order. Any reorder there must be mirrored
     * here and in the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.type = source.readString();
        this.nickName = source.readString();
        this.mobile = source.readString();
        // The nested object is read with UserPlatform's class loader so its CREATOR can be found.
        // A null partnerInfo written above comes back as null.
        this.partnerInfo = source.readParcelable(UserPlatform.class.getClassLoader());
        this.contactsId=source.readLong();
        this.renew=source.readByte()!=0;
    }

    public ContactsItem() {
    }

    protected ContactsItem(Parcel in) {
        this.type = in.readString();
        this.nickName = in.readString();
        this.mobile = in.readString();
        this.partnerInfo = in.readParcelable(UserPlatform.class.getClassLoader());
        this.contactsId=in.readLong();
        this.renew=in.readByte()!=0;
    }

    /**
     * Android uses this creator to rebuild items, single or in arrays, from a Parcel.
     */
    public static final Parcelable.Creator<ContactsItem> CREATOR = new Parcelable.Creator<ContactsItem>() {
        @Override
        public ContactsItem createFromParcel(Parcel source) {
            return new ContactsItem(source);
        }

        @Override
        public ContactsItem[] newArray(int size) {
            return new ContactsItem[size];
        }
    };
}

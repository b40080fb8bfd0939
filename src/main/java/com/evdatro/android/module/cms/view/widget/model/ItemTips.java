/*
 * Holds the display and link fields of one CMS tip item and carries them through Android Parcels.
 * writeToParcel, the Parcel constructor and readFromParcel all use the same seven-string order,
 * imgUrl through tag. Adding or reordering a field means changing all three together, or values
 * shift into the wrong fields. CREATOR builds new instances through the protected constructor,
 * while readFromParcel refills an existing object. Null strings survive the round trip, since
 * Parcel.writeString accepts null.
 */
package com.evdatro.android.module.cms.view.widget.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemTips  implements Parcelable {

    public String imgUrl;
    public String title;
    public String id;
    public String type;
    public String target;
    public String btnTxt;
    public String tag;

    @Override
    public int describeContents() {
        // Returns 0 because the item carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.target);
        dest.writeString(this.btnTxt);
        dest.writeString(this.tag);
    }

    public void readFromParcel(Parcel source) {
        this.imgUrl = source.readString();
        this.title = source.readString();
        this.id = source.readString();
        this.type = source.readString();
        this.target = source.readString();
        this.btnTxt = source.readString();
        this.tag = source.readString();
    }

    public ItemTips() {
    }

    protected ItemTips(Parcel in) {
        this.imgUrl = in.readString();
        this.title = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.target = in.readString();
        this.btnTxt = in.readString();
        this.tag = in.readString();
    }

    public static final Parcelable.Creator<ItemTips> CREATOR = new Parcelable.Creator<ItemTips>() {
        @Override
        public ItemTips createFromParcel(Parcel source) {
            return new ItemTips(source);
        }

        @Override
        public ItemTips[] newArray(int size) {
            return new ItemTips[size];
        }
    };
}

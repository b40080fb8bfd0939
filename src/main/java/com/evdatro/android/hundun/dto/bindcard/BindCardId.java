/*
 * Wraps a single card identifier so it can pass through a Parcel as one string. The Parcel
 * constructor, reached through CREATOR, and readFromParcel both read the single string that
 * writeToParcel writes.
 */
package com.evdatro.android.hundun.dto.bindcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class BindCardId implements Parcelable {

    public BindCardId() {
    }

    /**
     * 卡信息ID
     */
    public String  cardId;

    protected BindCardId(Parcel in) {
        this.cardId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardId);
    }

    /**
     * describeContents是在Parcelable接口中规定的，它返回的是值为0，或者1的整型数据。
     * 该使用这个方法来表明当前容器对象内包含的Parcelable对象的类型。 该方法在现在的API中，返回值不是1就是0, 所以在使用的时候，不要纠结为什么，没有意义，直接返回0即可。
     * @return
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Refills an existing instance in place. It reads exactly one string, so it must be called
     * where writeToParcel's string sits in the parcel.
     */
    public void readFromParcel(Parcel in) {
        this.cardId = in.readString();
    }
    public static final Creator<BindCardId> CREATOR = new Creator<BindCardId>() {
        @Override
        public BindCardId createFromParcel(Parcel in) {
            return new BindCardId(in);
        }

        @Override
        public BindCardId[] newArray(int size) {
            return new BindCardId[size];
        }
    };
}

/*
 * Lists the card categories available for binding, each with an icon URL, a name and a category
 * code, and moves the list through a Parcel. The outer object writes its list with writeList,
 * which records each SupportCategory as a Parcelable. It reads the list back into a fresh
 * ArrayList using SupportCategory's class loader, while the inner class flattens its three strings
 * in a fixed order.
 */
package com.evdatro.android.hundun.dto.bindcard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @packageName: com.evdatro.android.hundun.dto.bindcard
 */
public class SupportBindCardCategory implements Parcelable {

    public List<SupportCategory> list;

    protected SupportBindCardCategory(Parcel in) {
        this.list = new ArrayList<>();
        // The class loader lets readList find SupportCategory's CREATOR for each element. After
        // unparcelling the list is never null: a null list written by writeList reads back as an
        // empty list.
        in.readList(this.list, SupportCategory.class.getClassLoader());

    }

    /**
     * 将值写入
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.list);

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
     * 读值
     * @param source
     */
    public void readFromParcel(Parcel source) {
        // Replaces the field with a new list rather than appending, so calling this on a populated
        // instance discards the old entries.
        this.list = new ArrayList<>();
        source.readList(this.list, SupportCategory.class.getClassLoader());
    }

    public static final Creator<SupportBindCardCategory> CREATOR = new Creator<SupportBindCardCategory>() {
        @Override
        public SupportBindCardCategory createFromParcel(Parcel source) {
            return new SupportBindCardCategory(source);
        }

        @Override
        public SupportBindCardCategory[] newArray(int size) {
            return new SupportBindCardCategory[size];
        }
    };

    /**
     * Leaves list null, unlike the Parcel path, which always yields a list.
     */
    public SupportBindCardCategory() {
    }


    public static class SupportCategory implements Parcelable {

        /**
         * icon
         */
        public String iconUrl;

        /**
         * name
         */
        public String name;

        /**
         * cardCategory code
         */
        public String cardCategory;

        /**
         * 写值
         * @param dest
         * @param flags
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.iconUrl);
            dest.writeString(this.name);
            dest.writeString(this.cardCategory);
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
         * 读值
         * @param from
         */
        public void readFromParcel(Parcel from) {
            this.iconUrl = from.readString();
            this.name = from.readString();
            this.cardCategory = from.readString();
        }

        public SupportCategory() {
        }

        /**
         * Reads iconUrl, name and cardCategory in the same order as writeToParcel and
         * readFromParcel; all three must change together if a field is added.
         */
        protected SupportCategory(Parcel in) {
            this.iconUrl = in.readString();
            this.name = in.readString();
            this.cardCategory = in.readString();
        }

        public static final Creator<SupportCategory> CREATOR = new Creator<SupportCategory>() {
            @Override
            public SupportCategory createFromParcel(Parcel source) {
                return new SupportCategory(source);
            }

            @Override
            public SupportCategory[] newArray(int size) {
                return new SupportCategory[size];
            }
        };
    }
}

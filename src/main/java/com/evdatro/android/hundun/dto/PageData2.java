/*
 * Carries a time window (two longs) and an optional page number and size across Android Parcels.
 * writeToParcel writes endTime, then startTime, then the nested PageParam. The Parcel constructor
 * and readFromParcel read the fields back in that same order. The nested PageParam follows the
 * same pattern with two ints.
 */
package com.evdatro.android.hundun.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PageData2 implements Parcelable {
    //结束时间
    public long endTime;
    //开始时间
    public long startTime;
    //分页参数
    public PageParam pageParam;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // endTime goes first; every reader must take endTime before startTime, or the two values
        // swap silently.
        dest.writeLong(this.endTime);
        dest.writeLong(this.startTime);
        // writeParcelable records the object's class before its fields, and a null pageParam is
        // accepted, so it reads back as null.
        dest.writeParcelable(this.pageParam, flags);
    }

    /**
     * Refills an existing instance rather than making a new one; its read order must stay in step
     * with the Parcel constructor and writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.endTime = source.readLong();
        this.startTime = source.readLong();
        // PageParam's class loader lets readParcelable resolve the nested CREATOR by the class
        // name stored in the parcel.
        this.pageParam = source.readParcelable(PageParam.class.getClassLoader());
    }

    public PageData2() {
    }

    protected PageData2(Parcel in) {
        this.endTime = in.readLong();
        this.startTime = in.readLong();
        this.pageParam = in.readParcelable(PageParam.class.getClassLoader());
    }

    /**
     * Used by Parcel.readParcelable and by Intent extras to rebuild instances; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<PageData2> CREATOR = new Parcelable.Creator<PageData2>() {
        @Override
        public PageData2 createFromParcel(Parcel source) {
            return new PageData2(source);
        }

        @Override
        public PageData2[] newArray(int size) {
            return new PageData2[size];
        }
    };

    /**
     * Page position: number and size are written as two raw ints, number first, and read back in
     * that order.
     */
    public static class PageParam implements Parcelable {
        public int number;
        public int size;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.number);
            dest.writeInt(this.size);
        }

        public void readFromParcel(Parcel source) {
            this.number = source.readInt();
            this.size = source.readInt();
        }

        public PageParam() {
        }

        protected PageParam(Parcel in) {
            this.number = in.readInt();
            this.size = in.readInt();
        }

        public static final Parcelable.Creator<PageParam> CREATOR = new Parcelable.Creator<PageParam>() {
            @Override
            public PageParam createFromParcel(Parcel source) {
                return new PageParam(source);
            }

            @Override
            public PageParam[] newArray(int size) {
                return new PageParam[size];
            }
        };
    }
}

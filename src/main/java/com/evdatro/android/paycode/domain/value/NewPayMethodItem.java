/*
 * One payment method entry, split into a CommonItem part and a SpecItem part, carried across an
 * Android Parcel. Serialization nests: this class writes both parts with writeParcelable, and
 * CommonItem in turn writes its strings, its deductChannel and a nested NewMethodDisplay. Each
 * level reads back through its own CREATOR or Parcel constructor, and every reader must consume
 * fields in the order its writer produced them, or later fields take the wrong values.
 */
package com.evdatro.android.paycode.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

public class NewPayMethodItem implements Parcelable {
    public CommonItem common;
    public SpecItem spec;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes common, then spec; readFromParcel and the Parcel constructor read them back in
        // that order.
        dest.writeParcelable(this.common, flags);
        dest.writeParcelable(this.spec, flags);
    }

    public void readFromParcel(Parcel source) {
        // readParcelable is given each part's own class loader so it can find that part's CREATOR;
        // a part written as null reads back as null.
        this.common = source.readParcelable(CommonItem.class.getClassLoader());
        this.spec = source.readParcelable(SpecItem.class.getClassLoader());
    }

    /**
     * Leaves common and spec null; writeToParcel then writes them as null entries.
     */
    public NewPayMethodItem() {
    }

    /**
     * Used by CREATOR; reads the same two parts in the same order as readFromParcel.
     */
    protected NewPayMethodItem(Parcel in) {
        this.common = in.readParcelable(CommonItem.class.getClassLoader());
        this.spec = in.readParcelable(SpecItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewPayMethodItem> CREATOR = new Parcelable.Creator<NewPayMethodItem>() {
        @Override
        public NewPayMethodItem createFromParcel(Parcel source) {
            return new NewPayMethodItem(source);
        }

        @Override
        public NewPayMethodItem[] newArray(int size) {
            return new NewPayMethodItem[size];
        }
    };

    /**
     * Parcelable part of a payment method entry, written and read as a nested parcelable inside
     * NewPayMethodItem.
     */
    public static class CommonItem implements Parcelable {
        public String paymentType;
        public String availability;
        public String channelCode;
        public Long deductChannel;
        public NewMethodDisplay display;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.paymentType);
            dest.writeString(this.availability);
            dest.writeString(this.channelCode);
            // deductChannel is a nullable Long, so writeValue is used: it stores a type tag with
            // the value, which lets null round-trip where writeLong could not.
            dest.writeValue(this.deductChannel);
            dest.writeParcelable(this.display, flags);
        }

        public void readFromParcel(Parcel source) {
            this.paymentType = source.readString();
            this.availability = source.readString();
            this.channelCode = source.readString();
            // readValue returns Object; the cast back to Long matches what writeValue stored and
            // yields null when null was written.
            this.deductChannel = (Long) source.readValue(Long.class.getClassLoader());
            this.display = source.readParcelable(NewMethodDisplay.class.getClassLoader());
        }

        public CommonItem() {
        }

        /**
         * Mirrors readFromParcel field for field; a change to the write order must be made in both
         * readers.
         */
        protected CommonItem(Parcel in) {
            this.paymentType = in.readString();
            this.availability = in.readString();
            this.channelCode = in.readString();
            this.deductChannel = (Long) in.readValue(Long.class.getClassLoader());
            this.display = in.readParcelable(NewMethodDisplay.class.getClassLoader());
        }

        public static final Parcelable.Creator<CommonItem> CREATOR = new Parcelable.Creator<CommonItem>() {
            @Override
            public CommonItem createFromParcel(Parcel source) {
                return new CommonItem(source);
            }

            @Override
            public CommonItem[] newArray(int size) {
                return new CommonItem[size];
            }
        };

        /**
         * Display texts and icon links for a payment method; its only constructor takes a Parcel,
         * so instances come from CREATOR or from code in this package or a subclass.
         */
        public static class NewMethodDisplay implements Parcelable {
            public String mainText;
            public String subtitle;
            public String redirectUrl;
            public String redirectTitle;
            public String preIconUrl;
            public String cornerIconUrl;

            /**
             * Reads redirectTitle last, after the two icon URLs and not in declaration order;
             * writeToParcel below writes it last as well, so the two match.
             */
            protected NewMethodDisplay(Parcel in) {
                this.mainText = in.readString();
                this.subtitle = in.readString();
                this.redirectUrl = in.readString();
                this.preIconUrl = in.readString();
                this.cornerIconUrl = in.readString();
                this.redirectTitle = in.readString();
            }

            public static final Creator<NewMethodDisplay> CREATOR = new Creator<NewMethodDisplay>() {
                @Override
                public NewMethodDisplay createFromParcel(Parcel in) {
                    return new NewMethodDisplay(in);
                }

                @Override
                public NewMethodDisplay[] newArray(int size) {
                    return new NewMethodDisplay[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Same order as the Parcel constructor: redirectUrl, then preIconUrl and
                // cornerIconUrl, then redirectTitle; changing either side alone shifts every later
                // string.
                dest.writeString(mainText);
                dest.writeString(subtitle);
                dest.writeString(redirectUrl);
                dest.writeString(preIconUrl);
                dest.writeString(cornerIconUrl);
                dest.writeString(redirectTitle);
            }
        }

    }
}

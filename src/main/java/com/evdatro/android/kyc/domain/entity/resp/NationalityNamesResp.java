/*
 * Parcelable list of nationality entries, each holding an international telephone code, a short
 * name and a name. The outer writeToParcel writes the list with writeList, which stores a count
 * and then each entry with a type tag, its class name and its own writeToParcel output. The Parcel
 * constructor calls readList with the inner class's loader, which finds
 * NationalityNamesInnerBean.CREATOR to rebuild each entry.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NationalityNamesResp implements Parcelable {

    /**
     * Starts as an empty list, so a new instance reads as empty rather than null until the field
     * is reassigned.
     */
    public List<NationalityNamesInnerBean> nationalityNames = new ArrayList<NationalityNamesInnerBean>();

    public NationalityNamesResp() {
    }

    protected NationalityNamesResp(Parcel in) {
        // A fresh list is created first because readList appends into the list it is given instead
        // of returning a new one.
        this.nationalityNames = new ArrayList<NationalityNamesResp.NationalityNamesInnerBean>();
        in.readList(this.nationalityNames, NationalityNamesInnerBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<NationalityNamesResp> CREATOR = new Parcelable.Creator<NationalityNamesResp>() {
        @Override
        public NationalityNamesResp createFromParcel(Parcel source) {
            return new NationalityNamesResp(source);
        }

        @Override
        public NationalityNamesResp[] newArray(int size) {
            return new NationalityNamesResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A list of two entries, for example, is written as the count 2 followed by two tagged,
        // self-described entries.
        dest.writeList(this.nationalityNames);
    }

    /**
     * Inner entry whose writeToParcel and Parcel constructor handle the three strings in the same
     * order.
     */
    public static class NationalityNamesInnerBean implements Parcelable {
        public String internationalTelephoneCode;
        public String nationalityShorName;
        public String nationalityName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.internationalTelephoneCode);
            dest.writeString(this.nationalityShorName);
            dest.writeString(this.nationalityName);
        }

        public NationalityNamesInnerBean() {
        }

        /**
         * Order must match writeToParcel: telephone code, short name, then name.
         */
        protected NationalityNamesInnerBean(Parcel in) {
            this.internationalTelephoneCode = in.readString();
            this.nationalityShorName = in.readString();
            this.nationalityName = in.readString();
        }

        /**
         * readList reaches this static CREATOR through the class loader passed in.
         */
        public static final Parcelable.Creator<NationalityNamesInnerBean> CREATOR = new Parcelable.Creator<NationalityNamesInnerBean>() {
            @Override
            public NationalityNamesInnerBean createFromParcel(Parcel source) {
                return new NationalityNamesInnerBean(source);
            }

            @Override
            public NationalityNamesInnerBean[] newArray(int size) {
                return new NationalityNamesInnerBean[size];
            }
        };
    }
}

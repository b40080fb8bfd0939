/*
 * Parcelable list of nationality entries, each holding a telephone code, short name and full name
 * as strings. The outer list is written with writeList, which records each entry's class before
 * its contents. It is read back with readList using the inner class's loader. Each inner entry
 * writes and reads its three strings in one fixed order.
 */
package com.evdatro.android.hundun.dto.kyc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NationalityNamesResp implements Parcelable {
    /**
     * Starts as an empty list, so a newly built object never holds a null list here; the Parcel
     * constructor replaces it with a new one.
     */
    public List<NationalityNamesInnerBean> nationalityNames = new ArrayList();

    public static class NationalityNamesInnerBean implements Parcelable {
        public String internationalTelephoneCode;
        public String nationalityShorName;
        public String nationalityName;

        public NationalityNamesInnerBean() {
        }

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

        /**
         * Reads the three strings in the order writeToParcel wrote them; swapping two lines would
         * silently swap the values.
         */
        protected NationalityNamesInnerBean(Parcel in) {
            this.internationalTelephoneCode = in.readString();
            this.nationalityShorName = in.readString();
            this.nationalityName = in.readString();
        }

        public static final Parcelable.Creator<NationalityNamesInnerBean> CREATOR = new Parcelable
                .Creator<NationalityNamesInnerBean>() {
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

    public NationalityNamesResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.nationalityNames);
    }

    protected NationalityNamesResp(Parcel in) {
        this.nationalityNames = new ArrayList<NationalityNamesInnerBean>();
        // The class loader lets readList find NationalityNamesInnerBean when it recreates each
        // element from its stored class name.
        in.readList(this.nationalityNames, NationalityNamesInnerBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<NationalityNamesResp> CREATOR = new Parcelable
            .Creator<NationalityNamesResp>() {
        @Override
        public NationalityNamesResp createFromParcel(Parcel source) {
            return new NationalityNamesResp(source);
        }

        @Override
        public NationalityNamesResp[] newArray(int size) {
            return new NationalityNamesResp[size];
        }
    };
}

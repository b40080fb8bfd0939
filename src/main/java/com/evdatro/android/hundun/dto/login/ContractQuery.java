/*
 * Holds a list of contract entries plus versionUpgrade and isFirstSign strings, and makes the
 * whole tree Parcelable. The outer writeToParcel writes the list with writeTypedList, which hands
 * each element to ContractsBean.writeToParcel. The outer readers rebuild the list through
 * ContractsBean.CREATOR. The nested class's write and read sequences must match each other, just
 * as the outer ones do.
 */
package com.evdatro.android.hundun.dto.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContractQuery implements Parcelable {

    public List<ContractsBean> contracts;
    public String versionUpgrade;
    public String isFirstSign;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and comes back as null from createTypedArrayList, so
        // readers must still null-check contracts.
        dest.writeTypedList(this.contracts);
        dest.writeString(this.versionUpgrade);
        dest.writeString(this.isFirstSign);
    }

    public void readFromParcel(Parcel source) {
        // Replaces contracts with a new list rather than filling the old one. A reference held
        // elsewhere to the previous list keeps its old content.
        this.contracts = source.createTypedArrayList(ContractsBean.CREATOR);
        this.versionUpgrade = source.readString();
        this.isFirstSign = source.readString();
    }

    public ContractQuery() {
    }

    protected ContractQuery(Parcel in) {
        this.contracts = in.createTypedArrayList(ContractsBean.CREATOR);
        this.versionUpgrade = in.readString();
        this.isFirstSign = in.readString();
    }

    public static final Parcelable.Creator<ContractQuery> CREATOR = new Parcelable.Creator<ContractQuery>() {
        @Override
        public ContractQuery createFromParcel(Parcel source) {
            return new ContractQuery(source);
        }

        @Override
        public ContractQuery[] newArray(int size) {
            return new ContractQuery[size];
        }
    };

    /**
     * One contract entry holding five strings and an int order, flattened in declaration order by
     * writeToParcel and by both readers.
     */
    public static class ContractsBean implements Parcelable {

        public String contractName;
        public String contractType;
        public String contractVersion;
        public String link;
        public int order;
        public String scenes;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.contractName);
            dest.writeString(this.contractType);
            dest.writeString(this.contractVersion);
            dest.writeString(this.link);
            // order travels as a primitive int, so it is never null and reads back exactly as
            // written. An entry whose order was never set arrives as 0.
            dest.writeInt(this.order);
            dest.writeString(this.scenes);
        }

        public void readFromParcel(Parcel source) {
            this.contractName = source.readString();
            this.contractType = source.readString();
            this.contractVersion = source.readString();
            this.link = source.readString();
            this.order = source.readInt();
            this.scenes = source.readString();
        }

        public ContractsBean() {
        }

        protected ContractsBean(Parcel in) {
            this.contractName = in.readString();
            this.contractType = in.readString();
            this.contractVersion = in.readString();
            this.link = in.readString();
            this.order = in.readInt();
            this.scenes = in.readString();
        }

        public static final Parcelable.Creator<ContractsBean> CREATOR = new Parcelable.Creator<ContractsBean>() {
            @Override
            public ContractsBean createFromParcel(Parcel source) {
                return new ContractsBean(source);
            }

            @Override
            public ContractsBean[] newArray(int size) {
                return new ContractsBean[size];
            }
        };
    }
}

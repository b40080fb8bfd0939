/*
 * Carries the outcome of a pre-operation check, a status plus optional routing details, across
 * Android Parcel boundaries. The status is written as its enum ordinal, with -1 standing for null,
 * and the routing object is nested as a Parcelable. Every reader must therefore consume an int and
 * then the parcelable, in that order.
 */
package com.evdatro.android.hundun.dto.beforecheck;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckResult implements Parcelable {
    public CheckStatus status;
    public CheckRouting routing;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel writeTo, int flags) {
        // Writing the ordinal ties the parcel format to the declaration order of CheckStatus, so
        // reordering its constants changes what an existing parcel decodes to.
        writeTo.writeInt(this.status == null ? -1 : this.status.ordinal());
        writeTo.writeParcelable(this.routing, flags);
    }

    public void readFromParcel(Parcel readFrom) {
        int readStatus = readFrom.readInt();
        // Reverses the encoding: -1 restores null, and any other value indexes values(), e.g. 2
        // gives REJECT.
        this.status = readStatus == -1 ? null : CheckStatus.values()[readStatus];
        this.routing = readFrom.readParcelable(CheckRouting.class.getClassLoader());
    }

    public CheckResult() {
    }

    /**
     * Makes the same two reads as readFromParcel, in the order writeToParcel wrote them.
     */
    protected CheckResult(Parcel readFrom) {
        int readStatus = readFrom.readInt();
        this.status = readStatus == -1 ? null : CheckStatus.values()[readStatus];
        this.routing = readFrom.readParcelable(CheckRouting.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckResult> CREATOR = new Parcelable.Creator<CheckResult>() {
        @Override
        public CheckResult createFromParcel(Parcel source) {
            return new CheckResult(source);
        }

        @Override
        public CheckResult[] newArray(int size) {
            return new CheckResult[size];
        }
    };
}

/*
 * Deprecated Parcelable holder of a check status and routing, whose Gson names are "status" and
 * "routing". writeToParcel writes the status first and the routing second, and both the Parcel
 * constructor and readFromParcel read them back in that same order, so the three must change
 * together.
 */
package com.evdatro.android.payment.kyc.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;

@Deprecated
public class CheckResult implements Parcelable {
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
    @SerializedName("status")
    public CheckStatus checkStatus;
    @SerializedName("routing")
    public CheckRouting checkRouting;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CheckStatus checkStatus = this.checkStatus;
        // Ordinal -1 marks null; reading maps -1 back to null and any other int indexes
        // CheckStatus.values(), so reordering the enum constants changes what a stored ordinal
        // means.
        dest.writeInt(checkStatus == null ? -1 : checkStatus.ordinal());
        dest.writeParcelable(this.checkRouting, flags);
    }

    public void readFromParcel(Parcel source) {
        int tmpCheckStatus = source.readInt();
        this.checkStatus = tmpCheckStatus == -1 ? null : CheckStatus.values()[tmpCheckStatus];
        // Passes CheckRouting's class loader so readParcelable can find that class when
        // unparceling.
        this.checkRouting = (CheckRouting) source.readParcelable(CheckRouting.class.getClassLoader());
    }

    public CheckResult() {
    }

    protected CheckResult(Parcel in) {
        int tmpCheckStatus = in.readInt();
        this.checkStatus = tmpCheckStatus == -1 ? null : CheckStatus.values()[tmpCheckStatus];
        this.checkRouting = (CheckRouting) in.readParcelable(CheckRouting.class.getClassLoader());
    }
}

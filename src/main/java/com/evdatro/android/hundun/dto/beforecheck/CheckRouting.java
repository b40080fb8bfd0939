/*
 * Holds four text fields for a prompt shown after a check: a tip, a routing key and two button
 * labels. It flattens them to a Parcel as four strings, and CheckResult nests it through
 * writeParcelable.
 */
package com.evdatro.android.hundun.dto.beforecheck;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckRouting  implements Parcelable{
    public String tips;
    public String routingKey;
    public String confirmBtn;
    public String cancelBtn;

    public CheckRouting() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: tips, routingKey,
     * confirmBtn, cancelBtn. A mismatch silently shifts values between fields. Null strings come
     * back as null.
     */
    protected CheckRouting(Parcel in) {
        this.tips = in.readString();
        this.routingKey = in.readString();
        this.confirmBtn = in.readString();
        this.cancelBtn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tips);
        dest.writeString(this.routingKey);
        dest.writeString(this.confirmBtn);
        dest.writeString(this.cancelBtn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CheckRouting> CREATOR = new Parcelable.Creator<CheckRouting>() {
        @Override
        public CheckRouting createFromParcel(Parcel in) {
            return new CheckRouting(in);
        }

        @Override
        public CheckRouting[] newArray(int size) {
            return new CheckRouting[size];
        }
    };
}

/*
 * Carries four strings between Android components as a Parcelable: a tips message, a routing key
 * and the labels of a confirm and a cancel button. writeToParcel writes them in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.evdatro.android.payment.kyc.api.value;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class CheckRouting implements Parcelable {
    public String tips;
    public String routingKey;
    public String confirmBtn;
    public String cancelBtn;

    public CheckRouting() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * alone would shift every value into the wrong field.
     */
    protected CheckRouting(Parcel in) {
        tips = in.readString();
        routingKey = in.readString();
        confirmBtn = in.readString();
        cancelBtn = in.readString();
    }

    public static final Creator<CheckRouting> CREATOR = new Creator<CheckRouting>() {
        @Override
        public CheckRouting createFromParcel(Parcel in) {
            return new CheckRouting(in);
        }

        @Override
        public CheckRouting[] newArray(int size) {
            return new CheckRouting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tips);
        dest.writeString(routingKey);
        dest.writeString(confirmBtn);
        dest.writeString(cancelBtn);
    }
}

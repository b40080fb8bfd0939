/*
 * A response holding a list of member events, each with an identifier, an event address and a
 * resource address. It implements Parcelable so Android components can pass it in bundles and
 * intents.
 */
package com.evdatro.android.payment.wallet.domain.values.bill;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BillActivitiesListResp implements Parcelable {

    public List<Event> memberEvent;//活动礼品集合

    /**
     * A plain nested holder, itself neither Parcelable nor Serializable.
     */
    public static class Event {
        public String eventId;
        public String eventUrl;
        public String resourceUrl;
    }


    public BillActivitiesListResp() {
    }

    protected BillActivitiesListResp(Parcel in) {
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<BillActivitiesListResp> CREATOR = new Creator<BillActivitiesListResp>() {
        @Override
        public BillActivitiesListResp createFromParcel(Parcel in) {
            return new BillActivitiesListResp(in);
        }

        @Override
        public BillActivitiesListResp[] newArray(int size) {
            return new BillActivitiesListResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}

/*
 * Parcelable holder for a list of token key strings. writeStringList writes the list, and
 * createStringArrayList rebuilds it as a new ArrayList, so the receiver gets its own list. A null
 * list is written as a count of -1 and comes back as null.
 */
package com.evdatro.android.nfcpay.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TokenKey implements Parcelable {
    public List<String> tokenKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.tokenKey);
    }

    public void readFromParcel(Parcel source) {
        this.tokenKey = source.createStringArrayList();
    }

    public TokenKey() {
    }

    protected TokenKey(Parcel in) {
        this.tokenKey = in.createStringArrayList();
    }

    public static final Parcelable.Creator<TokenKey> CREATOR = new Parcelable.Creator<TokenKey>() {
        @Override
        public TokenKey createFromParcel(Parcel source) {
            return new TokenKey(source);
        }

        @Override
        public TokenKey[] newArray(int size) {
            return new TokenKey[size];
        }
    };
}

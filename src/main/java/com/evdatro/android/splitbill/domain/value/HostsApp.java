/*
 * Holds one host app entry as five string fields and moves it across Android Parcels. The Parcel
 * constructor, writeToParcel and readFromParcel all use the same field order (name, hostApp,
 * logoUrl, isSelected, identity), so a change to one must be mirrored in the other two. Equality
 * and hashing look only at hostApp.
 */
package com.evdatro.android.splitbill.domain.value;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class HostsApp implements Parcelable {
    public String name;
    public String hostApp;
    public String logoUrl;
    public String isSelected;
    public String identity;

    protected HostsApp(Parcel in) {
        name = in.readString();
        hostApp = in.readString();
        logoUrl = in.readString();
        isSelected = in.readString();
        identity = in.readString();
    }

    /**
     * Two entries with the same hostApp are equal even when name, logoUrl or selection differ, so
     * a Set or List.contains treats them as one; two null hostApp values are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HostsApp hostsApp1 = (HostsApp) o;
        return Objects.equals(hostApp, hostsApp1.hostApp);
    }

    @Override
    public int hashCode() {
        // Hashes only hostApp so that equal entries always share a hash.
        return Objects.hashCode(hostApp);
    }

    public static final Creator<HostsApp> CREATOR = new Creator<HostsApp>() {
        @Override
        public HostsApp createFromParcel(Parcel in) {
            return new HostsApp(in);
        }

        @Override
        public HostsApp[] newArray(int size) {
            return new HostsApp[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.hostApp);
        dest.writeString(this.logoUrl);
        dest.writeString(this.isSelected);
        dest.writeString(this.identity);

    }

    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.hostApp = source.readString();
        this.logoUrl = source.readString();
        this.isSelected = source.readString();
        this.identity = source.readString();
    }

    public HostsApp() {
    }
}

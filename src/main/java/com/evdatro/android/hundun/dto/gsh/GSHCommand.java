/*
 * Parcelable pairing of a GSHCommandEnum with a string value. The enum is parceled by its ordinal,
 * with -1 marking null, followed by the string. readFromParcel and the protected constructor
 * decode both fields in that same order.
 */
package com.evdatro.android.hundun.dto.gsh;

import android.os.Parcel;
import android.os.Parcelable;

public class GSHCommand implements Parcelable {

    public GSHCommandEnum command;
    public String value;

    @Override
    public String toString() {
        return "GSHCommand{" +
                "command=" + command +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Storing the ordinal makes GSHCommandEnum's constant order part of the format. For
        // example, Web is written as 2, and reading maps 2 back through values()[2], so reordering
        // the constants changes what old data decodes to.
        dest.writeInt(this.command == null ? -1 : this.command.ordinal());
        dest.writeString(this.value);
    }

    public void readFromParcel(Parcel source) {
        int tmpCommand = source.readInt();
        // A value other than -1 that is outside the enum's range throws
        // ArrayIndexOutOfBoundsException rather than yielding null.
        this.command = tmpCommand == -1 ? null : GSHCommandEnum.values()[tmpCommand];
        this.value = source.readString();
    }

    public GSHCommand() {
    }

    protected GSHCommand(Parcel in) {
        int tmpCommand = in.readInt();
        this.command = tmpCommand == -1 ? null : GSHCommandEnum.values()[tmpCommand];
        this.value = in.readString();
    }

    public static final Creator<GSHCommand> CREATOR = new Creator<GSHCommand>() {
        @Override
        public GSHCommand createFromParcel(Parcel source) {
            return new GSHCommand(source);
        }

        @Override
        public GSHCommand[] newArray(int size) {
            return new GSHCommand[size];
        }
    };
}

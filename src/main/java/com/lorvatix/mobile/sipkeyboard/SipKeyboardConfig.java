/*
 * Holds the settings the keyboard controller reads: behaviour flags, length limits, layout type,
 * disorder mode, theme, preset text, hint, candidate list and input pattern. It can travel between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order, with each enum stored as its ordinal or -1 for
 * null. getLayoutIndex turns the keyboard type into the layout number that
 * SipKeyboardController.selectLayout switches on.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class SipKeyboardConfig implements Parcelable {

    public boolean encryptionEnabled = true;
    public boolean randomized = false;
    public boolean reserved = false;
    public boolean animated = false;
    public boolean dismissOnOutside = false;
    public int pageIndex = 0;
    public int maxLength = 100;
    public int minLength = 1;
    public DisorderType disorderType = DisorderType.NONE;
    public SIPKeyboardType keyboardType = SIPKeyboardType.QWERT_KEYBOARD;
    public boolean darkTheme = false;
    public String text;
    public String hint;
    public List<String> candidates = new ArrayList<String>();
    public String inputPattern;
    public int inputIndex = 0;

    public SipKeyboardConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including darkTheme after hint
     * rather than with the other booleans, so any change to one method must be mirrored in the
     * other.
     */
    protected SipKeyboardConfig(Parcel in) {
        this.encryptionEnabled = in.readByte() != 0;
        this.randomized = in.readByte() != 0;
        this.reserved = in.readByte() != 0;
        this.animated = in.readByte() != 0;
        this.dismissOnOutside = in.readByte() != 0;
        this.pageIndex = in.readInt();
        this.maxLength = in.readInt();
        this.minLength = in.readInt();
        this.inputIndex = in.readInt();
        int disorderIndex = in.readInt();
        // -1 restores null; any other value indexes values(), so reordering the enum constants
        // changes the meaning of parcelled data, and an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        this.disorderType = disorderIndex == -1 ? null : DisorderType.values()[disorderIndex];
        int typeIndex = in.readInt();
        this.keyboardType = typeIndex == -1 ? null : SIPKeyboardType.values()[typeIndex];
        this.text = in.readString();
        this.inputPattern = in.readString();
        this.hint = in.readString();
        this.darkTheme = in.readByte() != 0;
        // A null list written by writeStringList comes back as null here, not as an empty list.
        this.candidates = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true and 0 for false, and the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.encryptionEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.randomized ? (byte) 1 : (byte) 0);
        dest.writeByte(this.reserved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dismissOnOutside ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.maxLength);
        dest.writeInt(this.minLength);
        dest.writeInt(this.inputIndex);
        dest.writeInt(this.disorderType == null ? -1 : this.disorderType.ordinal());
        dest.writeInt(this.keyboardType == null ? -1 : this.keyboardType.ordinal());
        dest.writeString(this.text);
        dest.writeString(this.inputPattern);
        dest.writeString(this.hint);
        dest.writeByte(this.darkTheme ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.candidates);
    }

    /**
     * QWERT_KEYBOARD maps to 1 and NUMBER_KEYBOARD to 4; every other value, including
     * NUMBER_DECIMAL_KEYBOARD and null, falls through to 5. Layouts 2 and 3 are never returned
     * here and are reached only through the switch keys.
     */
    final int getLayoutIndex() {
        if (keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
            return 1;
        } else {
            if (keyboardType == SIPKeyboardType.NUMBER_KEYBOARD) {
                return 4;
            } else {
                return 5;
            }
        }
    }

    public static final Parcelable.Creator<SipKeyboardConfig> CREATOR = new Parcelable
            .Creator<SipKeyboardConfig>() {
        @Override
        public SipKeyboardConfig createFromParcel(Parcel source) {
            return new SipKeyboardConfig(source);
        }

        @Override
        public SipKeyboardConfig[] newArray(int size) {
            return new SipKeyboardConfig[size];
        }
    };
}

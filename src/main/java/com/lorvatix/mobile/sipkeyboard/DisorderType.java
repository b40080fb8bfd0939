package com.lorvatix.mobile.sipkeyboard;

/**
 * How the keys are shuffled against shoulder surfing: not at all, only the digits, or all
 * character keys. Stored by ordinal in SipKeyboardConfig's Parcel.
 */
public enum DisorderType {
    NONE,
    ONLY_DIGITAL,
    ALL
}

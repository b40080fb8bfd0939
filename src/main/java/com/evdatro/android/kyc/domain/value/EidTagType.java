/*
 * Enumerates two tags, each with a fixed integer code that EidTag wraps via getType().
 */
package com.evdatro.android.kyc.domain.value;

public enum EidTagType {
    TAG_EID_FORGET(101),
    TAG_VERIFY_STATUS(102);

    private int type;

    EidTagType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

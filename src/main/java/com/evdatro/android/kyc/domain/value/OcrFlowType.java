/*
 * Enumerates three flow tags, each holding a fixed integer code exposed by getType().
 */
package com.evdatro.android.kyc.domain.value;

public enum OcrFlowType {
    TAG_KYC_MAIN(201),
    TAG_KYC_SUBMIT(202),
    TAG_KYC_REFRESH(203);

    private int type;

    OcrFlowType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

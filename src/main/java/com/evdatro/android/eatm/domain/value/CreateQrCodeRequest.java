/*
 * Mutable request value that pairs a global id with a pcct string; both fields stay null under the
 * no-argument constructor.
 */
package com.evdatro.android.eatm.domain.value;

public class CreateQrCodeRequest {
    public String globalId;
    /**
     *  paymenttool custom
     * */
    public String pcct;

    public CreateQrCodeRequest() {
    }

    public CreateQrCodeRequest(String globalId, String pcct) {
        this.globalId = globalId;
        this.pcct = pcct;
    }
}

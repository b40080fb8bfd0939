package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

/**
 * The order confirmed after identification.
 */
public class ConfirmIdentifyResp implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}

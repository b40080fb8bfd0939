package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

/**
 * The follow-up step of a buy order: a page the user must visit.
 */
public class InterActionParamsBean implements Serializable {
    private String tokenUrl;

    public String getTokenUrl() {
        return tokenUrl;
    }
}

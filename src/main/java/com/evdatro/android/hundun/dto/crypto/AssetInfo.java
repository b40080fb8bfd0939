package com.evdatro.android.hundun.dto.crypto;

import java.io.Serializable;

/**
 * The asset a trade limit applies to.
 */
public class AssetInfo implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

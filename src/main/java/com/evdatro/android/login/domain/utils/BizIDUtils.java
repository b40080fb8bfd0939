package com.evdatro.android.login.domain.utils;

import java.util.UUID;

public final class BizIDUtils {

    /**
     * A fresh business id for one request: a UUID without dashes.
     */
    public static String getBizID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

package com.evdatro.android.rskidf.common.domain.util;

import com.evdatro.android.rskidf.common.domain.value.RequestId;

import java.util.UUID;

public final class Utils {

    /**
     * A fresh, unique requestId for one API call (a UUID without dashes).
     */
    public static RequestId buildRequestId() {
        return RequestId.with(UUID.randomUUID().toString().replace("-", ""));
    }
}

package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;
import java.util.List;

/**
 * The reasons the user may choose from.
 */
public class QueryReasonRsp implements Serializable {
    private List<Reason> reasons;

    public List<Reason> getReasons() {
        return reasons;
    }
}

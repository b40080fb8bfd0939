/*
 * A write-only request body; setReasons keeps the given list reference as it is, without copying
 * it.
 */
package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;
import java.util.List;

/**
 * The reasons the user chose.
 */
public class SaveReasonRequest implements Serializable {
    private List<Reason> reasons;

    public void setReasons(List<Reason> reasons) {
        this.reasons = reasons;
    }
}

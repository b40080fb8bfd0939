package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;
import java.util.List;

/**
 * The checks that decide whether the account can be deleted.
 */
public class CheckLogoutRsp implements Serializable {
    private List<CheckItem> checkItems;

    public List<CheckItem> getCheckItems() {
        return checkItems;
    }
}

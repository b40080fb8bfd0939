package com.evdatro.android.transfer.domain.entity.cover;

import java.util.List;

/**
 * The covers of one currency (the value of the transfer cover query's map, keyed by CoverPolyKey).
 */
public class CoverPoly {
    public List<CoverInfoBean> covers;
}

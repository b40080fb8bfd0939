package com.evdatro.android.cashgift.domain.value;

import com.evdatro.android.cashgift.domain.entity.CoverInfoBean;

import java.util.List;

/**
 * The covers of one currency (the value of the cover query's map, keyed by CoverPolyKey).
 */
public class CoverPoly {
    public List<CoverInfoBean> covers;
}

package com.evdatro.android.rskidf.eid.presenter.feature;

import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.eid.domain.value.EidNo;
import com.evdatro.android.rskidf.eid.domain.value.FullName;

/**
 * One Emirates ID check: the holder's full name and ID number.
 */
public interface VerifyFeature {
    VerifyMethod getVerifyMethod();

    void verify(FullName fullName, EidNo eidNo);
}

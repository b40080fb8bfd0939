/*
 * Device-side reads and writes of PCCT and of a PayMethodList, each answering with a ModelError or
 * its value.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PCCT;
import com.evdatro.android.paycode.domain.value.resp.PayMethodList;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface PCCTLocalRepo {
    /**
     * currentPCCT may yield an empty Option rather than an error.
     */
    Result<ModelError, Option<PCCT>> currentPCCT(CurrentUserID currentUserID);

    /**
     * saveDefaultPCCT takes a PayMethodList and answers with one, not with a PCCT.
     */
    Result<ModelError, PayMethodList> saveDefaultPCCT(CurrentUserID currentUserID, PayMethodList resp);

    Result<ModelError, PayMethodList> loadPayMethodLocal();

    Result<ModelError, Boolean> hasAvailableLocalMethod();

}

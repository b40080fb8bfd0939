/*
 * Device-side storage of a PCMF and of a CCTS.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.CCTS;
import com.evdatro.android.paycode.domain.value.PCMF;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface PCMFLocalRepo {
    /**
     * A missing PCMF can come back as an empty Option.
     */
    Result<ModelError, Option<PCMF>> loadPCMFLocal();

    Result<ModelError, Nothing> savePCMFLocal(PCMF pcmf);

    /**
     * This takes no argument, so the value it records is chosen inside the implementation.
     */
    Result<ModelError, Nothing> saveCreateCodeTimeStamp();

    Result<ModelError, CCTS> getCreateCodeTimeStamp();

}

package com.evdatro.android.rskmon.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.rskmon.RskMon;
import com.evdatro.android.rskmon.domain.value.AliSessionID;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

/**
 * This class is aim to ali-rsk init
 */
public interface AliProfilingRepo {

    /**
     * this method will execute the ali-rsk init method
     * @param callback: when the init has been success,it will call
     * @return Nothing
     */
    Result<ModelError, Nothing> initAli(RskMon.AliInitSuccessCallback callback);

    /**
     * this method will return the ali sessionID
     * @return the sessionID
     */
    Result<ModelError, AliSessionID> getAliSessionID();
}

package com.evdatro.android.network;

import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.unbreakable.Result;

/**
 * Receives the result of an async CGS call, on a pool thread.
 */
public interface CGSCallback<F> {
    void onCallback(Result<CGSNetworkError, CGSResponse<F>> result);
}

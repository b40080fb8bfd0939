/*
 * Starts the SDK by passing runtime info and a callback to HundunSDKNaive.initialize through one
 * shared instance, returning its HundunResult unchanged instead of wrapping it in an ApiResult.
 */
package com.evdatro.android.hundun.naive;

import com.evdatro.android.hundun.HundunCallback;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.HundunRuntimeInfo;

public final class InitApiBridge {

    private InitApiBridge() {
    }

    public static final InitApiBridge inst = new InitApiBridge();

    public HundunResult<HundunError, HundunVoid> initialize(HundunRuntimeInfo info,
                                                            HundunCallback callback) {
        return HundunSDKNaive.initialize(info, callback);
    }

}

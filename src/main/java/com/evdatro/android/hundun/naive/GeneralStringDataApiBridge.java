/*
 * Exposes three native string-data calls through one shared instance. Each method wraps the raw
 * return of the matching HundunSDKNaive call in ApiResult.create, so callers get an ApiResult
 * instead of the native value.
 */
package com.evdatro.android.hundun.naive;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.dto.GSHCapacity;
import com.evdatro.android.hundun.dto.GSHCommand;

public final class GeneralStringDataApiBridge {
    /**
     * The constructor is private, so inst is the only instance.
     */
    private GeneralStringDataApiBridge() {}

    public static final GeneralStringDataApiBridge inst = new GeneralStringDataApiBridge();


    public ApiResult<GSHCapacity> checkGSHCapacity(String utf8Str) {
        return ApiResult.create(HundunSDKNaive.checkGSHCapacity(utf8Str));
    }

    public ApiResult<GSHCommand> resolveGSD(String utf8Str) {
        return ApiResult.create(HundunSDKNaive.resolveGSD(utf8Str));
    }

    public ApiResult<GSHCommand> resolveGSDWithoutCheck(String utf8Str) {
        return ApiResult.create(HundunSDKNaive.resolveGSDWithoutCheck(utf8Str));
    }

}

/*
 * Checks activation state, activates, and queries info through three native calls, each wrapped
 * into a typed ApiResult with result().
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.VamActivateState;
import com.evdatro.android.hundun.dto.VamActiveInfo;
import com.evdatro.android.hundun.dto.VamInfo;

import java.util.Collections;

public class VamApi {
    static{
        System.loadLibrary("hundun_android");
    }

    public static final VamApi inst = new VamApi();

    private VamApi() {}

    /**
     * These native methods have package access rather than private, so other classes in this
     * package can call them directly.
     */
    static native HundunResult<HundunError, String> nativeCheckVamActivateState();

    public ApiResult<VamActiveInfo> checkVamActivateState(){
        return nativeCheckVamActivateState().result(VamActiveInfo.class);
    }

    static native HundunResult<HundunError,String> nativeActivateVam(String request);

    public ApiResult<VamActivateState> activateVam(HundunOption<String> name){
        // An empty option is sent as a null value under name; singletonMap accepts null, so the
        // key is always present in the map given to Request.create. unsafeGetValue is reached only
        // after isSome confirms a value.
        return nativeActivateVam(Request.create(Collections.singletonMap("name",
                name.isSome() ? name.unsafeGetValue() : null)))
                .result(VamActivateState.class);
    }

    static native HundunResult<HundunError, String> nativeQueryVamInfo();

    public ApiResult<VamInfo> queryVamInfo(){
        return nativeQueryVamInfo().result(VamInfo.class);
    }


}

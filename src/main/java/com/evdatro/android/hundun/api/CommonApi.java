/*
 * Exposes a user-info check through the shared inst: it builds a CommonRequest from a fixed path,
 * posts it with UniversalApi and reads the reply as a CommandResultList.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.tips.CommandResultList;

/**
 * Hundun-APP 公共接口
 */
public class CommonApi {

    public static final CommonApi inst = new CommonApi();

    /**
     * 用户信息校验
     */
    public ApiResult<CommandResultList> userCheck() {
        return UniversalApi.post(CommonRequest.create("/personal/common/v1/auth/user/info-check")).result(CommandResultList.class);
    }

}

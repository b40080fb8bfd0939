/*
 * Forwards member account queries to MemberAccountApi and wraps each result as an ApiResult. Basic
 * info and all-account info are decoded into DTO classes through result(...), while the masked
 * mobile value is wrapped directly with ApiResult.create. It loads no native library and keeps no
 * state beyond the eager shared instance.
 */
package com.evdatro.android.hundun.naive;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.api.MemberAccountApi;
import com.evdatro.android.hundun.dto.account.BasicAccountInfo;
import com.evdatro.android.hundun.dto.account.MemberAccountInfo;

@Deprecated
public final class MemberAccountApiBridge {

    public static final MemberAccountApiBridge inst = new MemberAccountApiBridge();

    private MemberAccountApiBridge() {
    }

    public ApiResult<BasicAccountInfo> queryMemberBasicAccountInfo() {
        return MemberAccountApi.queryMemberBasicAccountInfo().result(BasicAccountInfo.class);
    }

    @Deprecated
    public ApiResult<MemberAccountInfo> queryMemberAllAccountsInfo() {
        return MemberAccountApi.queryMemberAllAccountsInfo().result(MemberAccountInfo.class);
    }

    public ApiResult<String> queryMemberMaskedMobile() {
        return ApiResult.create(MemberAccountApi.queryMemberMaskedMobile());
    }
}

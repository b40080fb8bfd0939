/*
 * Wraps three deposit operations of the hundun_android native library behind one shared instance:
 * loading recharge options, submitting a deposit account and querying limits for a business type.
 * Initialization and submission follow the same Request.create and result path as the other API
 * classes. The limit query instead builds its DTO, encodes it with GsonUtils and decodes through
 * createObj.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.DepositAccount;
import com.evdatro.android.hundun.dto.DepositAccountCriteria;
import com.evdatro.android.hundun.dto.DepositAccountRecharges;
import com.evdatro.android.hundun.dto.DepositQueryLimitRequest;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.hundun.utils.GsonUtils;

public final class DepositApi {
    /**
     * Shared instance; the private constructor keeps this class from creating others.
     */
    public static DepositApi inst = new DepositApi();

    private DepositApi() {

    }

    public ApiResult<DepositAccountRecharges> depositInit() {
        return this.naiveDepositInit().result(DepositAccountRecharges.class);
    }

    public ApiResult<DepositAccount> depositSubmit(DepositAccountCriteria depositAccountCriteria) {
        return this.naiveDepositSubmit(Request.create(depositAccountCriteria)).result(DepositAccount.class);
    }

    /**
     * 充值查限额接口
     */
    public ApiResult<DepositQueryLimitResp> depositQueryLimit(String bizType) {
        // Builds the request object here instead of taking one, so callers supply only bizType.
        DepositQueryLimitRequest request = new DepositQueryLimitRequest();
        request.bizType = bizType;
        // Encodes with GsonUtils.toJson rather than Request.create and converts with createObj
        // rather than result.
        return this.naiveDepositQueryLimit(GsonUtils.toJson(request)).createObj(DepositQueryLimitResp.class);
    }

    static {
        // Loads the native library when the class is initialized, before any native method here
        // runs.
        System.loadLibrary("hundun_android");
    }

    private static native HundunResult<HundunError, String> naiveDepositInit();

    private static native HundunResult<HundunError, String> naiveDepositSubmit(
            String depositAccountCriteria
    );

    /**
     * 充值查限额接口
     *
     * @param requestJson 充值查限额请求 -> Json
     * @return 充值查限额返回数据 -Json
     */
    private static native HundunResult<HundunError, String> naiveDepositQueryLimit(
            String requestJson
    );
}

/*
 * Wraps four authenticated calls: loading the deduction channel list, saving the user's channel
 * order as a preference, and reading and writing a pay code config toggle. Each method builds a
 * CGSRequest, calls CGS.authCall with credential.value and the expected reply class, and unwraps
 * the body with safeGetBody. A network failure or a missing body therefore comes back as a
 * ModelError. None of the methods null-check their arguments inside a Result first, so a null
 * credential throws instead of returning a Left.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.evdatro.android.hundun.cpc.ToggleReq;
import com.evdatro.android.hundun.cpc.ToggleResult;
import com.evdatro.android.hundun.cpc.ToggleState;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.paycode.domain.repo.PayChannelRepo;
import com.evdatro.android.paycode.domain.value.PayChannelList;
import com.evdatro.android.paycode.domain.value.PayPreferenceResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class PayChannelRepoImpl implements PayChannelRepo {

    @Override
    public Result<ModelError, com.evdatro.android.paycode.domain.value.PayChannelList> loadPayChannelList(UserCredential credential){
        // The request body is an empty map; the server needs only the credential to pick the list.
        CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/cashdesk/reloadDeductChannel"), new HashMap<>());
        Result<CGSNetworkError, CGSResponse<PayChannelList>> asyncCall = CGS.authCall(request, credential.value, PayChannelList.class);
        // mapping left model error here
        return asyncCall.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, PayPreferenceResult> savePayChannelSort(UserCredential credential, String idString) {
        Map<String, Object> params = new HashMap();
        // The fixed type key tells the preference endpoint which setting the value belongs to.
        params.put("type", "DEDUCT_CHANNEL_PREFERENCE");
        params.put("value", idString);
        CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/personal/member/preference/save"), params);
        Result<CGSNetworkError, CGSResponse<PayPreferenceResult>> asyncCall = CGS.authCall(request, credential.value, PayPreferenceResult.class);
        // mapping left model error here
        return asyncCall.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, ToggleState> loadToggleState(UserCredential credential) {
        // Reads the current toggle with an empty body.
        CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/payCodeManage/configQuery"), new HashMap<>());
        Result<CGSNetworkError, CGSResponse<ToggleState>> asyncCall = CGS.authCall(request, credential.value, ToggleState.class);
        // mapping left model error here
        return asyncCall.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, ToggleResult> updateToggleState(UserCredential credential, ToggleReq state) {
        Map<String, Object> params = new HashMap();
        // Only state.type is sent, under the key cycleFlag; no other field of the request object
        // reaches the server.
        params.put("cycleFlag", state.type);
        CGSRequest<Map> request = CGSRequest.with(CGSEndpoint.with("/payCodeManage/config"), params);
        Result<CGSNetworkError, CGSResponse<ToggleResult>> asyncCall = CGS.authCall(request, credential.value, ToggleResult.class);
        // mapping left model error here
        return asyncCall.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }
}

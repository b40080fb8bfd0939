/*
 * Wraps the personal bank-account endpoints as synchronous calls, and no state is kept between
 * calls. Each method builds a CGSRequest for a fixed endpoint path, sometimes with a body that is
 * either a String map or a request object. It sends the request through CGS.authCall with the
 * credential's value and the class the body should be parsed into. It then unwraps the body with
 * CGSResponse::safeGetBody and converts any failure to a ModelError.
 */
package com.evdatro.android.withdraw.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.withdraw.domain.repo.BankAccountRemoteRepo;
import com.evdatro.android.withdraw.domain.repo.request.AddBankAccountReq;
import com.evdatro.android.withdraw.domain.repo.request.UpdateAddressReq;
import com.evdatro.android.withdraw.domain.repo.resp.BankAccountResp;
import com.evdatro.android.withdraw.domain.repo.resp.BankListResp;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteAccountAdvanceResp;
import com.evdatro.android.withdraw.domain.repo.resp.DeleteBankAccountResp;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.domain.value.DeleteToken;
import com.evdatro.android.withdraw.domain.value.Nickname;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BankAccountRemoteRepoImpl implements BankAccountRemoteRepo {

    @Override
    public Result<ModelError, List<BankAccountData>> queryBankCardList(UserCredential token) {
        // A null credential throws NullPointerException here instead of coming back as an error
        // result. The other arguments are not checked, so a null one throws when its value field
        // is read.
        Objects.requireNonNull(token, "UserCredential should not be Null");
        // The request has only an endpoint and no body, which is why it is typed with Nothing.
        CGSRequest<Nothing> req = CGSRequest.with(CGSEndpoint.with("/personal/bank/queryAccountList"));
        Result<CGSNetworkError, CGSResponse<BankListResp>> respResult = CGS.authCall(req, token.value, BankListResp.class);
        // flatMap is used because safeGetBody itself returns a Result, so a failure to get the
        // body joins network failures on the left side before mapLeft converts them all to
        // ModelError.
        return respResult.flatMap(CGSResponse::safeGetBody).mapRight(ret -> {
            // If the body has no list, callers get a success holding an empty list rather than
            // null.
            if (null == ret.bankAccountList) return new ArrayList<BankAccountData>();
            return ret.bankAccountList;
        }).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, DeleteBankAccountResp> removeHistoryBankAccount(UserCredential token, AccountId accountId) {
        Objects.requireNonNull(token, "UserCredential should not be Null");
        Map<String, String> map = new HashMap<String, String>();
        // The map is sent as the request body, so the key strings must match the field names the
        // server expects.
        map.put("accountId", accountId.value);
        CGSRequest<Map<String, String>> req = CGSRequest.with(CGSEndpoint.with("/personal/bank/deleteAccount"), map);
        Result<CGSNetworkError, CGSResponse<DeleteBankAccountResp>> respResult = CGS.authCall(req, token.value, DeleteBankAccountResp.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, DeleteAccountAdvanceResp> deleteAccountAdvance(UserCredential token, DeleteToken deleteToken, IdentifyTicket identifyTicket) {
        Objects.requireNonNull(token, "UserCredential should not be Null");
        Map<String, String> map = new HashMap<String, String>();
        // Both values go in as plain strings under these two keys.
        map.put("deleteToken", deleteToken.value);
        map.put("identifyTicket", identifyTicket.value);
        CGSRequest<Map<String, String>> req = CGSRequest.with(CGSEndpoint.with("/personal/bank/deleteAccountAdvance"), map);
        Result<CGSNetworkError, CGSResponse<DeleteAccountAdvanceResp>> respResult = CGS.authCall(req, token.value, DeleteAccountAdvanceResp.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, BankAccountResp> setBankAccountNickname(UserCredential token, AccountId accountId, Nickname newName) {
        Objects.requireNonNull(token, "UserCredential should not be Null");
        Map<String, String> map = new HashMap<String, String>();
        map.put("accountId", accountId.value);
        map.put("nickname", newName.value);
        CGSRequest<Map<String, String>> req = CGSRequest.with(CGSEndpoint.with("/personal/bank/setNickname"), map);
        Result<CGSNetworkError, CGSResponse<BankAccountResp>> respResult = CGS.authCall(req, token.value, BankAccountResp.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, BankAccountResp> addBankAccount(UserCredential token, AddBankAccountReq reqBody) {
        Objects.requireNonNull(token, "UserCredential should not be Null");
        // The request object is sent unchanged as the body.
        CGSRequest<AddBankAccountReq> req = CGSRequest.with(CGSEndpoint.with("/personal/bank/addAccount"), reqBody);
        Result<CGSNetworkError, CGSResponse<BankAccountResp>> respResult = CGS.authCall(req, token.value, BankAccountResp.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, BankAccountResp> updateBankAccount(UserCredential token, UpdateAddressReq reqBody) {
        Objects.requireNonNull(token, "UserCredential should not be Null");
        CGSRequest<UpdateAddressReq> req = CGSRequest.with(CGSEndpoint.with("/personal/bank/updateAccountAddress"), reqBody);
        Result<CGSNetworkError, CGSResponse<BankAccountResp>> respResult = CGS.authCall(req, token.value, BankAccountResp.class);
        return respResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
    }
}

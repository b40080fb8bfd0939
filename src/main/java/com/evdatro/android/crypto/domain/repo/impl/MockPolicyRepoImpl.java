/*
 * Returns fixed policy results parsed from inline JSON, with no network access and with every
 * argument ignored. queryPolicy always reports an INEFFECTIVE protocol along with sign info, and
 * applyPolicy always reports EFFECTIVE. Together they let a query-then-sign flow run end to end.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.crypto.domain.repo.PolicyRepo;
import com.evdatro.android.crypto.domain.value.PolicyResult;
import com.evdatro.android.crypto.domain.value.ProtocolInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class MockPolicyRepoImpl implements PolicyRepo {
    @Override
    public Result<ModelError, PolicyResult> queryPolicy(UserCredential userCredential) {
        String json = "{\n" +
                "  \"applySignProtocolInfo\": {\n" +
                "    \"applySignVoucherNo\": \"20210603000016747\",\n" +
                "    \"url\": \"https://agreements.example/UserAgreement.html\",\n" +
                "    \"title\": \"DCEPhfdjhkhkshjhfsigh hgfhsgkfshk hkhkh hfdhjshkd fdj\"\n" +
                "  },\n" +
                "  \"protocolInfo\": {\n" +
                "    \"status\": \"INEFFECTIVE\"\n" +
                "  }\n" +
                "}";
        // A new Gson is created and the JSON is parsed on every call, and the result is lifted
        // into a successful Result.
        return Result.lift(new Gson().fromJson(json,PolicyResult.class));
    }

    @Override
    public Result<ModelError, ProtocolInfo> applyPolicy(UserCredential userCredential, String applySignVoucherNo) {
        String json = "{\"status\":\"EFFECTIVE\"}";
        // The voucher number is not checked, so any value, including null, succeeds.
        return Result.lift(new Gson().fromJson(json,ProtocolInfo.class));
    }
}

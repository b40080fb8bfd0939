/*
 * Sends raw QR text to the server for parsing and returns the reply as a CashDeskUnityParsingBean.
 * A failed call or a failed body extraction ends as a CGSNetworkError mapped to ModelError.
 */
package com.evdatro.android.transfer.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.transfer.CashDeskUnityParsingBean;
import com.evdatro.android.transfer.domain.repo.TransferQrCodeRepo;
import com.evdatro.android.unbreakable.Function1;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Collections;

public class TransferQrCodeRepoImpl implements TransferQrCodeRepo {
    @Override
    public Result<ModelError, CashDeskUnityParsingBean> parseQrCode(UserCredential userCredential, String qrCode) {
        // There is no Result.trying guard, so a null userCredential throws NullPointerException
        // here rather than producing a ModelError. The QR text is sent as the single "context"
        // entry of an immutable map, and it may be null because singletonMap allows null values.
        return CGS.authCall(
                        CGSRequest.with(CGSEndpoint.with("/cashdesk/unityParsing"),Collections.singletonMap("context",qrCode)),
                        (Tuple2<CGSAccessKey, CGSAccessToken>) userCredential.value, CashDeskUnityParsingBean.class)
                .flatMap(new Function1<CGSResponse, Result<CGSNetworkError, CashDeskUnityParsingBean>>() {
                    @Override
                    public Result<CGSNetworkError, CashDeskUnityParsingBean> apply(CGSResponse s) {
                        return s.safeGetBody();
                    }
                }).mapLeft(e -> ModelError.fromNetworkError(e));
    }
}

/*
 * Exposes the HCE operations without a credential parameter. Each default method logs a start
 * message, reads the current user's credential from Session, delegates to the repository from
 * getHceRepo, and logs the result. Because every step is joined with flatMap, a failure at any
 * step is returned as the ModelError and the later steps, including the finish log, are skipped.
 * Implementations supply only logService and getHceRepo, as ApplicationService does.
 */
package com.evdatro.android.nfcpay.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCERequest;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCEResult;
import com.evdatro.android.nfcpay.domain.entity.HceState;
import com.evdatro.android.nfcpay.domain.entity.IdentifyResult;
import com.evdatro.android.nfcpay.domain.entity.LukSecret;
import com.evdatro.android.nfcpay.domain.entity.TokenKey;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface HceService extends SupportServiceComponent {
    /**
     * 获取hce状态
     */
    default Result<ModelError, HceState> queryHceState(boolean includeHceStatus) {
        // The value from logM_ is discarded, but its flatMap means the credential lookup and
        // request run only if the start log succeeded.
        return logService().logM_("start query hce state")
            .flatMap(v -> Session.currentUserCredential()
                .flatMap((credential) -> getHceRepo().queryHceState(credential, includeHceStatus))
            ).flatMap(hceState -> {
                // logM must return the logged value wrapped in a Result, because that is how the
                // HceState reaches the caller.
                return logService().logM("finish query hce state", hceState);
            });
    }

    /**
     * 获取UPI TOKEN
     */
    default Result<ModelError, ApplyHCEResult> applyHceToken(ApplyHCERequest applyHCERequest) {
        return logService().logM_("start apply hce token")
            .flatMap(v -> Session.currentUserCredential()
                .flatMap((credential) -> getHceRepo().applyHceToken(credential, applyHCERequest))
            ).flatMap(applyHCEResult -> {
                return logService().logM("finish apply hce token", applyHCEResult);
            });
    }

    /**
     * 禁用hce
     */
    default Result<ModelError, HceState> disableHce() {
        return logService().logM_("start disable hce state")
            .flatMap(v -> Session.currentUserCredential()
                .flatMap((credential) -> getHceRepo().disableHce(credential))
            ).flatMap(hceState -> {
                return logService().logM("finish disable hce state", hceState);
            });
    }

    /**
     * 获取秘钥
     */
    default Result<ModelError, TokenKey> replenishHce(LukSecret lukSecret) {
        return logService().logM_("start replenish hce TokenKey")
            .flatMap(v -> Session.currentUserCredential()
                .flatMap((credential) -> getHceRepo().replenishHce(credential,lukSecret))
            ).flatMap(tokenKey -> {
                return logService().logM("finish replenish hce TokenKey", tokenKey);
            });
    }

    /**
     * 获取风控
     */
    default Result<ModelError,IdentifyResult> getIdentifyHint(){
        // Unlike the other operations, nothing is logged here. A missing credential or a
        // repository failure is returned directly.
        return Session.currentUserCredential()
                .flatMap(credential -> getHceRepo().getIdentifyHint(credential));
    }

}

/*
 * Wraps each getFABRepo() call for the signed-in user's FAB, SVA, KYC, EID and passport flows in a
 * fixed sequence. It writes a start log entry through logService(), reads the credential from
 * Session, calls the repository, then logs the result. Because the steps are chained with flatMap,
 * a failure at any stage is returned as the method's ModelError, and the later steps, including
 * the finish log, do not run. Only updateFABStatus and createFABWithAddress log their input; every
 * other method logs a plain message with logM_ and ignores its value.
 */
package com.evdatro.android.payment.wallet.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.fab.ActiveSvaRsp;
import com.evdatro.android.payment.wallet.domain.values.fab.CheckUpgradeRsp;
import com.evdatro.android.payment.wallet.domain.values.fab.FABAddress;
import com.evdatro.android.payment.wallet.domain.values.fab.FABExsitResp;
import com.evdatro.android.payment.wallet.domain.values.fab.FABKycStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABPPTStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.fab.QueryStatusInfoRsp;
import com.evdatro.android.payment.wallet.domain.values.fab.SvaUpgradeRsp;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface FABService extends SupportServiceComponent {
    /**
     * The value from logM_ is dropped. The finish step works because logM yields a Result of the
     * same type as the response it logs, so that Result becomes the method's return value; the
     * other parameterless methods follow this same shape.
     */
    default Result<ModelError, QueryStatusInfoRsp> queryStatusInfo() {
        return logService().logM_("start query status info...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().queryStatusInfo(userCredential))
                .flatMap(rsp -> logService().logM("finish query status info", rsp));
    }

    default Result<ModelError, ActiveSvaRsp> activeSva() {
        return logService().logM_("start active sva...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().activeSva(userCredential))
                .flatMap(rsp -> logService().logM("finish active sva", rsp));
    }

    default Result<ModelError, CheckUpgradeRsp> checkUpgrade() {
        return logService().logM_("start checkUpgrade...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().checkUpgrade(userCredential))
                .flatMap(rsp -> logService().logM("finish checkUpgrade", rsp));
    }

    default Result<ModelError, SvaUpgradeRsp> svaUpgrade() {
        return logService().logM_("start svaUpgrade...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().svaUpgrade(userCredential))
                .flatMap(rsp -> logService().logM("finish svaUpgrade", rsp));
    }

    /**
     * The status sent to the repository is the value produced by logM, not the original parameter.
     * The credential lookup is nested inside that lambda so loggedStatus stays in scope. Because
     * the start entry is written before the session is read, it is logged even when no credential
     * is available. recordId is forwarded unchanged.
     */
    default Result<ModelError, FABResult> updateFABStatus(FABStatus status, String recordId) {
        return logService().logM("start update fab status", status)
                .flatMap(loggedStatus -> Session.currentUserCredential()
                        .flatMap(userCredential -> getFABRepo().updateFABStatus(userCredential, loggedStatus, recordId)))
                .flatMap(result -> logService().logM("finish update fab status", result));
    }

    default Result<ModelError, FABResult> createFAB() {
        return logService().logM_("start create fab card...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().createFAB(userCredential))
                .flatMap(result -> logService().logM("finish create fab card", result));
    }

    default Result<ModelError, FABResult> renewEID() {
        return logService().logM_("start renew eid...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().renewEID(userCredential))
                .flatMap(result -> logService().logM("finish renew eid", result));
    }

    default Result<ModelError, FABResult> upgradePP() {
        return logService().logM_("start upgrade passport...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().upgradePP(userCredential))
                .flatMap(result -> logService().logM("finish upgrade passport...", result));
    }

    /**
     * Unlike updateFABStatus, the repository receives the original address parameter;
     * loggedAddress from logM only orders the call after the start log.
     */
    default Result<ModelError, FABResult> createFABWithAddress(FABAddress address) {
        return logService().logM("start create fab with address", address)
                .flatMap(loggedAddress -> Session.currentUserCredential()
                        .flatMap(userCredential -> getFABRepo().createFABWithAddress(userCredential, address)))
                .flatMap(result -> logService().logM("finish create fab with address", result));
    }

    /**
     * The repository method behind this is kycInfoHasChanged, and queryPPTNeedUpgrade below maps
     * to pptNeedUpgrade, so the names differ between layers.
     */
    default Result<ModelError, FABKycStatus> queryKYCHasChanged() {
        return logService().logM_("start query kyc has changed...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().kycInfoHasChanged(userCredential))
                .flatMap(status -> logService().logM("finish query kyc has changed", status));
    }

    default Result<ModelError, FABPPTStatus> queryPPTNeedUpgrade() {
        return logService().logM_("start query ppt upgrade...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().pptNeedUpgrade(userCredential))
                .flatMap(status -> logService().logM("finish query ppt upgrade", status));
    }

    default Result<ModelError, KYCResult> queryKycResult() {
        return logService().logM_("start query kyc result...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().queryKYCResult(userCredential))
                .flatMap(result -> logService().logM("finish query kyc result", result));
    }

    /**
     * channelCode is forwarded unchanged to queryIsSvaExist. It appears in neither log entry,
     * which carry only the fixed message and, at the end, the response.
     */
    default Result<ModelError, FABExsitResp> queryIsSvaExist(String channelCode) {
        return logService().logM_("start queryIsSvaExist...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().queryIsSvaExist(userCredential, channelCode))
                .flatMap(rsp -> logService().logM("finish queryIsSvaExist", rsp));
    }

    /**
     * type is forwarded unchanged to identityItemQuery. The returned IdentifyHint comes from the
     * rskidf common domain package rather than the fab values package.
     */
    default Result<ModelError, IdentifyHint> identityItemQuery(String type) {
        return logService().logM_("start identityItemQuery...")
                .flatMap(notObj -> Session.currentUserCredential())
                .flatMap(userCredential -> getFABRepo().identityItemQuery(userCredential, type))
                .flatMap(rsp -> logService().logM("finish identityItemQuery", rsp));
    }
}

package com.evdatro.android.payment.wallet.domain.repo;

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
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/**
 * FAB and SVA account calls for the signed-in user. Each call takes the user's credential and
 * returns the server's result or a ModelError.
 */
public interface FABRepo {

    /**
     * Returns the identity hint for the item named by queryIdentityItem.
     */
    Result<ModelError, IdentifyHint> identityItemQuery(UserCredential credential, String queryIdentityItem);

    /**
     * Check whether the user has an existing PPT that needs upgrading
     */
    Result<ModelError, FABPPTStatus> pptNeedUpgrade(UserCredential credential);

    /**
     * PPT upgrades FAB
     */
    Result<ModelError, FABResult> upgradePP(UserCredential credential);


    /**
     * Query SVA corresponding to PPT
     */
    Result<ModelError, CheckUpgradeRsp> checkUpgrade(UserCredential userCredential);

    /**
     * Upgrade SVA
     */
    Result<ModelError, SvaUpgradeRsp> svaUpgrade(UserCredential credential);

    /**
     * Activate SVA
     */
    Result<ModelError, ActiveSvaRsp> activeSva(UserCredential credential);

    /**
     * Check whether the corresponding FAB information exists based on SVA
     */
    Result<ModelError, FABExsitResp> queryIsSvaExist(UserCredential credential, String svaId);


    /**
     * Takes only the credential and returns the user's status info as QueryStatusInfoRsp.
     */
    Result<ModelError, QueryStatusInfoRsp> queryStatusInfo(UserCredential credential);

    /**
     * query KYC
     */
    Result<ModelError, KYCResult> queryKYCResult(UserCredential credential);

    /**
     * Check whether the KYC info has changed
     */
    Result<ModelError, FABKycStatus> kycInfoHasChanged(UserCredential credential);

    /**
     * Activate user FAB account
     */
    Result<ModelError, FABResult> createFAB(UserCredential credential);

    /**
     * Takes only the credential and returns the same FABResult type as createFAB and upgradePP.
     */
    Result<ModelError, FABResult> renewEID(UserCredential credential);

    /**
     * Create the user's FAB account with an address
     */
    Result<ModelError, FABResult> createFABWithAddress(UserCredential userCredential, FABAddress fabAddress);

    /**
     * Update the user's FAB status
     */
    Result<ModelError, FABResult> updateFABStatus(UserCredential userCredential, FABStatus targetFabStatus, String reason);
}

/*
 * Implements FABRepo without any network access: the methods that build a result do so in memory
 * from fixed values and wrap it with Result.lift, and none of them reads the credential it is
 * given. No state is kept between calls, so each call returns the same fixed values whatever the
 * call order. A status change made through updateFABStatus is therefore never seen by later
 * queries such as queryStatusInfo.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.repo.FABRepo;
import com.evdatro.android.payment.wallet.domain.values.fab.ActiveSvaRsp;
import com.evdatro.android.payment.wallet.domain.values.fab.CheckUpgradeRsp;
import com.evdatro.android.payment.wallet.domain.values.fab.FABAddress;
import com.evdatro.android.payment.wallet.domain.values.fab.FABExsitResp;
import com.evdatro.android.payment.wallet.domain.values.fab.FABKycStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABPPTStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.FABResult;
import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.domain.values.fab.KYCResult;
import com.evdatro.android.payment.wallet.domain.values.fab.KycInfo;
import com.evdatro.android.payment.wallet.domain.values.fab.PassportInfo;
import com.evdatro.android.payment.wallet.domain.values.fab.QueryStatusInfoRsp;
import com.evdatro.android.payment.wallet.domain.values.fab.SvaUpgradeRsp;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class MockFABRepoImpl implements FABRepo {
    /**
     * Returns a freshly constructed QueryStatusInfoRsp, so its fields hold only what the
     * no-argument constructor sets.
     */
    @Override
    public Result<ModelError, QueryStatusInfoRsp> queryStatusInfo(UserCredential userCredential) {
        return Result.lift(new QueryStatusInfoRsp());
    }

    /**
     * The only result here that reflects its input: the state of the given fabStatus is copied
     * into the FABResult, so passing FABStatus.A yields the same field values createFAB returns.
     * ticketId is ignored, and a null fabStatus throws when .state is read.
     */
    @Override
    public Result<ModelError, FABResult> updateFABStatus(UserCredential userCredential, FABStatus fabStatus, String ticketId) {
        return Result.lift(new FABResult("1234567890000000", fabStatus.state
                , false, "Eid", "A"));
    }

    /**
     * createFAB, createFABWithAddress, renewEID and upgradePP all return the same fixed FABResult
     * carrying FABStatus.A's state, whatever address or credential is passed.
     */
    @Override
    public Result<ModelError, FABResult> createFAB(UserCredential userCredential) {
        return Result.lift(new FABResult("1234567890000000", FABStatus.A.state
                , false, "Eid", "A"));
    }

    @Override
    public Result<ModelError, FABResult> createFABWithAddress(UserCredential userCredential, FABAddress fabAddress) {
        return Result.lift(new FABResult("1234567890000000", FABStatus.A.state
                , false, "Eid", "A"));
    }

    @Override
    public Result<ModelError, FABResult> renewEID(UserCredential userCredential) {
        return Result.lift(new FABResult("1234567890000000", FABStatus.A.state
                , false, "Eid", "A"));
    }

    @Override
    public Result<ModelError, FABResult> upgradePP(UserCredential userCredential) {
        return Result.lift(new FABResult("1234567890000000", FABStatus.A.state
                , false, "Eid", "A"));
    }

    /**
     * Always reports the KYC information as changed, while pptNeedUpgrade below always reports
     * that no upgrade is needed.
     */
    @Override
    public Result<ModelError, FABKycStatus> kycInfoHasChanged(UserCredential credential) {
        return Result.lift(new FABKycStatus(true));
    }

    @Override
    public Result<ModelError, FABPPTStatus> pptNeedUpgrade(UserCredential credential) {
        return Result.lift(new FABPPTStatus(false));
    }

    /**
     * Builds the KYCResult field by field: a KycInfo and a PassportInfo are created, given the
     * status strings "NON_KYC" and "NON", and attached along with a fixed memberId; any other
     * fields keep their defaults.
     */
    @Override
    public Result<ModelError, KYCResult> queryKYCResult(UserCredential credential) {
        KYCResult result = new KYCResult();
        KycInfo kycInfo = new KycInfo();
        kycInfo.kycStatus = "NON_KYC";
        result.memberId = "123456789";
        result.kycInfo = kycInfo;
        PassportInfo passportInfo = new PassportInfo();
        passportInfo.passportStatus = "NON";
        result.passportInfo = passportInfo;
        return Result.lift(result);
    }

    @Override
    public Result<ModelError, ActiveSvaRsp> activeSva(UserCredential userCredential) {
        return null;
    }

    @Override
    public Result<ModelError, CheckUpgradeRsp> checkUpgrade(UserCredential userCredential) {
        return null;
    }

    @Override
    public Result<ModelError, IdentifyHint> identityItemQuery(UserCredential userCredential, String idNumber) {
        return null;
    }

    @Override
    public Result<ModelError, FABExsitResp> queryIsSvaExist(UserCredential credential, String pin) {
        return null;
    }

    @Override
    public Result<ModelError, SvaUpgradeRsp> svaUpgrade(UserCredential userCredential) {
        return null;
    }
}

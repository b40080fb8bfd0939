/*
 * Implements FABRepo by sending each operation to its own authenticated CGS endpoint, with
 * userCredential.value as the auth argument. Every method follows the same pipeline: build a
 * request with a parameter map (empty unless the operation has inputs), call CGS.authCall with the
 * expected response class, take the body out with safeGetBody, and convert any error from either
 * step with ModelError.fromNetworkError. No state is kept, so the methods can be called in any
 * order. A null credential throws at .value rather than becoming a ModelError.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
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
import com.evdatro.android.payment.wallet.domain.values.fab.QueryStatusInfoRsp;
import com.evdatro.android.payment.wallet.domain.values.fab.SvaUpgradeRsp;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class RemoteFABRepoImpl implements FABRepo {
    /**
     * The /personal/sva endpoints take no inputs. An empty HashMap is still passed, so the request
     * carries an empty parameter map instead of using the endpoint-only CGSRequest.with overload.
     */
    @Override
    public Result<ModelError, QueryStatusInfoRsp> queryStatusInfo(UserCredential userCredential) {
        // safeGetBody is chained before mapLeft, so a failure from safeGetBody shares the network
        // error type and is converted by the same fromNetworkError call as a failed request.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/sva/query-status-info"), new HashMap<>()),
                userCredential.value,
                QueryStatusInfoRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    /**
     * activeSva, checkUpgrade and svaUpgrade have the same shape as queryStatusInfo and differ
     * only in endpoint path and response class.
     */
    @Override
    public Result<ModelError, ActiveSvaRsp> activeSva(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/sva/active"), new HashMap<>()),
                userCredential.value,
                ActiveSvaRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, CheckUpgradeRsp> checkUpgrade(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/sva/check-upgrade"), new HashMap<>()),
                userCredential.value,
                CheckUpgradeRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, SvaUpgradeRsp> svaUpgrade(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/sva/upgrade"), new HashMap<>()),
                userCredential.value,
                SvaUpgradeRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    /**
     * Sends the status's state value under "svaStatus" and ticketId under "cisTicket"; a null
     * fabStatus throws when .state is read, before any request is made.
     */
    @Override
    public Result<ModelError, FABResult> updateFABStatus(UserCredential userCredential, FABStatus fabStatus, String ticketId) {
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("svaStatus", fabStatus.state);
        tmp.put("cisTicket", ticketId);
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/svaStatusUpdate"), tmp),
                userCredential.value,
                FABResult.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);

    }

    /**
     * Same pipeline with an empty map; the response is parsed into the FABResult type shared with
     * updateFABStatus, createFABWithAddress, renewEID and upgradePP.
     */
    @Override
    public Result<ModelError, FABResult> createFAB(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/svaInfoAllocate"), new HashMap<>()),
                userCredential.value,
                FABResult.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);

    }

    /**
     * Copies the four address fields into the map under keys that must match the server exactly,
     * including the capitalized "BuildingName". Null fields are sent as null values, while a null
     * fabAddress throws before the call.
     */
    @Override
    public Result<ModelError, FABResult> createFABWithAddress(UserCredential userCredential, FABAddress fabAddress) {
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("apartmentNo", fabAddress.apartmentNo);
        tmp.put("BuildingName", fabAddress.BuildingName);
        tmp.put("area", fabAddress.area);
        tmp.put("city", fabAddress.city);
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/addressInfoSupply"), tmp),
                userCredential.value,
                FABResult.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);

    }

    @Override
    public Result<ModelError, FABResult> renewEID(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/svaDetailsInfoUpdate"), new HashMap<>()),
                userCredential.value,
                FABResult.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, FABResult> upgradePP(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/svaInfoUpgrade"), new HashMap<>()),
                userCredential.value,
                FABResult.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    /**
     * Both flag queries parse the body straight into small status objects: FABKycStatus here and
     * FABPPTStatus in pptNeedUpgrade.
     */
    @Override
    public Result<ModelError, FABKycStatus> kycInfoHasChanged(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/isKycInfoChanged"), new HashMap<>()),
                userCredential.value,
                FABKycStatus.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, FABPPTStatus> pptNeedUpgrade(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/isSvaUpgrade"), new HashMap<>()),
                userCredential.value,
                FABPPTStatus.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    /**
     * Although the method returns KYCResult, it posts to the verifyCenterInit endpoint; the body
     * is parsed directly into KYCResult with no further mapping.
     */
    @Override
    public Result<ModelError, KYCResult> queryKYCResult(UserCredential userCredential) {
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/kyc/verifyCenterInit"), new HashMap<>()),
                userCredential.value,
                KYCResult.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
    /**
     * The pin argument is sent under the key "idNo"; it is not validated here, so an empty or null
     * pin reaches the request as is.
     */
    @Override
    public Result<ModelError, FABExsitResp> queryIsSvaExist(UserCredential credential,String pin){
        Map<String, Object> tmp = new HashMap<>();
        tmp.put("idNo", pin);
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/isSvaExist"), tmp),
                credential.value,
                FABExsitResp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
    /**
     * The second argument is sent under "svaStatus", and the response is parsed into IdentifyHint
     * from the common identification package.
     */
    @Override
    public Result<ModelError, IdentifyHint> identityItemQuery(UserCredential credential,String svaStatus){

        Map<String, Object> tmp = new HashMap<>();
        tmp.put("svaStatus", svaStatus);
       return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/escrow/identityItemQuery"), tmp),
               credential.value,
               IdentifyHint.class)
               .flatMap(CGSResponse::safeGetBody)
               .mapLeft(ModelError::fromNetworkError);
    }
}

/*
 * Contract for the scan-to-login calls. scan submits a scanned auth pattern and decide submits a
 * decision for a token; each returns a BizError or the resulting interaction data.
 */
package com.evdatro.android.base.capacity.scan.domain.repo;

import com.evdatro.android.base.capacity.scan.model.Decision2;
import com.evdatro.android.base.capacity.scan.model.AuthorizationToken2;
import com.evdatro.android.base.capacity.scan.model.InteractionData2;
import com.evdatro.android.base.capacity.scan.domain.value.code.PBQRPattern;
import com.evdatro.lego.biz.common.error.BizError;
import com.uaepay.rm.unbreakable.Result;

public interface Scan2LoginRepo {

    Result<BizError, InteractionData2> scan(PBQRPattern.AuthPattern authPattern);

    /**
     * The token carries the qrCode that this request sends back.
     */
    Result<BizError, InteractionData2> decide(Decision2 decision, AuthorizationToken2 token);

}

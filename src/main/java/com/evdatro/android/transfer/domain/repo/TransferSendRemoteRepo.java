/*
 * Remote port for the sender side of a transfer; each call carries the user's credential and
 * returns a Result with a ModelError on failure. transferInit sends the payee's identity, checkPwd
 * reports the payment password state, and transferCoverQuery and commonExchange fetch covers and
 * exchange data, while transferSubmit and scanTransfer both send a PayTransferSubmitRequest.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.cover.CoverPoly;
import com.evdatro.android.transfer.domain.entity.cover.TransferCoverReq;
import com.evdatro.android.transfer.domain.entity.transfer.CommonExchangeBean;
import com.evdatro.android.transfer.domain.entity.transfer.CommonExchangeRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferCheckPwdBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferInitBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferInitRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferSubmitBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferSubmitRequest;
import com.evdatro.android.unbreakable.Result;
import java.util.Map;

public interface TransferSendRemoteRepo {

    Result<ModelError, PayTransferInitBean> transferInit(UserCredential userCredential, PayTransferInitRequest transferInitRequest);

    Result<ModelError, PayTransferSubmitBean> transferSubmit(UserCredential userCredential, PayTransferSubmitRequest payTransferSubmitRequest);

    /**
     * Takes and returns the same types as transferSubmit, so one request builder and one result
     * handler serve both calls.
     */
    Result<ModelError, PayTransferSubmitBean> scanTransfer(UserCredential userCredential, PayTransferSubmitRequest payTransferSubmitRequest);

    Result<ModelError, CommonExchangeBean> commonExchange(UserCredential userCredential, CommonExchangeRequest request);

    /**
     * Each String key maps to one CoverPoly, so callers pick the covers for a currency by its key.
     */
    Result<ModelError, Map<String, CoverPoly>> transferCoverQuery(UserCredential userCredential, TransferCoverReq req);

    /**
     * Needs only the credential, so it can run before any transfer request is built.
     */
    Result<ModelError, PayTransferCheckPwdBean> checkPwd(UserCredential userCredential);
}

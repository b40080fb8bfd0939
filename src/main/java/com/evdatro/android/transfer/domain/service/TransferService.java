/*
 * Entry points for account transfers, receipts, password checks, currency exchange, cover lookups
 * and QR parsing. Every method fetches the session credential and passes it with the caller's
 * arguments to a repository. transferSendRemoteRepo handles the sending side,
 * transferReceiveRemoteRepo handles receipt, query and reject, and transferQrCodeRepo handles QR
 * parsing. Most methods first log their own name through logService().logM_, while
 * transferCoverQuery and parseQrCode skip that step. Each later flatMap step needs the earlier
 * success value, so a failed log or credential step returns its ModelError without reaching the
 * repository.
 */
package com.evdatro.android.transfer.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.transfer.domain.entity.cover.CoverPoly;
import com.evdatro.android.transfer.domain.entity.cover.TransferCoverReq;
import com.evdatro.android.transfer.domain.entity.transfer.CashDeskUnityParsingBean;
import com.evdatro.android.transfer.domain.entity.transfer.CommonExchangeBean;
import com.evdatro.android.transfer.domain.entity.transfer.CommonExchangeRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferCheckPwdBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferInitBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferInitRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferReceiveRequest;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferReceiveResultBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferSubmitBean;
import com.evdatro.android.transfer.domain.entity.transfer.PayTransferSubmitRequest;
import com.evdatro.android.unbreakable.Result;

import java.util.Map;

public interface TransferService extends ServiceComponentSupport {


    /**
     * transfer send init
     */
    default Result<ModelError, PayTransferInitBean> transferSendInit(PayTransferInitRequest req) {
        // The value from the log step is ignored; it only gates the credential step.
        return logService().logM_("transferSendInit")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> transferSendRemoteRepo().transferInit(credential, req));
    }

    /**
     * transfer submit
     */
    default Result<ModelError, PayTransferSubmitBean> transferSubmit(PayTransferSubmitRequest request) {
        // Sends the caller's request unchanged; unlike the mobile submit path, no field is
        // encrypted here.
        return logService().logM_("transferSubmit")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> transferSendRemoteRepo().transferSubmit(credential, request));
    }

    /**
     * scan transfer
     */
    default Result<ModelError, PayTransferSubmitBean> scanTransfer(PayTransferSubmitRequest request) {
        // Same chain as transferSubmit with the same request type, but it calls the repository's
        // scanTransfer operation.
        return logService().logM_("scanTransfer")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> transferSendRemoteRepo().scanTransfer(credential, request));
    }


    /**
     * transfer receipt money
     */
    default Result<ModelError, PayTransferReceiveResultBean> transferReceipt(PayTransferReceiveRequest request,
                                                                             String outReceiptNo, String outRejectNo) {
        // outReceiptNo and outRejectNo go to the repository next to the request object without
        // being copied into it; one presenter path passes empty strings for both.
        return logService().logM_("transferReceipt")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> transferReceiveRemoteRepo().transferReceipt(credential, request,
                outReceiptNo, outRejectNo));
    }
    /**
     * Looks up a received transfer by trade number alone, with no request object.
     */
    default Result<ModelError, PayTransferReceiveResultBean> transferQuery(String outTradeNo) {
        return logService().logM_("transferQuery")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> transferReceiveRemoteRepo().transferQuery(credential, outTradeNo));
    }
    /**
     * reject transfer money
     */
    default Result<ModelError, PayTransferReceiveResultBean> transferReject(PayTransferReceiveRequest request,
                                                                            String outTradeNo, String outRejectNo) {
        // Both numbers are passed as separate arguments, although the receive presenter also sets
        // them on the request.
        return logService().logM_("transferReject")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> transferReceiveRemoteRepo().transferReject(credential, request,
                outTradeNo, outRejectNo));
    }

    /**
     * check pwd
     */
    default Result<ModelError, PayTransferCheckPwdBean> checkPwd() {
        // Takes no arguments; only the credential is sent, and the payment presenter reads the
        // lock and set flags of the result.
        return logService().logM_("checkPwd")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> transferSendRemoteRepo().checkPwd(credential));
    }

    /**
     * common exchange request
     */
    default Result<ModelError, CommonExchangeBean> commonExchange(CommonExchangeRequest request) {
        // Same log, credential and repository chain as the other send-side calls, returning the
        // exchange bean.
        return logService().logM_("commonExchange")
            .flatMap(nothing -> Session.currentUserCredential())
            .flatMap(credential -> transferSendRemoteRepo().commonExchange(credential, request));
    }

    /**
     * transfer cover query
     */
    default Result<ModelError, Map<String, CoverPoly>> transferCoverQuery(TransferCoverReq request) {
        // Starts straight from the session credential with no log step; the result maps string
        // keys to CoverPoly entries.
        return Session.currentUserCredential()
            .flatMap(credential -> transferSendRemoteRepo().transferCoverQuery(credential, request));
    }
    default Result<ModelError, CashDeskUnityParsingBean> parseQrCode(String qrCodeStr) {
        // The QR text goes to transferQrCodeRepo as given, with no log step.
        return Session.currentUserCredential()
                .flatMap(credential -> transferQrCodeRepo().parseQrCode(credential, qrCodeStr));
    }

}

/*
 * Gives Java callers typed remittance calls. Each call either goes through a few native functions
 * in the hundun_android library or through UniversalApi.post with a fixed endpoint path. Each
 * bridge method packs its arguments into a request object, usually a fresh HashMap keyed by field
 * name. It then turns the raw HundunResult into an ApiResult of the named response class.
 * Native-backed methods hand the String from Request.create to a private native method, while
 * path-backed methods hand the body and path to CommonRequest.create. The bridge keeps no fields,
 * so steps are linked only by strings callers pass in, such as remittanceToken, orderNo and
 * identifyTicket.
 */
package com.evdatro.android.hundun.api;

import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.cms.CmsCountryInformation;
import com.evdatro.android.hundun.dto.remittance.ActivateAccountResp;
import com.evdatro.android.hundun.dto.remittance.CheckUserMobileResp;
import com.evdatro.android.hundun.dto.remittance.ConfirmRemittanceResp;
import com.evdatro.android.hundun.dto.remittance.InitRemittanceInfoRequest;
import com.evdatro.android.hundun.dto.remittance.InitRemittanceInfoResp;
import com.evdatro.android.hundun.dto.remittance.QueryRecipientInfoResp;
import com.evdatro.android.hundun.dto.remittance.QueryRecipientsRequirementsRequest;
import com.evdatro.android.hundun.dto.remittance.QueryRecipientsRequirementsResp;
import com.evdatro.android.hundun.dto.remittance.QueryRemittanceByTokenResp;
import com.evdatro.android.hundun.dto.remittance.QueryRemittanceRequirementsResp;
import com.evdatro.android.hundun.dto.remittance.QueryRemittanceStatusResp;
import com.evdatro.android.hundun.dto.remittance.QueryServiceTypeResp;
import com.evdatro.android.hundun.dto.remittance.QuerySimpleRecipientsResp;
import com.evdatro.android.hundun.dto.remittance.QuerySubOptionResp;
import com.evdatro.android.hundun.dto.remittance.QueryTermsAndConditionsResp;
import com.evdatro.android.hundun.dto.remittance.QueryTransactionModeResp;
import com.evdatro.android.hundun.dto.remittance.RemittanceCurrency;
import com.evdatro.android.hundun.dto.remittance.RemittanceCurrencyList;
import com.evdatro.android.hundun.dto.remittance.RemittanceInit;
import com.evdatro.android.hundun.dto.remittance.RemittanceTryCalculate;
import com.evdatro.android.hundun.dto.remittance.RemittanceValidateRecipient;
import com.evdatro.android.hundun.dto.remittance.SendReceiptsResp;
import com.evdatro.android.hundun.dto.remittance.ValidateRecipientResp;
import com.evdatro.android.hundun.dto.remittance.ValidateRecipientRespRequest;
import com.evdatro.android.hundun.dto.remittance.ValidateRemittanceInfo;
import com.evdatro.android.hundun.dto.remittance.ValidateRemittanceRequest;
import com.evdatro.android.hundun.dto.remittance.ValidateRemittanceResp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemittanceApi {
    /**
     * Shared entry point, assigned in the static block only after the native library loads; if
     * loading throws, class initialization fails and inst is never set.
     */
    public static final RemittanceApiBridge inst;

    static {
        // Must run before any native method below is called; using inst, or any bridge method that
        // calls back into RemittanceApi, first triggers this class's initialization.
        System.loadLibrary("hundun_android");
        inst = new RemittanceApiBridge();
    }

    /**
     * The outer class is only a holder for inst and the native declarations, so it is never
     * instantiated.
     */
    private RemittanceApi () { }


    /**
     * Stateless wrapper whose private constructor is called only from the static block, so callers
     * reach it through inst.
     */
    public static class RemittanceApiBridge {

        private RemittanceApiBridge () { }

        public ApiResult<RemittanceInit> remittanceInit() {
            // No request body: the native takes no arguments, and its String payload is parsed as
            // RemittanceInit.
            return RemittanceApi.remittanceInit().result(RemittanceInit.class);
        }

        public ApiResult<RemittanceValidateRecipient> checkUserRequirements(HundunAmount remittanceAmount, String toCurrency, String countryCode) {
            // A raw Map lets values of different types share one map. Request.create turns the
            // whole map into the String the native call takes. HashMap accepts null values, so a
            // null argument is still put under its key.
            Map map=new HashMap();
            map.put("remittanceAmount", remittanceAmount);
            map.put("toCurrency", toCurrency);
            map.put("countryCode", countryCode);
            return RemittanceApi.checkUserRequirements(Request.create(map)).result(RemittanceValidateRecipient.class);
        }


        public ApiResult<CheckUserMobileResp> checkUserAccount() {
            // Passing null as the body sends only the path; this and the other path-based calls
            // never use the natives declared below.
            return UniversalApi.post(CommonRequest.create(null,"/remittance/aae/v1/auth/check-user-account")).result(CheckUserMobileResp.class);
        }

        public ApiResult<RemittanceTryCalculate> tryCalculate(HundunAmount amount, String toCurrency, RemittanceCurrency currency) {
            Map map=new HashMap();
            map.put("amount", amount);
            map.put("toCurrency", toCurrency);
            map.put("currency", currency);
            // currency.countryCode is copied to the top level beside the full currency object, so
            // a null currency throws NullPointerException here before any request is made.
            map.put("countryCode", currency.countryCode);
            return RemittanceApi.tryCalculate(Request.create(map)).result(RemittanceTryCalculate.class);
        }


        public ApiResult<ActivateAccountResp> activateAccount(String identifyTicket) {
            Map map=new HashMap();
            map.put("identifyTicket", identifyTicket);
            return RemittanceApi.activateAccount(Request.create(map)).result(ActivateAccountResp.class);
        }

        public ApiResult<RemittanceCurrencyList> queryAllCountryList(String keyword) {
            Map map=new HashMap();
            // The channel list is always the single value "AAE", whatever keyword is given.
            map.put("supportChannelList", Collections.singletonList("AAE"));
            // TextUtils.isEmpty is true for both null and "", so in either case the keyword key is
            // left out of the map rather than sent empty; a keyword such as "ng" is put under the
            // key keyword.
            if (!TextUtils.isEmpty(keyword)) {
                map.put("keyword",keyword);
            }
            return RemittanceApi.queryAllCountryList(Request.create(map)).result(RemittanceCurrencyList.class);
        }


        public ApiResult<QueryTransactionModeResp> queryTransactionMode() {
            return UniversalApi.post(CommonRequest.create(null,"/remittance/aae/v1/auth/query-transaction-mode")).result(QueryTransactionModeResp.class);
        }

        public ApiResult<QueryTransactionModeResp> queryBankList(String countryCode,String transactionMode) {
            Map map=new HashMap();
            map.put("countryCode",countryCode);
            map.put("transactionMode",transactionMode);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/query-bank-list")).result(QueryTransactionModeResp.class);
        }


        public ApiResult<QueryServiceTypeResp> queryServiceType(String transactionMode,String bankId) {
            Map map=new HashMap();
            map.put("transactionMode",transactionMode);
            map.put("bankId",bankId);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/query-service-type")).result(QueryServiceTypeResp.class);
        }


        public ApiResult<QueryRecipientsRequirementsResp> queryRecipientsRequirements(QueryRecipientsRequirementsRequest request) {
            // Unlike the map-based methods, the caller's request object is passed unchanged to
            // CommonRequest.create as the body.
            return UniversalApi.post(CommonRequest.create(request,"/remittance/aae/v1/auth/query-recipients-requirements")).result(QueryRecipientsRequirementsResp.class);
        }

        public ApiResult<ValidateRecipientResp> validateRecipient(ValidateRecipientRespRequest request) {
            return UniversalApi.post(CommonRequest.create(request,"/remittance/aae/v1/auth/validate-recipient")).result(ValidateRecipientResp.class);

        }

        public ApiResult<HundunVoid> addRecipient(String validatedToken,String identifyTicket) {
            Map map=new HashMap();
            map.put("validatedToken",validatedToken);
            map.put("identifyTicket",identifyTicket);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/add-recipient")).result(HundunVoid.class);

        }

        public ApiResult<QuerySimpleRecipientsResp> querySimpleRecipients( String currencyCode,String nextRecord) {
            Map map=new HashMap();
            map.put("currencyCode",currencyCode);
            // Both keys are put even when an argument is null, because HashMap keeps null values;
            // how such entries are serialized is left to CommonRequest.
            map.put("nextRecord",nextRecord);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/query-simple-recipients")).result(QuerySimpleRecipientsResp.class);
        }

        public ApiResult<QueryRecipientInfoResp> queryRecipientInfo( String countryCode,String serviceType,String recipientId) {
            Map map=new HashMap();
            map.put("countryCode",countryCode);
            map.put("serviceType",serviceType);
            map.put("recipientId",recipientId);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/query-recipient-info")).result(QueryRecipientInfoResp.class);
        }

        public ApiResult<InitRemittanceInfoResp> initRemittanceInfo(InitRemittanceInfoRequest request) {
            // Backed by the native transferInit despite the different name, with the caller's
            // request object passed straight to Request.create.
            return RemittanceApi.transferInit(Request.create(request)).result(InitRemittanceInfoResp.class);

        }

        public ApiResult<ValidateRemittanceInfo> validateRemittanceInfo(String remittanceToken) {
            Map map=new HashMap();
            map.put("remittanceToken",remittanceToken);
            // Calls the native transferValidateRecipient, not the validate-remittance path used by
            // validateRemittance below; the two differ in request shape and response class.
            return RemittanceApi.transferValidateRecipient(Request.create(map)).result(ValidateRemittanceInfo.class);

        }

        public ApiResult<QueryRemittanceRequirementsResp> queryRemittanceRequirements(String remittanceToken) {
            Map map=new HashMap();
            map.put("remittanceToken",remittanceToken);
            // Same single-key remittanceToken body as the previous method, routed to the native
            // transferQueryRequirements.
            return RemittanceApi.transferQueryRequirements(Request.create(map)).result(QueryRemittanceRequirementsResp.class);
        }

        public ApiResult<QuerySubOptionResp> querySubOption(String eventParam, String purposeId) {
            Map map=new HashMap();
            map.put("eventParam",eventParam);
            map.put("purposeId",purposeId);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/query-sub-option")).result(QuerySubOptionResp.class);
        }

        public ApiResult<ValidateRemittanceResp> validateRemittance(ValidateRemittanceRequest request) {
            // Path-based counterpart to the native validateRemittanceInfo, taking a full request
            // object instead of a token.
            return UniversalApi.post(CommonRequest.create(request,"/remittance/aae/v1/auth/validate-remittance")).result(ValidateRemittanceResp.class);
        }

        public ApiResult<QueryRemittanceByTokenResp> queryRemittanceByToken(String remittanceToken) {
            Map map=new HashMap();
            map.put("remittanceToken",remittanceToken);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/query-remittance-by-token")).result(QueryRemittanceByTokenResp.class);
        }


        /**
         * Same single-key remittanceToken body as queryRemittanceByToken, but posted to the
         * confirm-remittance path.
         */
        public ApiResult<ConfirmRemittanceResp> confirmRemittance(String remittanceToken) {
            Map map=new HashMap();
            map.put("remittanceToken",remittanceToken);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/confirm-remittance")).result(ConfirmRemittanceResp.class);
        }

        public ApiResult<QueryRemittanceStatusResp> queryRemittanceStatus(String orderNo) {
            Map map=new HashMap();
            map.put("orderNo",orderNo);
            // Keyed by orderNo rather than remittanceToken.
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/query-remittance-status")).result(QueryRemittanceStatusResp.class);
        }

        public ApiResult<SendReceiptsResp> queryRemittanceUserEmail() {
            // Parses into SendReceiptsResp, the same class that sendReceipts uses, and sends no
            // body.
            return UniversalApi.post(CommonRequest.create(null,"/remittance/aae/v1/auth/query-remittance-user-email")).result(SendReceiptsResp.class);
        }

        public ApiResult<SendReceiptsResp> sendReceipts (String email,String identifyTicket,String orderNo) {
            Map map=new HashMap();
            map.put("email",email);
            map.put("identifyTicket",identifyTicket);
            map.put("orderNo",orderNo);
            // The method is named sendReceipts but posts to the send-invoice path.
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/send-invoice")).result(SendReceiptsResp.class);
        }

        public ApiResult<QueryTermsAndConditionsResp> queryTermsAndConditions(String p) {
            Map map=new HashMap();
            map.put("p",p);
            return UniversalApi.post(CommonRequest.create(map,"/remittance/aae/v1/auth/query-terms-and-conditions")).result(QueryTermsAndConditionsResp.class);
        }


        public ApiResult<CmsCountryInformation> queryRegionCode(String countryCode) {
            Map map=new HashMap();
            map.put("countryCode",countryCode);
            // The only call here on the basic/v1/unauth prefix; every other path-based method in
            // this class uses remittance/aae/v1/auth.
            return UniversalApi.post(CommonRequest.create(map,"/remittance/basic/v1/unauth/query-region-code")).result(CmsCountryInformation.class);
        }

    }




    /**
     * Each native returns a raw String payload or an error and is bound from the library loaded in
     * the static block; being private, it is reached only through the bridge.
     */
    private static native HundunResult<HundunError, String> remittanceInit();

    private static native HundunResult<HundunError, String> checkUserRequirements(String request);

    private static native HundunResult<HundunError, String> tryCalculate(String req);

    private static native HundunResult<HundunError, String> activateAccount(String request);

    private static native HundunResult<HundunError, String> queryAllCountryList(String request);

    /**
     * transferInit, transferValidateRecipient and transferQueryRequirements back
     * initRemittanceInfo, validateRemittanceInfo and queryRemittanceRequirements respectively.
     */
    private static native HundunResult<HundunError, String> transferInit(String request);

    private static native HundunResult<HundunError, String> transferValidateRecipient(String request);

    private static native HundunResult<HundunError, String> transferQueryRequirements(String initRemittanceInfoRequest);



}

/*
 * Wraps the bank-account and bank-transfer calls of the SDK as a singleton. Most operations come
 * in two overloads that reach the same native function. The deprecated overload forwards the
 * caller's own JSON through Request.createString and returns the reply as a JSON string through
 * resultJson. The typed overload builds a request DTO from its arguments, serializes it with
 * Request.create and maps the reply with result(Class). queryRealInfo is the exception: it goes
 * through UniversalApi.post with a fixed path instead of a native function of this class.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.CommonRequest;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.bank.AddBankAccountReq;
import com.evdatro.android.hundun.dto.bank.BankAccountResp;
import com.evdatro.android.hundun.dto.bank.BankInfoBean;
import com.evdatro.android.hundun.dto.bank.BankListResp;
import com.evdatro.android.hundun.dto.bank.CalculateFeeReq;
import com.evdatro.android.hundun.dto.bank.CalculateFeeResp;
import com.evdatro.android.hundun.dto.bank.DeleteAccountAdvanceReq;
import com.evdatro.android.hundun.dto.bank.DeleteAccountAdvanceResp;
import com.evdatro.android.hundun.dto.bank.DeleteBankAccountReq;
import com.evdatro.android.hundun.dto.bank.DeleteBankAccountResp;
import com.evdatro.android.hundun.dto.bank.IbanCheckReq;
import com.evdatro.android.hundun.dto.bank.RealNameBean;
import com.evdatro.android.hundun.dto.bank.SetNicknameReq;
import com.evdatro.android.hundun.dto.bank.Transfer2AccountSubmitReq;
import com.evdatro.android.hundun.dto.bank.Transfer2BankInitReq;
import com.evdatro.android.hundun.dto.bank.TransferHistoryReq;
import com.evdatro.android.hundun.dto.bank.TransferHistoryResp;
import com.evdatro.android.hundun.dto.bank.TransferInitData;
import com.evdatro.android.hundun.dto.bank.TransferSubmitData;
import com.evdatro.android.hundun.dto.bank.UpdateAddressReq;

public final class BankApi {

    /**
     * Shared instance; the constructor is private, so no other instance is created here.
     */
    public static BankApi inst = new BankApi();

    static {
        // Loads the native library during class initialization, before any of the native methods
        // below can be called.
        System.loadLibrary("hundun_android");
    }

    private BankApi() {
    }

    @Deprecated
    public ApiResult<String> addAccount(String argsJson) {
        // Deprecated form: the caller's string goes through createString instead of being built
        // from a DTO, and the reply stays JSON. The typed overload below calls the same native
        // function.
        return naiveAddAccount(Request.createString(argsJson)).resultJson();
    }

    public ApiResult<BankAccountResp> addAccount(AddBankAccountReq req) {
        return naiveAddAccount(Request.create(req)).result(BankAccountResp.class);
    }

    @Deprecated
    public ApiResult<String> updateAccountAddress(String argsJson) {
        return naiveUpdateAccountAddress(Request.createString(argsJson)).resultJson();
    }

    public ApiResult<BankAccountResp> updateAccountAddress(UpdateAddressReq req) {
        return naiveUpdateAccountAddress(Request.create(req)).result(BankAccountResp.class);
    }

    @Deprecated
    public ApiResult<String> queryAccountList() {
        // queryAccountList and queryBankAccountList share naiveQueryAccountList. Only the
        // conversion differs: raw JSON here, BankListResp below.
        return naiveQueryAccountList().resultJson();
    }

    public ApiResult<BankListResp> queryBankAccountList() {
        return naiveQueryAccountList().result(BankListResp.class);
    }

    @Deprecated
    public ApiResult<HundunVoid> setNickName(String argsJson) {
        // Unlike the other deprecated methods, this one still maps to HundunVoid, because
        // naiveSetNickName returns a HundunVoid payload rather than a JSON string.
        return naiveSetNickName(Request.createString(argsJson)).result(HundunVoid.class);
    }

    public ApiResult<HundunVoid> setNickName(String accountId, String nickname) {
        // The two arguments are copied into one SetNicknameReq, so the native side receives them
        // as a single serialized object.
        SetNicknameReq req = new SetNicknameReq();
        req.accountId = accountId;
        req.nickname = nickname;
        return naiveSetNickName(Request.create(req)).result(HundunVoid.class);
    }

    @Deprecated
    public ApiResult<String> deleteAccount(String argsJson) {
        return naiveDeleteAccount(Request.createString(argsJson)).resultJson();
    }

    public ApiResult<DeleteBankAccountResp> deleteBankAccount(String accountId) {
        DeleteBankAccountReq req = new DeleteBankAccountReq();
        req.accountId = accountId;
        return naiveDeleteAccount(Request.create(req)).result(DeleteBankAccountResp.class);
    }

    @Deprecated
    public ApiResult<String> deleteAccountAdvance(String argsJson) {
        return naiveDeleteAccountAdvance(Request.createString(argsJson)).resultJson();
    }

    public ApiResult<DeleteAccountAdvanceResp> deleteAccountAdvance(String deleteToken, String identifyTicket) {
        // The token and the ticket are passed to the constructor in that order and sent together
        // in one request.
        DeleteAccountAdvanceReq req = new DeleteAccountAdvanceReq(deleteToken, identifyTicket);
        return naiveDeleteAccountAdvance(Request.create(req)).result(DeleteAccountAdvanceResp.class);
    }

    @Deprecated
    public ApiResult<String> bankInit(String argsJson) {
        return naiveBankInit(Request.createString(argsJson)).resultJson();
    }

    public ApiResult<TransferInitData> bankInit(String accountType, String currencyCode) {
        Transfer2BankInitReq req = new Transfer2BankInitReq(accountType, currencyCode);
        return naiveBankInit(Request.create(req)).result(TransferInitData.class);
    }

    @Deprecated
    public ApiResult<String> bankSubmit(String argsJson) {
        return naiveBankSubmit(Request.createString(argsJson)).resultJson();
    }

    /**
     * Both amounts are carried as HundunAmount objects and serialized together with the account id
     * in a single request.
     */
    public ApiResult<TransferSubmitData> bankSubmit(String accountId, HundunAmount orderAmount, HundunAmount receiveAmount) {
        Transfer2AccountSubmitReq req = new Transfer2AccountSubmitReq(accountId, orderAmount, receiveAmount);
        return naiveBankSubmit(Request.create(req)).result(TransferSubmitData.class);
    }

    @Deprecated
    public ApiResult<String> queryBankList(String argsJson) {
        return naiveQueryBankList(Request.createString(argsJson)).resultJson();
    }

    public ApiResult<TransferHistoryResp> queryBankList(TransferHistoryReq req) {
        return naiveQueryBankList(Request.create(req)).result(TransferHistoryResp.class);
    }

    @Deprecated
    public ApiResult<String> tryCalculateFee(String argsJson) {
        return naiveTryCalculateFee(Request.createString(argsJson)).resultJson();
    }

    public ApiResult<CalculateFeeResp> tryCalculateFee(HundunAmount orderAmount) {
        // Only orderAmount is set, so any other fields of CalculateFeeReq keep their defaults.
        CalculateFeeReq req = new CalculateFeeReq();
        req.orderAmount = orderAmount;
        return naiveTryCalculateFee(Request.create(req)).result(CalculateFeeResp.class);
    }

    @Deprecated
    public ApiResult<String> analyzeIban(String argsJson) {
        return naiveAnalyzeIban(Request.createString(argsJson)).resultJson();
    }

    /**
     * This method is named analyzeIbanCheck rather than overloading analyzeIban, because a second
     * analyzeIban(String) would clash with the deprecated form above.
     */
    public ApiResult<BankInfoBean> analyzeIbanCheck(String iban) {
        IbanCheckReq req = new IbanCheckReq();
        req.iban = iban;
        return naiveAnalyzeIban(Request.create(req)).result(BankInfoBean.class);
    }

    public ApiResult<RealNameBean> queryRealInfo() {
        // Uses the generic UniversalApi.post with a null first argument and a fixed path rather
        // than a native function of this class, then maps the reply to RealNameBean.
        return UniversalApi.post(CommonRequest.create(null, "/personal/common/v1/auth/query-real-info")).result(RealNameBean.class);
    }

    /**
     * Each native function takes the serialized request, if there is one, and returns a
     * HundunResult holding either a HundunError or the reply. Every function except
     * naiveSetNickName carries that reply as a string.
     */
    private static native HundunResult<HundunError, String> naiveAddAccount(String requestJson);

    private static native HundunResult<HundunError, String> naiveUpdateAccountAddress(String requestJson);

    private static native HundunResult<HundunError, String> naiveQueryAccountList();

    private static native HundunResult<HundunError, HundunVoid> naiveSetNickName(String requestJson);

    private static native HundunResult<HundunError, String> naiveDeleteAccount(String requestJson);

    private static native HundunResult<HundunError, String> naiveDeleteAccountAdvance(String requestJson);

    private static native HundunResult<HundunError, String> naiveBankInit(String requestJson);

    private static native HundunResult<HundunError, String> naiveBankSubmit(String requestJson);

    private static native HundunResult<HundunError, String> naiveQueryBankList(String requestJson);

    private static native HundunResult<HundunError, String> naiveTryCalculateFee(String requestJson);

    private static native HundunResult<HundunError, String> naiveAnalyzeIban(String requestJson);
}

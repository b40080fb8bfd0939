/*
 * Exposes the card-binding calls as a singleton. Almost every method serializes its argument with
 * Request.create, calls one static native function, and converts the HundunResult with
 * result(Class). When the payload is HundunVoid, it uses create() instead.
 * querySupportBindCardCategory is different: it reads a configuration entry through
 * HundunSDK.cmsApi and parses it locally with Gson, so it depends on that object rather than on
 * native code of this class.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.callback.NativeCallback;
import com.evdatro.android.hundun.dto.bindcard.BindCardAdvance;
import com.evdatro.android.hundun.dto.bindcard.BindCardAdvanceRequest;
import com.evdatro.android.hundun.dto.bindcard.BindCardContracts;
import com.evdatro.android.hundun.dto.bindcard.BindCardId;
import com.evdatro.android.hundun.dto.bindcard.BindCardIsNeedBillingAddress;
import com.evdatro.android.hundun.dto.bindcard.BindCardManager;
import com.evdatro.android.hundun.dto.bindcard.BindCardRequest;
import com.evdatro.android.hundun.dto.bindcard.BindCardSaveOcrInfoRequest;
import com.evdatro.android.hundun.dto.bindcard.BindCardStatus;
import com.evdatro.android.hundun.dto.bindcard.BindCardToolkitStatus;
import com.evdatro.android.hundun.dto.bindcard.BindCardTurnTookKitRequest;
import com.evdatro.android.hundun.dto.bindcard.BindCardUnbindAdvance;
import com.evdatro.android.hundun.dto.bindcard.BindCardUnbindAdvanceRequest;
import com.evdatro.android.hundun.dto.bindcard.BindCardUnbindResponse;
import com.evdatro.android.hundun.dto.bindcard.SupportBindCardCategory;
import com.evdatro.android.hundun.dto.cms.SpecialConfig;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.util.HashMap;

/**
 * SDK API：绑卡相关接口
 */
public class BindCardApi {

    /**
     * Shared instance; the constructor is private, so this is the only instance the class creates.
     */
    public static BindCardApi inst = new BindCardApi();

    static {
        // Loads the native library during class initialization, so every native method below is
        // available before first use.
        System.loadLibrary("hundun_android");
    }

    private BindCardApi() {
    }

    /**
     * 查询卡列表
     */
    public ApiResult<BindCardManager> queryCardList() {
        return BindCardApi.nativeQueryCardList().result(BindCardManager.class);
    }

    /**
     * 查询卡列表
     */
    public ApiResult<HundunVoid> queryCardList(NativeCallback callback) {
        // Callback overload: a separate native function receives the callback. Because create() is
        // used on a HundunVoid payload, the returned ApiResult carries only success or a
        // HundunError, with no card data.
        return BindCardApi.nativeQueryCardListCallback(callback).create();
    }

    /**
     * 绑卡协议
     */
    public ApiResult<BindCardContracts> queryBindCardTerms() {
        return BindCardApi.nativeQueryBindCardTerms().result(BindCardContracts.class);
    }

    /**
     * 查询支持的绑卡类型
     */
    public ApiResult<SupportBindCardCategory> querySupportBindCardCategory() {
        // Reads the configuration stored under the key support_bind_card_category and converts it
        // inside flatMap, so parsing works only on the string that getConfiguration produced.
        return HundunSDK.cmsApi.getConfiguration("support_bind_card_category").flatMap(s -> {
            try {
                SpecialConfig config = GsonUtils.fromJson(s, SpecialConfig.class);
                // config.content is serialized back to JSON and parsed again as
                // SupportBindCardCategory. This reshapes whatever object Gson built for content
                // into the target class.
                SupportBindCardCategory supportBindCardCategory = GsonUtils.fromJson(GsonUtils.toJson(config.content), SupportBindCardCategory.class);
                return ApiResult.lift(supportBindCardCategory);
            } catch (Exception e) {
                // Any exception thrown while parsing or reading content is returned as a left
                // value built by fromLocalException instead of propagating out of the lambda.
                return ApiResult.liftLeft(HundunError.fromLocalException(e));
            }
        });
    }

    /**
     * 查询是否需要填写账单地址
     */
    public ApiResult<BindCardIsNeedBillingAddress> queryIsNeedBillingAddress(String bindCardSource) {
        // The request is a one-entry map, so the serialized body carries a single bindCardSource
        // field. With capacity 2 and the default load factor of 0.75, the resize threshold is 1,
        // so the one entry fits without resizing.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("bindCardSource", bindCardSource);

        return BindCardApi.nativeQueryIsNeedBillingAddress(Request.create(map)).result(BindCardIsNeedBillingAddress.class);
    }

    public ApiResult<BindCardIsNeedBillingAddress> queryIsNeedBillingAddress() {
        HashMap<String, String> map = new HashMap<>(2);
        // The no-argument form still sends the key, with an empty string as its value, so the
        // native side always receives a bindCardSource field.
        map.put("bindCardSource", "");

        return BindCardApi.nativeQueryIsNeedBillingAddress(Request.create(map)).result(BindCardIsNeedBillingAddress.class);
    }

    /**
     * 绑卡
     */
    public ApiResult<BindCardId> bindCard(BindCardRequest request) {
        return BindCardApi.nativeBindCard(Request.create(request)).result(BindCardId.class);
    }

    /**
     * 绑卡并 advance
     */
    public ApiResult<BindCardAdvance> bindCardAndAdvance(BindCardRequest request) {
        return BindCardApi.nativeBindCardAdnAdvance(Request.create(request)).result(BindCardAdvance.class);
    }

    /**
     * 绑卡advance
     */
    public ApiResult<BindCardAdvance> bindCardAdvance(BindCardAdvanceRequest cardId) {
        return BindCardApi.nativeBindCardAdvance(Request.create(cardId)).result(BindCardAdvance.class);
    }

    /**
     * 解绑卡
     */
    public ApiResult<BindCardUnbindResponse> unbindCard(BindCardId cardId) {
        // The request type is BindCardId, the same type bindCard returns and queryBindCardStatus
        // accepts, so one bind result can feed both calls.
        return BindCardApi.nativeUnBindCard(Request.create(cardId)).result(BindCardUnbindResponse.class);
    }

    /**
     * 解绑卡 Advance
     */
    public ApiResult<BindCardUnbindAdvance> unbindCardAdvance(BindCardUnbindAdvanceRequest request) {
        return BindCardApi.nativeUnBindCardAdvance(Request.create(request)).result(BindCardUnbindAdvance.class);
    }

    /**
     * 查询绑卡状态
     */
    public ApiResult<BindCardStatus> queryBindCardStatus(BindCardId cardId) {
        return BindCardApi.nativeQueryBindCardStatus(Request.create(cardId)).result(BindCardStatus.class);
    }

    /**
     * 开关 toolkit
     */
    public ApiResult<BindCardToolkitStatus> turnOnOffToolkit(BindCardTurnTookKitRequest request) {
        return BindCardApi.nativeTurnOnOffToolkit(Request.create(request)).result(BindCardToolkitStatus.class);
    }

    /**
     * 上传加密文件
     */
    public ApiResult<FileUploadResp> uploadEncryptFile(String filePath) {
        // Only the path string is serialized by Request.create and handed to native code; this
        // method never opens the file on the Java side.
        return BindCardApi.nativeUploadEncryptFile(Request.create(filePath)).result(FileUploadResp.class);
    }

    /**
     * 保存 OCR 信息
     */
    public ApiResult<HundunVoid> saveOcrInfo(BindCardSaveOcrInfoRequest request) {
        // create() is used because nativeSaveOcrInfo yields a HundunVoid payload, so there is
        // nothing to map.
        return BindCardApi.nativeSaveOcrInfo(Request.create(request)).create();
    }

    private static native HundunResult<HundunError, String> nativeQueryCardList();
    private static native HundunResult<HundunError, HundunVoid> nativeQueryCardListCallback(NativeCallback callback);

    private static native HundunResult<HundunError, String> nativeQueryBindCardTerms();
    private static native HundunResult<HundunError, String> nativeQueryIsNeedBillingAddress(String requestJson);
    private static native HundunResult<HundunError, String> nativeBindCard(String requestJson);
    private static native HundunResult<HundunError, String> nativeBindCardAdnAdvance(String requestJson);
    private static native HundunResult<HundunError, String> nativeBindCardAdvance(String requestJson);
    private static native HundunResult<HundunError, String> nativeUnBindCard(String requestJson);
    private static native HundunResult<HundunError, String> nativeUnBindCardAdvance(String requestJson);
    private static native HundunResult<HundunError, String> nativeQueryBindCardStatus(String requestJson);
    private static native HundunResult<HundunError, String> nativeTurnOnOffToolkit(String requestJson);
    private static native HundunResult<HundunError, String> nativeUploadEncryptFile(String requestJson);
    private static native HundunResult<HundunError, HundunVoid> nativeSaveOcrInfo(String requestJson);
}

/*
 * Exposes red packet (cash gift) operations through the nested CashGiftApiBridge held in inst. Its
 * methods turn their arguments into request strings with Request.create, call the outer class's
 * package-private static native methods, and convert each HundunResult into a typed ApiResult. The
 * outer class has no instance members, so outside this package the natives are reached only
 * through the bridge.
 */
package com.evdatro.android.hundun.api;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.Request;
import com.evdatro.android.hundun.dto.cover.CoverPoly;
import com.evdatro.android.hundun.dto.redpkg.RedPgkSendReq;
import com.evdatro.android.hundun.dto.redpkg.RedPkgCheckResp;
import com.evdatro.android.hundun.dto.redpkg.RedPkgDetailBean;
import com.evdatro.android.hundun.dto.redpkg.RedPkgDetailRequest;
import com.evdatro.android.hundun.dto.redpkg.RedPkgHistoryRequest;
import com.evdatro.android.hundun.dto.redpkg.RedPkgInitBean;
import com.evdatro.android.hundun.dto.redpkg.RedPkgReceiveBean;
import com.evdatro.android.hundun.dto.redpkg.RedPkgReceiveHistoryBean;
import com.evdatro.android.hundun.dto.redpkg.RedPkgReceiveRequest;
import com.evdatro.android.hundun.dto.redpkg.RedPkgSendHistoryBean;
import com.evdatro.android.hundun.dto.redpkg.RedpgkSendBean;

import java.util.Collections;

public class CashGiftApi {

    /**
     * inst is a CashGiftApiBridge, not a CashGiftApi; it is built before the static block loads
     * the library, which works because the bridge constructor calls nothing native.
     */
    public static final CashGiftApiBridge inst = new CashGiftApiBridge();

    public static class CashGiftApiBridge {
        /**
         * Private, so only code inside CashGiftApi can create a bridge.
         */
        private CashGiftApiBridge() {
        }

        public ApiResult<RedPkgInitBean> redPkgInit(){
            // The only call here that sends no request argument.
            return CashGiftApi.redPkgInit().result(RedPkgInitBean.class);
        }

        public ApiResult<RedpgkSendBean> redPkgSend(RedPgkSendReq req){
            return CashGiftApi.redPkgSend(Request.create(req)).result(RedpgkSendBean.class);
        }

        public ApiResult<CoverPoly> redPkgCoverQuery(String currency){
            // The currency string is wrapped as a one-entry map under the key currency before
            // Request.create, so the native side gets the wrapped map's request string rather than
            // the bare currency.
            return CashGiftApi.redPkgCoverQuery(Request.create(Collections.singletonMap("currency",currency))).result(CoverPoly.class);
        }

        public ApiResult<RedPkgCheckResp> openCashGiftCheck(String outTradeNo){
            // Same wrapping as redPkgCoverQuery, with outTradeNo as the only key.
            return CashGiftApi.openCashGiftCheck(Request.create(Collections.singletonMap("outTradeNo",outTradeNo))).result(RedPkgCheckResp.class);
        }

        public ApiResult<RedPkgReceiveBean> redPkgReceiveRequest(RedPkgReceiveRequest redPkgReceiveRequest){
            return CashGiftApi.redPkgReceiveRequest(Request.create(redPkgReceiveRequest)).result(RedPkgReceiveBean.class);

        }

        public ApiResult<RedPkgDetailBean> requestRedPkgDetail(RedPkgDetailRequest redPkgDetailRequest){
            return CashGiftApi.requestRedPkgDetail(Request.create(redPkgDetailRequest)).result(RedPkgDetailBean.class);
        }

        /**
         * Receive and send histories share RedPkgHistoryRequest but call different natives and
         * parse into different bean types.
         */
        public ApiResult<RedPkgReceiveHistoryBean> redPkgReceiveList(RedPkgHistoryRequest redPkgHistoryRequest){
            return CashGiftApi.redPkgReceiveList(Request.create(redPkgHistoryRequest)).result(RedPkgReceiveHistoryBean.class);
        }

        public ApiResult<RedPkgSendHistoryBean> redPkgSendList(RedPkgHistoryRequest redPkgHistoryRequest){
            return CashGiftApi.redPkgSendList(Request.create(redPkgHistoryRequest)).result(RedPkgSendHistoryBean.class);
        }
    }

    static {
        // Loads hundun_android at class initialization, after inst is assigned.
        System.loadLibrary("hundun_android");
    }

    /**
     * 入口接口
     */
    static native HundunResult<HundunError, String> redPkgInit();

    /**
     * 发送礼金
     */
    static native HundunResult<HundunError, String> redPkgSend(String redPgkSendReq);


    /**
     * 查询封面
     */
    static native HundunResult<HundunError, String> redPkgCoverQuery(String currency);

    /**
     * 红包查询
     */
    static native HundunResult<HundunError, String> openCashGiftCheck(String outTradeNo);


    /**
     * 红包领取
     */
    static native HundunResult<HundunError, String> redPkgReceiveRequest(String redPkgReceiveRequest);


    /**
     * 红包详情
     */
    static native HundunResult<HundunError, String> requestRedPkgDetail(String redPkgDetailRequest);


    /**
     * 领取历史记录
     */
    static native HundunResult<HundunError, String> redPkgReceiveList(String redPkgHistoryRequest);

    /**
     * 发送历史记录
     */
    static native HundunResult<HundunError, String> redPkgSendList(String redPkgHistoryRequest);


}

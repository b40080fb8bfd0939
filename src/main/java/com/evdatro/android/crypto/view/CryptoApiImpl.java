/*
 * Implements the public crypto entry points that other modules call to open crypto screens, read
 * the cached balance and start a transfer to a friend. Most navigation methods parse their JSON
 * parameter string with Gson into a Map, copy chosen keys into Intent extras and start an
 * activity. getBtcBalance reads only the SDK's cached holding and does no network call.
 * toTransferToFriend does its lookup on a background executor, then switches to the UI executor to
 * report errors or open the transfer screen.
 */
package com.evdatro.android.crypto.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdatro.android.cryptocashier.view.CryptoCashierActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunOption;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferPrepareResult;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.payment.crypto.api.callback.CryptoCallback;
import com.evdatro.android.payment.crypto.api.model.CryptoResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingCurrent;
import com.evdatro.android.payment.crypto.api.CryptoApi;

import java.math.BigDecimal;
import java.util.Map;

/**
 * desc  : 加密货币中心对外api接口
 */

public class CryptoApiImpl extends CryptoApi {


    /**
     * 开启crypto 持仓页
     */
    @Override
    public void cryptoHome(Activity fromPage) {
        Intent intent = new Intent(fromPage, CryptoHomeActivity.class);
        fromPage.startActivity(intent);
    }

    /**
     * @param param //showWalletNav 钱包Tab 的显隐控制
     */
    @Override
    public void cryptoHome(Activity fromMiniProgram, String param) {
        // Only the key's presence counts: {"showWalletNav":true} and {"showWalletNav":false} both
        // hide the wallet tab by setting SHOW_WALLET to false.
        Map<String, String> paramMap = new Gson().fromJson(param, Map.class);
        Intent intent = new Intent(fromMiniProgram, CryptoHomeActivity.class);
        if (paramMap.containsKey("showWalletNav")) {
            intent.putExtra("SHOW_WALLET", false);
        }
        fromMiniProgram.startActivity(intent);
    }

    @Override
    public void cryptoWallet(Activity fromPage) {
        Intent intent = new Intent(fromPage, CryptoWalletActivity.class);
        fromPage.startActivity(intent);
    }

    @Override
    public void deposit(Activity fromAct, String params) {
        Map paramMap = new Gson().fromJson(params, Map.class);
        Intent intent = new Intent(fromAct, DepositDetailActivity.class);
        // The order id is forwarded under the extra name "id"; without it, the detail screen opens
        // with no id.
        if (paramMap.containsKey("orderId")) {
            intent.putExtra("id", (String) paramMap.get("orderId"));
        }
        fromAct.startActivity(intent);
    }

    @Override
    public void toWithdraw(Activity fromAct, String params) {
        Map paramMap = new Gson().fromJson(params, Map.class);
        Intent intent = new Intent(fromAct, CryptoWithdrawResultAct.class);
        if (paramMap.containsKey("orderId")) {
            intent.putExtra("id", (String) paramMap.get("orderId"));
        }
        fromAct.startActivity(intent);
    }

    @Override
    public void toTransfer(Activity fromAct, String params) {

        Map paramMap = new Gson().fromJson(params, Map.class);
        // A missing orderId yields null, which is passed on unchanged.
        String orderId = (String) paramMap.get("orderId");
        CryptoTransferDetailActivity.start(fromAct,orderId,true);
    }

    @Override
    public void toBuy(Activity fromAct, String params) {
        Map paramMap = new Gson().fromJson(params, Map.class);
        String coin = "";
        // Without a "code" key, an empty coin string is passed to the trade screen.
        if (paramMap.containsKey("code")) {
            coin = paramMap.get("code").toString();
        }
        TradeCryptoActivity.startBuyTradeCrypto(fromAct, coin);

    }

    @Override
    public void toSell(Activity fromAct, String params) {
        Map paramMap = new Gson().fromJson(params, Map.class);
        String coin = "";
        // Same fallback as toBuy: no "code" key means an empty coin.
        if (paramMap.containsKey("code")) {
            coin = paramMap.get("code").toString();
        }
        TradeCryptoActivity.startSellTradeCrypto(fromAct, coin);
    }


    /**
     * 跳转Crypto账户页--针对小程序
     *
     * @param param           //showIdxNav 首页Tab 的显隐控制
     */
    @Override
    public void cryptoWallet(Activity fromMiniProgram, String param) {
        Map<String, String> paramMap = new Gson().fromJson(param, Map.class);
        Intent intent = new Intent(fromMiniProgram, CryptoWalletActivity.class);
        // As in cryptoHome, the key's presence alone hides the home tab, whatever its value.
        if (paramMap.containsKey("showIdxNav")) {
            intent.putExtra("SHOW_HOME", false);
        }
        fromMiniProgram.startActivity(intent);
    }

    @Override
    public BigDecimal getBtcBalance() {
        ApiResult<CryptoPositionHoldingCurrent> cachedHolding = HundunSDK.cryptoApi.holdingCurrentCache();
        CryptoPositionHoldingCurrent emptyHolding = new CryptoPositionHoldingCurrent();
        emptyHolding.totalQuoteBalance = HundunAmount.with(new BigDecimal("0"), "BTC");
        // When the cache holds no value, the zero-amount holding is used, so the result is 0
        // instead of a null dereference.
        CryptoPositionHoldingCurrent cryptoWallet = cachedHolding.getOrElse(emptyHolding);
        return cryptoWallet.totalQuoteBalance.amount;
    }

    @Override
    public void openCashier(Activity fromAct, String params) {
        Map paramMap = new Gson().fromJson(params, Map.class);
        String ft = "";
        // Any non-null ft value is converted with toString and forwarded as the "token" extra only
        // if the resulting string is non-empty.
        if (paramMap.get("ft") != null) {
            ft = paramMap.get("ft").toString();
        }
        Intent intent = new Intent(fromAct, CryptoCashierActivity.class);
        if (!TextUtils.isEmpty(ft)) {
            intent.putExtra("token", ft);
        }
        fromAct.startActivity(intent);
    }


    /**
     * Looks the friend up by mobile, then opens the transfer screen for them; the screen reports
     * the confirmed transfer (or none) to callback. A mobile of another account than uid fails.
     */
    @Override
    public void toTransferToFriend(Context context, String code, String mobile, String uid,
                                   CryptoCallback<CryptoResult, HundunError> callback) {
        BackendExecutor.submit(() -> {
            // The lookup returns its ApiResult directly, so it runs on the backend executor rather
            // than the UI thread.
            ApiResult<TransferPrepareResult> prepared = HundunSDK.cryptoApi.coinsPrepareTransfer(mobile);
            // Results are handled on the UI executor because they may start an activity or call
            // back into UI code.
            UIExecutor.submit(() -> {
                prepared.onError(callback::onFailure);
                prepared.onSuccess(info -> {
                    // An empty uid skips the ownership check; otherwise the payee uid must match
                    // exactly. For example, uid "42" against payeeUid "57" fails with
                    // PAYEE_MISMATCH.
                    if (!TextUtils.isEmpty(uid) && !TextUtils.equals(uid, info.payeeUid)) {
                        callback.onFailure(HundunError.create(HundunOption.none(), HundunOption.lift("PAYEE_MISMATCH"),
                                HundunOption.lift("This mobile number belongs to another account."), HundunOption.none()));
                        return;
                    }
                    // The callback is handed over through a static field because an Intent cannot
                    // carry it.
                    CryptoTransferMobileActivity.friendCallback = callback;
                    Intent intent = new Intent(context, CryptoTransferMobileActivity.class);
                    intent.putExtra("info", info);
                    intent.putExtra("code", code);
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                });
            });
        });
    }
}

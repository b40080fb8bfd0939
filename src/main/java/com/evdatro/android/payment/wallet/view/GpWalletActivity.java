/*
 * Shows the GP account balance and its value message, plus a help dialog and a transactions link
 * that are filled in from dynamic page elements. On every onResume, all member accounts are
 * queried on an IO thread. The first account of the basic GP type goes to queryAccountInfoSuccess,
 * which writes the balance views on the UI thread. updateUIElements stores CMS strings in
 * cmsExtraData and transactions_url, and the help and transactions click handlers read these when
 * tapped. A CmsDyn keyed "gp_wallet" is installed on the recycler.
 */
package com.evdatro.android.payment.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.account.AccountInfo;
import com.evdatro.android.hundun.dto.account.AccountType;
import com.evdatro.android.hundun.dto.account.MemberAccountInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.wallet.domain.values.cms.CMSExtraData;
import com.evdatro.android.payment.wallet.view.dialog.WhatGpDialog;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.lego.android.base.utils.ThreadUtils;

import java.lang.ref.WeakReference;

public class GpWalletActivity extends BaseActivity implements PageDyn {
    private TextView text_balance;
    private TextView green_points_balance;
    private ViewGroup layout_help;
    private PaybyRecyclerView recycler;
    private TextView text_value;
    private String transactions_url;
    /**
     * Null until updateUIElements first runs, so initData and the help dialog can see null.
     */
    private CMSExtraData cmsExtraData;
    GBaseTitle gpTitle;
    protected final PageDynDelegate mDelegate = new PageDynDelegate(this);

    /**
     * The accountInfo argument is ignored, so this behaves exactly like the one-argument overload.
     */
    @Deprecated public static void startGpWalletActivity(Context context, AccountInfo accountInfo) {
        Intent intent = new Intent(context, GpWalletActivity.class);
        context.startActivity(intent);
    }

    public static void startGpWalletActivity(Context context) {
        Intent intent = new Intent(context, GpWalletActivity.class);
        context.startActivity(intent);
    }

    @Override protected int setResLayoutId() {
        return R.layout.gp_wallet_aty;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        gpTitle = findViewById(R.id.gp_title);
        layout_help = findViewById(R.id.layout_help);
        text_balance = findViewById(R.id.text_balance);
        text_value = findViewById(R.id.text_value);
        green_points_balance = findViewById(R.id.green_points_balance);
        recycler = findViewById(R.id.recycler);
        gpTitle.getTextRight().setOnClickListener(v -> {
            // When the dynamic elements supplied a history URL, it opens in the in-app web route;
            // otherwise the native transactions list is shown.
            if (!TextUtils.isEmpty(transactions_url)) {
                // The URL is percent-encoded so its own '?', '&' and '=' stay inside the
                // intent_web_url parameter instead of splitting the outer query.
                String url = "native://web/sdk/common/web?intent_web_url=" + Uri.encode(transactions_url);
                CapCtrl.processDataWithTrust(url, Option.some(new WeakReference<Context>(mContext).get()));
            } else {
                this.startActivity(new Intent(this, GpTransactionsActivity.class));
            }
        });
        mDelegate.onCreate(this);
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("gp_wallet"), PageProtocolVersion.with(""));
        cmsDyn.install(recycler);
    }

    @Override protected void initData() {
        layout_help.setOnClickListener(v -> {
            // cmsExtraData is read at tap time, so values stored after setup are passed to the
            // dialog.
            WhatGpDialog.showWhatGpDialog(this, this.cmsExtraData);
        });
        // If cmsExtraData has not been filled yet, the label falls back to the string resource.
        if (cmsExtraData != null && !TextUtils.isEmpty(cmsExtraData.getGreen_points_balance())) {
            green_points_balance.setText(cmsExtraData.getGreen_points_balance());
        } else {
            green_points_balance.setText(R.string.green_points_balance);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading dialog is shown on every resume, so the balance is fetched again each time
        // the screen returns to the foreground.
        LoadingDialog.showLoading(this, null, true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<MemberAccountInfo>>() {
            @Override public ApiResult<MemberAccountInfo> doInBackground() throws Throwable {
                return HundunSDK.MemberAccountApi_2.queryMemberAllAccountsInfo();
            }

            @Override public void onSuccess(ApiResult<MemberAccountInfo> result) {
                // The dialog is dismissed before the result is checked, so it closes on both the
                // success and the error path.
                LoadingDialog.finishLoading();
                result.onSuccess(accountListResp -> {
                    if (accountListResp.accountList != null && !accountListResp.accountList.isEmpty()) {
                        // Only the first account whose type matches basicGP is used; if none
                        // matches, the balance views keep their previous text.
                        for(AccountInfo accountInfo : accountListResp.accountList) {
                            if (AccountType.basicGP() == accountInfo.accountType) {
                                queryAccountInfoSuccess(accountInfo);
                                break;
                            }
                        }
                    }
                });
                // An error result leaves the balance views unchanged.
                result.onError(modelError -> {
                });
            }
        });
    }

    public void queryAccountInfoSuccess(AccountInfo accountInfo) {
        // The views are written through runOnUiThread, so this method can be called from any
        // thread.
        runOnUiThread(() -> {
            if (accountInfo.availableBalance != null) {
                // longValueExact throws ArithmeticException if the balance cannot be represented
                // exactly as a long, such as 150.5; 150.00 shows as 150.
                text_balance.setText(accountInfo.availableBalance.longValueExact() + "");
            } else {
                text_balance.setText("0");
            }
            if (!TextUtils.isEmpty(accountInfo.valueMsg)) {
                text_value.setText(accountInfo.valueMsg);
            } else {
                text_value.setText("");
            }
        });
    }

    @Override public void onBeginLoadStaticUIElement() {

    }

    @Override public void onFinishLoadStaticUIElement() {

    }

    @Override public PageID pageId() {
        return PageID.with("/sdk/wallet/gp");
    }

    @Override public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // The object is created before the lambdas run, so the setters below always have a target.
        if(cmsExtraData == null) {
            cmsExtraData = new CMSExtraData();
        }
        result.rightValue().foreach(p -> {
            p.elementOfKey("/sdk/wallet/gp/title").foreach(gpTitle::setTitle);
            p.elementOfKey("/sdk/wallet/gp/transactions_history_url").foreach(url -> {
                // Kept for the title's right-side click handler, which prefers this URL over the
                // native list.
                transactions_url = url;
            });
            // The same right-side title view that opens transactions also shows this label.
            p.elementOfKey("/sdk/wallet/gp/transactions").foreach(((TextView) gpTitle.getTextRight())::setText);
            p.elementOfKey("/sdk/wallet/gp/green_points_balance").foreach(v -> cmsExtraData.setGreen_points_balance(v));
            p.elementOfKey("/sdk/wallet/gp/what_is_gp_title").foreach(v -> cmsExtraData.setWhat_is_gp_title(v));
            p.elementOfKey("/sdk/wallet/gp/what_is_gp_content").foreach(v -> cmsExtraData.setWhat_is_gp_content(v));
        });
    }
}

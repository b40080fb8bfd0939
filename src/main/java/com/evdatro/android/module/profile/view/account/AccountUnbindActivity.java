/*
 * Shows one linked account and removes its binding after a password check. The item and mid come
 * from the Intent extras written by start; the screen finishes at once if the item is missing. The
 * unbind button opens a PwdDialog. Its input first goes to unbindThirdAccountInit with mid, and
 * only on success does unbindAuthCode send the partnerMark and partnerUid for removal. The loading
 * dialog shown at the start stays up across both calls until one of them fails or the second one
 * completes.
 */
package com.evdatro.android.module.profile.view.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.api.OauthBindApi;
import com.evdatro.android.hundun.dto.login.OauthItem;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class AccountUnbindActivity extends BaseActivity {
    private GBaseTitle gBaseTitle;
    private ImageView accountIcon;
    private TextView accountName;
    private TextView accountType;
    private Button btnUnbind;
    /**
     * Read from the "mid" extra and sent with the password verification. It may be null if the
     * caller passed none.
     */
    String mid;
    OauthItem oauthItem;
    PwdDialog pwdDialog;

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_account_unbind_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extra key "oauthItem" must match the one written in start.
        oauthItem = getIntent().getParcelableExtra("oauthItem");
        if (oauthItem == null) {
            finish();
            return;
        }
        mid=getIntent().getStringExtra("mid");
        gBaseTitle = findViewById(R.id.g_base_title);
        accountIcon = findViewById(R.id.account_icon);
        accountName = findViewById(R.id.account_name);
        accountType = findViewById(R.id.account_type);
        btnUnbind = findViewById(R.id.btn_unbind);

        gBaseTitle.setTitle(oauthItem.partnerName);
        GlideUtils.display(this, oauthItem.logoUrl, accountIcon);
        accountName.setText(oauthItem.partnerName);
        // The email is preferred over the uid, the same rule that AccountActivity uses for
        // non-email rows.
        accountType.setText(TextUtils.isEmpty(oauthItem.partnerEmail) ? oauthItem.partnerUid : oauthItem.partnerEmail);
        btnUnbind.setOnClickListener(view -> {
            // Ignores rapid repeat taps so that only one password dialog opens.
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            pwdDialog = new PwdDialog(this);
            pwdDialog.setInputCallback(gridSipEditText -> unbindThirdAccountInit(gridSipEditText, oauthItem));
            pwdDialog.show();
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * First of two chained calls: it checks the password against the server for this mid.
     */
    private void unbindThirdAccountInit(GridSipEditText gridSipEditText, OauthItem oauthItem) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {
            @Override
            public ApiResult<HundunVoid> doInBackground() throws Throwable {
                return OauthBindApi.inst.unbindThirdAccountInit(new PasswordEditText(gridSipEditText), mid);
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> hundunVoidApiResult) {
                // The loading dialog is closed only on failure here. On success it stays open
                // through unbindAuthCode.
                hundunVoidApiResult.onError(hundunError -> {
                    LoadingDialog.finishLoading();
                    if (pwdDialog != null) {
                        pwdDialog.resetPwd();
                    }
                    ToastUtils.showLong(hundunError.show());
                });
                hundunVoidApiResult.onSuccess(hundunVoid -> unbindAuthCode(oauthItem));

            }
        });
    }


    /**
     * Second call: removes the binding identified by partnerMark and partnerUid, then closes the
     * loading dialog whatever the outcome.
     */
    private void unbindAuthCode(OauthItem oauthItem) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {
            @Override
            public ApiResult<HundunVoid> doInBackground() throws Throwable {
                return OauthBindApi.inst.unbindThirdAccount(oauthItem.partnerMark, oauthItem.partnerUid);
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> hundunVoidApiResult) {
                LoadingDialog.finishLoading();
                hundunVoidApiResult.onError(hundunError -> {
                    ToastUtils.showLong(hundunError.show());
                });
                hundunVoidApiResult.onSuccess(hundunVoid -> onUnBindSuccess());
            }
        });
    }
    /**
     * The activity finishes with RESULT_OK only when the user dismisses the success dialog, not at
     * once.
     */
    public void onUnBindSuccess() {
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        DialogUtils.showDialog(this, getString(R.string.account_unbind_success), v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });

    }


    /**
     * Writes the two extras that initView reads back. This is a plain startActivity, with no
     * request code.
     */
    public static void start(Activity activity, OauthItem oauthItem, String mid) {
        Intent intent = new Intent(activity, AccountUnbindActivity.class);
        intent.putExtra("oauthItem", oauthItem);
        intent.putExtra("mid",mid);
        activity.startActivity(intent);
    }
}

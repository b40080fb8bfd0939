/*
 * Shows the user's linked sign-in accounts and starts binding, unbinding, phone-change and
 * delete-account flows from them. Each onResume, and each MobileChangeEvent, calls
 * queryPartnerBind, which fetches the list on an IO thread, stores mid and rebuilds the recycler
 * through updateAccountState. Tapping an unbound third-party row asks for a password
 * (bindThirdAccountInit), then starts that provider's login through a shared OauthClient, whose
 * result authInfoByAccessToken sends to the server before reloading the list. The mid saved by the
 * last successful query is passed into every bind and unbind call, so those flows depend on a
 * query having finished first.
 */
package com.evdatro.android.module.profile.view.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.api.OauthBindApi;
import com.evdatro.android.hundun.dto.delete.UserLogoutRsp;
import com.evdatro.android.hundun.dto.login.OauthItem;
import com.evdatro.android.hundun.dto.login.OauthItemListRsp;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.oauth.OauthClient;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.event.MobileChangeEvent;
import com.evdatro.android.module.profile.view.mobile.MobileInitActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.profile.domain.value.account.PartnerMark;
import com.evdatro.android.profile.presenter.AccountPresenter;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.FeedbackEntranceView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerViewHolder;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountActivity extends BaseActivity implements AccountPresenter.View {

    private AccountPresenter accountPresenter;
    private GBaseTitle gBaseTitle;
    private PaybyRecyclerView accountRecycler;
    /**
     * Rows currently shown, with any "apple" entry already removed; row clicks read by position
     * from this list, so it has to match the adapter's data.
     */
    private List<OauthItem> list = new ArrayList<>();
    private OauthClient oauthClient;
    private PwdDialog pwdDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set from each successful partner query and passed to the bind, unbind and email screens; it
     * stays null until the first query succeeds.
     */
    public String mid;
    private FeedbackEntranceView feedbackEntranceView;
    private TextView textDeleteAccount;
    @Override
    protected int setResLayoutId() {
        return R.layout.account_manager_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        accountPresenter = new AccountPresenter(this);
        gBaseTitle = findViewById(R.id.g_base_title);
        accountRecycler = findViewById(R.id.accountRecycler);
        feedbackEntranceView = findViewById(R.id.feedback);
        feedbackEntranceView.setText(StringResource.getStringByKey("text_report_issue", R.string.text_report_issue));
        accountRecycler.setLayoutManager(new LinearLayoutManager(this));
        accountRecycler.getItemDecoration().setLinePaddingLeft(getResources().getDimensionPixelOffset(R.dimen.dimens_56dp));
        gBaseTitle.setTitle(StringResource.getStringByKey("account_first_upper", R.string.account_title));
        textDeleteAccount = findViewById(R.id.text_delete_account);
        textDeleteAccount.setText(StringResource.getStringByKey("delete_account", R.string.delete_account));
        // The presenter reports back through logoutInit or logoutInitFailed on the
        // AccountPresenter.View interface that this activity implements.
        textDeleteAccount.setOnClickListener(v -> accountPresenter.logoutInit());
    }

    /**
     * Binds one OauthItem into an account_manager_item row: logo, partner name, and a status line
     * taken from the account's email, its uid or a localized prompt.
     */
    public static class AccountItemViewHolder extends PaybyRecyclerViewHolder<OauthItem> {
        private ImageView accountIcon;
        private TextView accountName;
        private ImageView accountTip;
        private TextView accountType;

        public AccountItemViewHolder(ViewGroup parent, View itemView) {
            super(parent, itemView);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.account_manager_item;
        }

        @Override
        protected View getItemView(ViewGroup parent) {
            return null;
        }

        @Override
        protected void initView() {
            accountIcon = itemView.findViewById(R.id.account_icon);
            accountName = itemView.findViewById(R.id.account_name);
            accountTip = itemView.findViewById(R.id.account_tip);
            accountType = itemView.findViewById(R.id.account_type);
        }

        @Override
        public void onBindViewHolder(OauthItem model, int viewType) {
            // The row click is handed to the listener registered in updateAccountState, which
            // decides between phone change, bind and unbind.
            itemView.setOnClickListener(v -> getClickListener().OnItemClick(viewType, 0, model));
            //加载账户图标
            if (!TextUtils.isEmpty(model.logoUrl)) {
                GlideUtils.display(itemView.getContext(), model.logoUrl, accountIcon);
            }
            //设置账户名称
            accountName.setText(model.partnerName);
            // Email rows show the uid or "unbound". Other rows prefer partnerEmail, fall back to
            // partnerUid, and show a login prompt only when both are empty.
            if(PartnerMark.email.value.equals(model.partnerMark)){
                if(!TextUtils.isEmpty(model.partnerUid)){
                    //邮箱已登陆
                    accountType.setText(model.partnerUid);
                }else {
                    //邮箱未绑定
                    accountType.setText(StringResource.getStringByKey("account_unbound", R.string.account_unbound));
                }
            }else {
                if(TextUtils.isEmpty(model.partnerEmail) && TextUtils.isEmpty(model.partnerUid)){
                    //账户未登陆，显示登陆
                    accountType.setText(StringResource.getStringByKey("login", R.string.account_login));
                }else {
                    // For example, partnerEmail "" with partnerUid "123" shows "123". If both are
                    // set, the email wins.
                    accountType.setText(TextUtils.isEmpty(model.partnerEmail) ? model.partnerUid : model.partnerEmail);
                }
            }
        }
    }


    /**
     * Bound accounts: email rows open ProfileBindEmailActivity and all others open
     * AccountUnbindActivity. Both get the item and the current mid.
     */
    private void unBind(int index, OauthItem model) {
        unBindPosition = index;
        if(PartnerMark.email.value.equals(model.partnerMark)){
            ProfileBindEmailActivity.start(model,mid);
        }else {
            AccountUnbindActivity.start(this, model, mid);
        }
    }

    /**
     * Unbound accounts: the fast-click guard drops repeated taps, so only one password dialog
     * opens. Email rows open ProfileUnBindEmailActivity instead of asking for a password.
     */
    private void goBind(int index, OauthItem model) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if(PartnerMark.email.value.equals(model.partnerMark)){
            ProfileUnBindEmailActivity.start();
        }else {
            pwdDialog = new PwdDialog(this);
            // The dialog's callback carries the password input field to the verification call, and
            // the tapped item travels with it to choose the provider later.
            pwdDialog.setInputCallback(gridSipEditText -> bindThirdAccountInit(gridSipEditText, model));
            pwdDialog.show();
        }
    }

    /**
     * Creates the OauthClient lazily, so one instance handles every login in this activity. Each
     * call replaces its result callback, so the latest caller receives the next OauthResult.
     */
    private void initOauth(OauthClient.OauthCallback oauthCallback) {
        if (oauthClient == null) {
            oauthClient = new OauthClient();
        }
        oauthClient.setOauthCallback(oauthCallback);
        // Facebook's own loading phases drive this activity's instance loadingDialog, which is
        // separate from the static LoadingDialog used by the API calls.
        oauthClient.setFacebookLoadingCallback(new OauthClient.FacebookLoadingCallback() {
            @Override
            public void onFacebookStartLoading () {
                showLoading();
            }

            @Override
            public void onFacebookFinishLoading () {
                dismissLoading();
            }
        });
    }

    @Override
    protected void initData() {
        // A phone-number change made elsewhere triggers a refresh. The query is resubmitted
        // through UIExecutor because it shows a dialog before it moves work to the IO thread.
        EVBus.getInstance().watchOnce(MobileChangeEvent.class).trigger(event -> {
            Log.d("@@@","receive MobileChangeEvent");
            UIExecutor.submit(()->{
                queryPartnerBind();
            });
        });
    }
    /**
     * 查询已绑定的第三方列表
     * */
    private void queryPartnerBind() {
        LoadingDialog.showLoading(this,null,true);
        // doInBackground runs on an IO thread. onSuccess closes the loading dialog and then
        // applies the result. An error raises a toast and may show the report entrance; a success
        // stores mid and rebuilds the rows.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<OauthItemListRsp>>() {
            @Override
            public ApiResult<OauthItemListRsp> doInBackground() throws Throwable {
                return OauthBindApi.inst.queryPartnerBind();
            }

            @Override
            public void onSuccess(ApiResult<OauthItemListRsp> oauthItemListRspApiResult) {
                LoadingDialog.finishLoading();
                oauthItemListRspApiResult.onError(hundunError -> {
                    ToastUtils.showLong(hundunError.show());
                    updateEntranceView(hundunError);
                });
                oauthItemListRspApiResult.onSuccess(oauthItemListRsp -> {
                    mid=oauthItemListRsp.mid;
                    // A null client list is replaced by an empty one, so updateAccountState never
                    // iterates null and the rows are simply cleared.
                    updateAccountState(oauthItemListRsp.authClientInfos==null?new ArrayList<>():oauthItemListRsp.authClientInfos);
                });
            }
        });
    }

    /**
     * Checks the entered password against the server for this mid before any provider login is
     * allowed to start.
     */
    private void bindThirdAccountInit(GridSipEditText gridSipEditText, OauthItem oauthItem) {
        LoadingDialog.showLoading(this,null,false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunVoid>>() {
            @Override
            public ApiResult<HundunVoid> doInBackground() throws Throwable {
                return OauthBindApi.inst.bindThirdAccountInit(new PasswordEditText(gridSipEditText), mid);
            }

            @Override
            public void onSuccess(ApiResult<HundunVoid> hundunVoidApiResult) {
                LoadingDialog.finishLoading();

                // On failure the dialog stays open with its input reset, so the user can retry
                // without reopening it.
                hundunVoidApiResult.onError(hundunError -> {
                    if (pwdDialog != null) {
                        pwdDialog.resetPwd();
                    }
                    ToastUtils.showLong(hundunError.show());
                });
                hundunVoidApiResult.onSuccess(hundunVoid -> verifyPaymentPasswordSuccess(oauthItem));

            }
        });
    }

    /**
     * Sends the token from a completed provider login to the server to link it. If mid is still
     * empty, this result is dropped and the list is reloaded instead.
     */
    private void authInfoByAccessToken(OauthResult oauthResult) {
        if (TextUtils.isEmpty(mid)) {
            queryPartnerBind();
            return;
        }
        LoadingDialog.showLoading(this,null,false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<OauthItem>>() {
            @Override
            public ApiResult<OauthItem> doInBackground() throws Throwable {
                return OauthBindApi.inst.bindThirdAccount(oauthResult);
            }

            @Override
            public void onSuccess(ApiResult<OauthItem> oauthItemApiResult) {
                LoadingDialog.finishLoading();
                oauthItemApiResult.onError(hundunError -> {
                    ToastUtils.showLong(hundunError.show());
                    updateEntranceView(hundunError);
                });
                oauthItemApiResult.onSuccess(oauthItem -> {
                    // The returned item is not used directly; a full reload shows the new binding
                    // together with the fresh mid.
                    queryPartnerBind();
                });

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back, for example after returning from
        // AccountUnbindActivity, so the rows show the latest server state.
        queryPartnerBind();
    }


    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissLoading() {
        // Dismisses only a dialog that exists and is showing, so an early or repeated finish
        // callback from Facebook does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Rebuilds the rows from a freshly fetched list. This is skipped entirely when the recycler
     * has no adapter yet, although list still takes the new reference.
     */
    public void updateAccountState(List<OauthItem> list) {
        this.list.clear();
        Iterator<OauthItem> iterator = list.iterator();
        while (iterator.hasNext()) {
            OauthItem next = iterator.next();
            // Only the first "apple" entry is removed, and it is removed from the caller's list
            // itself. For example, [google, apple, email] becomes [google, email].
            if ("apple".equals(next.partnerMark)) {
                iterator.remove();
                break;
            }
        }
        // The field now points at the filtered incoming list, so the clear above only emptied the
        // previous list object.
        this.list = list;
        if (accountRecycler.getAdapter() != null) {
            accountRecycler.getAdapter().clearData();
            accountRecycler.getAdapter().addAll(list, AccountItemViewHolder.class, (pos, viewType, model, viewHolder) -> {
                OauthItem oauthItem = (OauthItem) model;
                // Rows whose partnerMark is outside supportAuth's set ignore taps.
                if(!supportAuth(oauthItem)){return;}
                if (PartnerMark.phoneNumber.value.equals(oauthItem.partnerMark)) {
                    Intent intent = new Intent(AccountActivity.this, MobileInitActivity.class);
                    // The item sent to MobileInitActivity is looked up by position in this.list,
                    // which matches the row order added just above.
                    intent.putExtra("OauthItem", this.list.get(pos));
                    startActivity(intent);
                    return;
                }
                // An empty partnerUid is what marks a row as unbound, and so decides between the
                // bind and unbind flows.
                if (TextUtils.isEmpty(oauthItem.partnerUid)) {
                    goBind(pos, oauthItem);
                } else {
                    unBind(pos, oauthItem);
                }
            });
            if (accountRecycler.getAdapter() != null) {
                accountRecycler.getAdapter().notifyDataSetChanged();
            }
        }
    }
    
    //支持的第三方账户类型
    private boolean supportAuth(OauthItem oauthItem){
        // Seven partner marks are accepted here. Any other mark, including unknown ones from the
        // server, gives false.
        if (PartnerMark.facebook.value.equals(oauthItem.partnerMark))return true;
        if (PartnerMark.google.value.equals(oauthItem.partnerMark))return true;
        if (PartnerMark.hms.value.equals(oauthItem.partnerMark))return true;
        if(PartnerMark.uaepass.value.equals(oauthItem.partnerMark))return true;
        if (PartnerMark.twitter.value.equals(oauthItem.partnerMark))return true;
        if (PartnerMark.email.value.equals(oauthItem.partnerMark))return true;
        if (PartnerMark.phoneNumber.value.equals(oauthItem.partnerMark))return true;
        return false;
    }

    private int unBindPosition;

    /**
     * Called once the password check succeeds. It closes the password dialog and starts the chosen
     * provider's login, whose result reaches authInfoByAccessToken.
     */
    public void verifyPaymentPasswordSuccess(OauthItem oauthItem) {
        if(pwdDialog !=null){
            pwdDialog.dismiss();
        }
        // The callback has to be installed before the login starts so that the OauthResult is
        // routed to the bind request.
        initOauth(res -> authInfoByAccessToken(res));
        // Only facebook, google, hms and twitter start a login here. Other marks that pass
        // supportAuth, such as uaepass, close the dialog and start nothing.
        if (PartnerMark.facebook.value.equals(oauthItem.partnerMark)) {
            oauthClient.loginFaceBook(AccountActivity.this);
        } else if (PartnerMark.google.value.equals(oauthItem.partnerMark)) {
            oauthClient.loginGoogle(AccountActivity.this);
        } else if (PartnerMark.hms.value.equals(oauthItem.partnerMark)) {
            oauthClient.loginHuaWei(AccountActivity.this);
        }
        else if (PartnerMark.twitter.value.equals(oauthItem.partnerMark)) {
            oauthClient.loginTwitter(AccountActivity.this);
        }
    }

    @Override
    public void logoutInit(UserLogoutRsp rsp) {
        Intent intent = new Intent(mContext, DeleteAccountActivity.class);
        startActivity(intent);
    }

    @Override
    public void logoutInitFailed(HundunError error) {
        // A null error shows no dialog at all.
        if (error != null) {
            DialogUtils.showDialog(mContext, error.show());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded to the OAuth client; cancelled or failed results
        // are not passed on.
        if (resultCode == Activity.RESULT_OK) {
            if (oauthClient != null) {
                oauthClient.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // oauthClient exists only if a bind flow ever reached initOauth.
        if (oauthClient != null) {
            oauthClient.onDestroy();
        }
    }

    private void updateEntranceView(HundunError hundunError) {
        Log.e(TAG, "updateEntranceView: "+hundunError.toString());
        // The error code is compared case-insensitively, with "" used when the code is absent. On
        // a match, the click target is set only if a riskUrl is present; any other code hides the
        // entrance.
        if ("91001".equalsIgnoreCase(hundunError.code.getOrElse(""))) {
            hundunError.riskUrl.foreach(riskUrl -> {
                feedbackEntranceView.setClickListener(v -> CapCtrl.processDataWithTrust(riskUrl));
            });
            feedbackEntranceView.setVisibility(View.VISIBLE);
            feedbackEntranceView.setText(StringResource.getStringByKey("text_report_issue", R.string.text_report_issue));
        } else {
            feedbackEntranceView.setVisibility(View.GONE);
        }
    }

}

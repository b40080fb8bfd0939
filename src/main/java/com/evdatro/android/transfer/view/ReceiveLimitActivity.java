/*
 * Shows why a friend transfer could not be received and offers a way forward, either as a list of
 * limit entries or as a single-button screen when an entry is a blocked card or an expired ID.
 * startReceiveLimitActivity packs the icon, message, title, entries and the original receive
 * request into the intent, and initView reads them back and picks one of the two layouts. Outcomes
 * go back through a static ActionCallback that setActionCallback must install before the screen
 * opens. That callback is shared by every instance and is set to null on back press and in
 * onDestroy, so it has to be set again for each launch. Tapping a non-KYC entry resubmits the
 * request on an IO thread.
 */
package com.evdatro.android.transfer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.cover.LimitUiAction;
import com.evdatro.android.hundun.dto.cover.LimitUiBean;
import com.evdatro.android.hundun.dto.transfer.FriendTransferReceiveRequest;
import com.evdatro.android.hundun.dto.transfer.FriendTransferReceiveResp;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.transfer.R;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ReceiveLimitActivity extends BaseActivity {

    /**
     * Static so a caller can register it without going through the intent; only one listener is
     * held at a time, and a later setActionCallback replaces the earlier one.
     */
    private static ActionCallback actionCallback = null;

    private String returnMsg;
    private String returnTitle;
    private String iconUrl;
    private ImageView rpatLimitIcon;
    private TextView rpatLimitTip;
    private RecyclerView rpatLimitRecycler;
    private List<LimitUiBean> limitUiBeans;
    /**
     * The original receive request; a list tap resubmits this same object after changing its
     * exchange currency.
     */
    private FriendTransferReceiveRequest payTransferReceiveRequest;

    private LinearLayout transferLimitRoot;
    private LinearLayout transferFabRoot;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView btnConfirm;


    /**
     * Every argument except returnTitle is checked for null, so a missing required value fails in
     * the caller rather than later in initView. The request goes in through putExtra and comes
     * back through getSerializableExtra, so it travels as a Serializable.
     */
    public static void startReceiveLimitActivity(Context context, String iconUrl, String returnMsg, String returnTitle, ArrayList<LimitUiBean> limitUiBeans, FriendTransferReceiveRequest payTransferReceiveRequest) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(iconUrl);
        Objects.requireNonNull(returnMsg);
        Objects.requireNonNull(limitUiBeans);
        Objects.requireNonNull(payTransferReceiveRequest);
        Intent intent = new Intent(context, ReceiveLimitActivity.class);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("returnMsg", returnMsg);
        intent.putExtra("returnTitle", returnTitle);
        intent.putParcelableArrayListExtra("limitUiBeans", limitUiBeans);
        intent.putExtra("payTransferReceiveRequest", payTransferReceiveRequest);
        intent.putExtra("type",0);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.receive_limit_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // These keys must match the ones written in startReceiveLimitActivity; a mismatched key
        // yields null, and a null limitUiBeans would throw in the loop below.
        iconUrl = getIntent().getStringExtra("iconUrl");
        returnMsg = getIntent().getStringExtra("returnMsg");
        returnTitle = getIntent().getStringExtra("returnTitle");
        limitUiBeans = getIntent().getParcelableArrayListExtra("limitUiBeans");
        payTransferReceiveRequest = (FriendTransferReceiveRequest)getIntent().getSerializableExtra("payTransferReceiveRequest");

        rpatLimitIcon = findViewById(R.id.transfer_limit_icon);
        rpatLimitTip = findViewById(R.id.transfer_limit_tip);
        rpatLimitRecycler = findViewById(R.id.transfer_limit_recycler);

        transferLimitRoot = findViewById(R.id.transfer_limit_root);
        transferFabRoot = findViewById(R.id.transfer_fab_root);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_subTitle);
        btnConfirm = findViewById(R.id.btn_confirm);

        GBaseTitle title_back = findViewById(R.id.title_back);
        // The title's back arrow reports cancel, but unlike onBackPressed it leaves the static
        // callback in place until onDestroy clears it.
        title_back.setLeftClickListener(v -> {
            if (actionCallback != null) {
                actionCallback.cancel();
            }
            finish();
        });


        GlideUtils.display(this, iconUrl, rpatLimitIcon);
        rpatLimitTip.setText(returnMsg);

        // The first entry whose action is VIRTUAL_CARD_BLOCK or ID_EXPIRE wins and returns early,
        // so the list never gets an adapter. For entries [KYC, ID_EXPIRE], the ID_EXPIRE button
        // screen shows and the KYC entry is never displayed.
        for (LimitUiBean limitUiBean : limitUiBeans) {
            if (LimitUiAction.VIRTUAL_CARD_BLOCK.name().equals(limitUiBean.action) || LimitUiAction.ID_EXPIRE.name().equals(limitUiBean.action)) {
                showFabView(limitUiBean.action);
                return;
            }
        }

        rpatLimitRecycler.setLayoutManager(new LinearLayoutManager(this));
        MyAdapter adapter = new MyAdapter(this, limitUiBeans);
        // index is the adapter position, and it matches limitUiBeans because the adapter was built
        // from that same list.
        adapter.setOnItemClickListner(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int index) {

                // KYC hands off to the callback and closes; with no callback registered the tap
                // does nothing. Any other action retries the receipt with exchangeCurrency set to
                // "GP", which changes the request held by this activity.
                if (LimitUiAction.KYC.name().equals(limitUiBeans.get(index).action)) {
                    if (actionCallback != null) {
                        actionCallback.toKyc();
                        finish();
                    }
                } else {
                    payTransferReceiveRequest.exchangeCurrency = "GP";
                    transferReceipt(payTransferReceiveRequest);
                }
            }
        });
        rpatLimitRecycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows a loading dialog and calls transferReceipt off the main thread, then hands the
     * ApiResult back in onSuccess. The dialog is dismissed before dispatch. A success closes the
     * screen through onTransferReceiptSuccess, while an error only shows a toast and leaves the
     * screen open for another try.
     */
    private void transferReceipt(FriendTransferReceiveRequest request) {
        LoadingDialog.showLoading(ReceiveLimitActivity.this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<FriendTransferReceiveResp>>() {
            @Override
            public ApiResult<FriendTransferReceiveResp> doInBackground() throws Throwable {
                return HundunSDK.friendTransferApi.transferReceipt(request);
            }

            @Override
            public void onSuccess(ApiResult<FriendTransferReceiveResp> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(resp -> {

                    onTransferReceiptSuccess(resp);
                });
                result.onError(error -> {
                    ToastUtils.showLong(error.show());
                });
            }
        });
    }

    /**
     * Reports the response before finish(), because onDestroy sets the static callback to null.
     */
    public void onTransferReceiptSuccess(FriendTransferReceiveResp payTransferReceiveResultBean) {
        if (actionCallback != null) {
            actionCallback.onTransferReceiptSuccess(payTransferReceiveResultBean);
        }
        finish();
    }

    /**
     * Must be called before the screen opens, since onBackPressed and onDestroy both reset it to
     * null.
     */
    public static void setActionCallback(ActionCallback actionCallback) {
        ReceiveLimitActivity.actionCallback = actionCallback;
    }

    /**
     * Inner and non-static so bindData can reach the activity's mContext; each row shows an
     * entry's icon, title and description.
     */
    class MyAdapter extends BaseRvAdapter<LimitUiBean> {

        public MyAdapter(Context mContext, List<LimitUiBean> dataArray) {
            super(mContext, dataArray, R.layout.receive_limit_item);
        }

        @Override
        protected void bindData(BaseViewHolder vh, LimitUiBean item, int position) {
            GlideUtils.display(ReceiveLimitActivity.this.mContext, item.iconUrl, (ImageView) vh.getView(R.id.icon));
            ((TextView) vh.getView(R.id.title)).setText(item.title);
            ((TextView) vh.getView(R.id.desc)).setText(item.desc);

        }
    }

    @Override
    public void onBackPressed() {
        if (actionCallback != null) {
            actionCallback.cancel();
        }
        // Cleared here as well as in onDestroy, so no later event reaches the listener after
        // cancel has been reported.
        actionCallback = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference however the screen closed, so the listener is not held past
        // this screen.
        actionCallback = null;
        super.onDestroy();
    }

    /**
     * Swaps the list layout for the button layout and reuses returnTitle and returnMsg as its
     * heading. VIRTUAL_CARD_BLOCK gets an unlock button, and any other action (only ID_EXPIRE
     * arrives from initView) gets an ID-renew button. Button labels come from StringResource keys,
     * with the given English text as fallback.
     */
    private void showFabView(String action) {
        transferLimitRoot.setVisibility(View.GONE);
        transferFabRoot.setVisibility(View.VISIBLE);
        tvTitle.setText(returnTitle);
        tvSubTitle.setText(returnMsg);

        if (LimitUiAction.VIRTUAL_CARD_BLOCK.name().equals(action)) {
            btnConfirm.setText(StringResource.getStringByKey("unlock_balance_account", "Unlock balance Account"));
            btnConfirm.setOnClickListener(v -> {
                // If the wallet module call throws, the error is shown as a toast. The screen
                // closes in both cases, and no ActionCallback method is called on this path.
                try {
                    ApiUtils.getApi(WalletApi.class).fabUnlockBalance(ReceiveLimitActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("not support this feature ");
                }
                finish();
            });
        } else {
            btnConfirm.setText(StringResource.getStringByKey("wallet_fab_des_renew", "ID Renew"));
            btnConfirm.setOnClickListener(v -> {
                try {
                    ApiUtils.getApi(WalletApi.class).fabIdRenew(ReceiveLimitActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("not support this feature ");
                }
                finish();
            });
        }
    }

    /**
     * The three outcomes the caller hears about: toKyc after a KYC tap, cancel on back, and
     * onTransferReceiptSuccess after a successful retry. The button screen reports none of them.
     */
    public interface ActionCallback {
        void toKyc();

        void cancel();

        void onTransferReceiptSuccess(FriendTransferReceiveResp payTransferReceiveResultBean);
    }
}

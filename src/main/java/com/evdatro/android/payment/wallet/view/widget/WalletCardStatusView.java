/*
 * Shows the wallet's account-state panel. For the status in a StatusInfoResp it reveals one of six
 * layout groups and wires its taps to one of three kinds of action: the recharge, withdraw and
 * transfer screens, activation, or CapCtrl.processData with the response's targetIdentity.
 * Activation runs through WalletCardStatusViewPresenter, which calls back into startLoading,
 * finishLoading, activeSvaSuccess and activeSvaFailed on this view. Every action uses the stored
 * Context, and the withdraw and transfer actions cast it to Activity, so the view must be created
 * inside an Activity.
 */
package com.evdatro.android.payment.wallet.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.sva.StatusCode;
import com.evdatro.android.hundun.dto.sva.StatusInfoResp;
import com.evdatro.android.hundun.dto.sva.SvaActiveResp;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.transfer.api.TransferApi;
import com.evdatro.android.payment.wallet.presenter.WalletCardStatusViewPresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.RechargeActivity;
import com.evdatro.android.payment.wallet.view.WithdrawSelectActivity;
import com.evdatro.android.payment.wallet.view.countly.WalletBuryingPoint;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class WalletCardStatusView extends FrameLayout implements WalletCardStatusViewPresenter.View {

    /**
     * The constructor's Context, kept for starting screens, dialogs and the loading indicator.
     */
    private Context context;
    private WalletCardStatusViewPresenter presenter;

    private ViewGroup layout_activated;
    private ViewGroup layout_recharge;
    private ViewGroup layout_withdraw;
    private ViewGroup layout_transfer;

    private ViewGroup layout_unactive;

    private ViewGroup layout_inactive;
    private ViewGroup layout_expired;
    private ViewGroup layout_blocked;
    private ViewGroup layout_conblock;

    TextView tv_recharge;
    TextView tv_withdraw;
    TextView tv_transfer;

    public WalletCardStatusView(Context context) {
        super(context);
        initView(context);
    }

    public WalletCardStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WalletCardStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors run this once. It inflates the layout into this FrameLayout and
     * creates the presenter with this view as its callback target. It then caches the state groups
     * and sets labels from StringResource keys, with string resources as fallbacks.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_wallet_card_status, this);
        presenter = new WalletCardStatusViewPresenter(this);

        layout_activated = (ViewGroup) findViewById(R.id.layout_activated);
        layout_recharge = (ViewGroup) findViewById(R.id.layout_recharge);
        layout_withdraw = (ViewGroup) findViewById(R.id.layout_withdraw);
        layout_transfer = (ViewGroup) findViewById(R.id.layout_transfer);

        layout_unactive = (ViewGroup) findViewById(R.id.layout_unactive);

        layout_inactive = (ViewGroup) findViewById(R.id.layout_inactive);
        layout_expired = (ViewGroup) findViewById(R.id.layout_expired);
        layout_blocked = (ViewGroup) findViewById(R.id.layout_blocked);
        layout_conblock = (ViewGroup) findViewById(R.id.layout_conblock);

        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        TextView tv_exception = (TextView) findViewById(R.id.tv_exception);

        tv_recharge.setText(StringResource.getStringByKey("recharge_first_upper", R.string.wallet_recharge));
        tv_withdraw.setText(StringResource.getStringByKey("/sdk/home/wallet/withdraw", R.string.wallet_withdraw_title));
        tv_transfer.setText(StringResource.getStringByKey("payby_feature_transfer", R.string.wallet_transfer_title));
        tv_exception.setText(StringResource.getStringByKey("wallet_card_state_error", R.string.wallet_card_state_error));

        StringResource.setText((TextView) findViewById(R.id.tv_activate), "PXRP_fab_activate");
        TextView tv_blocked = (TextView) findViewById(R.id.tv_blocked);
        TextView tv_expired = (TextView) findViewById(R.id.tv_expired);
        TextView tv_inactive = (TextView) findViewById(R.id.tv_inactive);
        tv_blocked.setText(StringResource.getStringByKey("sdk_wallet_fab_state_block",R.string.wallet_fab_state_blocked));
        tv_expired.setText(StringResource.getStringByKey("sdk_wallet_fab_state_id_expired",R.string.wallet_fab_state_id_expired));
        tv_inactive.setText(StringResource.getStringByKey("sdk_wallet_fab_state_inactive",R.string.wallet_fab_state_inactive));
    }

    public void setThemeColor(int color) {
    }


    public void setWithdrawColor(int color) {
    }

    /**
     * Every state group is hidden first, so a previous status never stays visible. A statusCode
     * matching none of the six constants leaves the whole panel hidden.
     */
    public void updateStatus(StatusInfoResp queryStatusInfoRsp) {
        layout_activated.setVisibility(View.GONE);
        layout_unactive.setVisibility(View.GONE);
        layout_inactive.setVisibility(View.GONE);
        layout_expired.setVisibility(View.GONE);
        layout_blocked.setVisibility(View.GONE);
        layout_conblock.setVisibility(View.GONE);

        if (StatusCode.ACTIVATED.equals(queryStatusInfoRsp.statusCode)) {
            layout_activated.setVisibility(View.VISIBLE);
            // Listeners are replaced on each call, so repeated updates do not stack handlers. Each
            // tap logs a click event before it navigates.
            layout_recharge.setOnClickListener(v -> {
                WalletBuryingPoint.commonClickEvent("wallet", "recharge");
                context.startActivity(new Intent(context, RechargeActivity.class));
            });
            // Withdraw starts WithdrawSelectActivity for a result with request code 0, so the
            // result goes back to the hosting Activity. The cast throws ClassCastException if the
            // context is not an Activity.
            layout_withdraw.setOnClickListener(v -> {
                WalletBuryingPoint.commonClickEvent("wallet", "withdraw");
                ((Activity) context).startActivityForResult(new Intent(context, WithdrawSelectActivity.class), 0);
            });
            layout_transfer.setOnClickListener(v -> {
                WalletBuryingPoint.commonClickEvent("wallet", "transfer");
                ApiUtils.getApi(TransferApi.class).mobileNum((Activity) context);
            });
        } else if (StatusCode.UNACTIVE.equals(queryStatusInfoRsp.statusCode)) {
            layout_unactive.setVisibility(View.VISIBLE);
            // Activation goes through the presenter, and its outcome arrives in activeSvaSuccess
            // or activeSvaFailed.
            layout_unactive.setOnClickListener(v -> {
                WalletBuryingPoint.commonClickEvent("wallet", "activate");
                presenter.activeSva();
            });
        } else if (StatusCode.INACTIVE.equals(queryStatusInfoRsp.statusCode)) {
            layout_inactive.setVisibility(View.VISIBLE);
            // The lambda captures this queryStatusInfoRsp, so a tap uses the targetIdentity from
            // the latest update. An empty identity makes the tap do nothing.
            layout_inactive.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(queryStatusInfoRsp.targetIdentity)) {
                    CapCtrl.processData(queryStatusInfoRsp.targetIdentity);
                }
            });
        } else if (StatusCode.EXPIRED.equals(queryStatusInfoRsp.statusCode)) {
            layout_expired.setVisibility(View.VISIBLE);
            layout_expired.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(queryStatusInfoRsp.targetIdentity)) {
                    CapCtrl.processData(queryStatusInfoRsp.targetIdentity);
                }
            });
        } else if (StatusCode.BLOCKED.equals(queryStatusInfoRsp.statusCode)) {
            layout_blocked.setVisibility(View.VISIBLE);
            layout_blocked.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(queryStatusInfoRsp.targetIdentity)) {
                    CapCtrl.processData(queryStatusInfoRsp.targetIdentity);
                }
            });
        } else if (StatusCode.CONBLOCKED.equals(queryStatusInfoRsp.statusCode)) {
            layout_conblock.setVisibility(View.VISIBLE);
            layout_conblock.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(queryStatusInfoRsp.targetIdentity)) {
                    CapCtrl.processData(queryStatusInfoRsp.targetIdentity);
                }
            });
        }
    }

    /**
     * Lets a host start activation directly, along the same path as tapping the unactivated
     * layout.
     */
    public void performActiveSva() {
        presenter.activeSva();
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(context, null, true);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    /**
     * A null response or an empty targetIdentity ends the flow silently. Otherwise the identity is
     * passed to CapCtrl.processData, the same handoff the other non-active states use.
     */
    @Override
    public void activeSvaSuccess(SvaActiveResp activeSvaRsp) {
        if (activeSvaRsp == null || TextUtils.isEmpty(activeSvaRsp.targetIdentity)) {
            return;
        }
        CapCtrl.processData(activeSvaRsp.targetIdentity);
    }

    @Override
    public void activeSvaFailed(HundunError error) {
        // Shows the error's display text in a dialog on the view's Context. The panel state is not
        // changed, so the unactivated layout stays tappable and the user can try again.
        DialogUtils.showDialog(context,error.show());
    }


}

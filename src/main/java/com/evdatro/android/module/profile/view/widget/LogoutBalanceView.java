/*
 * Shows the account's balances during account deletion, and lets the user either go to the wallet
 * to move them or give them up and delete anyway. Each time the CMS layer calls updateUi, the
 * title is set and the presenter is asked for the balance. The reply comes back through
 * queryBalanceSuccess, which fills the list and shows the buttons. Giving up starts a chain of
 * callbacks: identifyMethods, then the identity check launched from identifyMethodsSuccess, then
 * logout, whose reply appears in a dialog that closes the account screens.
 */
package com.evdatro.android.module.profile.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.PayByLogoutEvent;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.account.AccountActivity;
import com.evdatro.android.module.profile.view.account.DeleteAccountActivity;
import com.evdatro.android.module.profile.view.account.adapter.LogoutBalanceAdapter;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.profile.domain.entity.IdentifyMethodsRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRsp;
import com.evdatro.android.hundun.dto.delete.QueryBalanceRsp;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.presenter.LogoutBalancePresenter;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class LogoutBalanceView extends BaseCmsView<LogoutBalanceView.UiDate, LogoutBalanceView.Attributes> implements LogoutBalancePresenter.View {
    public static final String TAG = "LogoutBalanceView";
    private LogoutBalancePresenter presenter;

    /**
     * The context passed at construction, kept for dialogs, the adapter and Activity casts.
     */
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Created on the first balance reply and reused for every later one.
     */
    private LogoutBalanceAdapter adapter;
    private TextView text_tip;
    private Button transfer_balance;
    private Button give_up;
    private TextView text_description;

    public LogoutBalanceView(Context context) {
        super(context);
        initView(context);
    }

    public LogoutBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogoutBalanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // The presenter gets this view as the target for its replies, such as queryBalanceSuccess
        // and logoutSuccess.
        presenter = new LogoutBalancePresenter(new ApplicationService(), this);

        inflate(context, R.layout.view_logout_balance, this);

        text_tip = (TextView) this.findViewById(R.id.text_tip);

        recyclerView = this.findViewById(R.id.recycler_view);

        text_description = this.findViewById(R.id.text_description);
        // Labels are looked up in StringResource by key, with a local string resource passed as
        // well.
        text_description.setText(StringResource.getStringByKey("deleteAccount_balanceReason_tip",
                R.string.please_transfer_the_balance_before_deleting_the_account));

        transfer_balance = this.findViewById(R.id.transfer_balance);
        transfer_balance.setText(StringResource.getStringByKey("wallet_fab_close_transfer_balance", R.string.transfer_balance));

        give_up = this.findViewById(R.id.give_up);
        give_up.setText(StringResource.getStringByKey("deleteAccount_balanceReason_giveUp",
                R.string.give_up_the_balance_and_continue_to_delete));

        transfer_balance.setOnClickListener(v -> {
            // Does nothing unless the view sits in an Activity. When it does, it opens the wallet
            // and then presses back to leave this screen.
            if (mContext instanceof Activity) {
                ApiUtils.getApi(WalletApi.class).wallet((Activity) mContext);
                ((Activity) getContext()).onBackPressed();
            }
        });

        give_up.setOnClickListener(v -> {
            // An empty request is sent. The answer arrives in identifyMethodsSuccess, which starts
            // the identity check.
            IdentifyMethodsRequest request = new IdentifyMethodsRequest();
            presenter.identifyMethods(request);
        });

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void updateUi(UiDate uiDate) {
        // Needs uiDate.attributes to be non-null. Each update sends a new balance query, so the
        // list is refreshed every time the CMS data changes.
        text_tip.setText(getTextLabel(uiDate.attributes.title));
        presenter.queryBalance();
    }


    @Override
    public void showError(ModelError error) {
        DialogUtils.showDialog(mContext, error.getMsgWithTraceCode());
    }

    @Override
    public void queryBalanceSuccess(QueryBalanceRsp queryBalanceRsp) {
        // A null reply leaves the list and buttons as they were.
        if (queryBalanceRsp != null) {
            // The first reply installs the adapter, and later replies only refresh its data.
            if (adapter == null) {
                adapter = new LogoutBalanceAdapter(mContext, queryBalanceRsp.getBalanceInfo());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(queryBalanceRsp.getBalanceInfo());
            }

            text_description.setVisibility(VISIBLE);
            transfer_balance.setVisibility(VISIBLE);

            // The give-up button is hidden only when the status is "N" in any case. Any other
            // value, including null, shows it, because "N".equalsIgnoreCase(null) is false.
            if ("N".equalsIgnoreCase(queryBalanceRsp.getBalanceStatus())) {
                give_up.setVisibility(GONE);
            } else {
                give_up.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void identifyMethodsSuccess(IdentifyHint identifyHint) {
        // Runs the identity check as a PAYMENT event, using the hint that the presenter returned.
        HundunSDK.identifyApi.launch(IdentifyEventType.PAYMENT, identifyHint, verification -> {
            // On pass, logout is sent with the ticket from the same hint. On reject, the SDK's
            // message is shown. Any other result does nothing.
            if (verification.result == IdentifyResultType.pass) {
                LogoutRequest request = new LogoutRequest();
                request.setTicket(identifyHint.identifyTicket);
                presenter.logout(request);
            } else if (verification.result == IdentifyResultType.reject) {
                ToastUtils.showLong(verification.message);
            }
        });
    }

    @Override
    public void logoutSuccess(LogoutRsp logoutRsp) {
        // logoutRsp must be non-null. A null or empty message shows no dialog, so no screens are
        // closed.
        String msg = logoutRsp.getRespMsg();
        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showDialog(mContext, msg, StringResource.getStringByKey("logout_waived_ok", R.string.logout_waived_ok), v -> {
                // When the reply says isDown, a PayByLogoutEvent is published. Otherwise
                // AccountActivity is finished. In both cases DeleteAccountActivity is finished
                // after the dialog button is pressed.
                if (logoutRsp.isDown()) {
                    EVBus.getInstance().publish(new PayByLogoutEvent());
                } else {
                    ActivityUtils.finishActivity(AccountActivity.class);
                }

                ActivityUtils.finishActivity(DeleteAccountActivity.class);
            });

        }

    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    /**
     * Only title is read in this class.
     */
    public static class Attributes extends CmsAttributes {
        public String title;
        public String desc;
        public String descImg;
        public String backgroundUrl;
        public String target;
    }
}

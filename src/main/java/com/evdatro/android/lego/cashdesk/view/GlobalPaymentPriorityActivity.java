/*
 * Shows the user's global auto-debit payment channels in priority order and lets them reorder
 * those channels in a dialog. initData asks the presenter for the channel list. The success
 * callback stores the list in channelList, draws a read-only preview and, when the list is
 * non-empty, asks whether a default must be chosen; a true answer opens the dialog in SET_DEFAULT
 * mode. The Edit button opens the same dialog in EDID mode. In the dialog the list view reports
 * the chosen order as an id string into channelIds, and Save sends that string to the presenter,
 * whose returned list redraws the preview.
 */
package com.evdatro.android.lego.cashdesk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.cashdesk.presenter.CashDeskPayChannelPresenter;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskPayChannelList;
import com.evdatro.android.hundun.dto.cashdesk.GlobalDeductChannelInfo;
import com.evdatro.android.lego.cashdesk.view.util.ScreenUtil;
import com.evdatro.android.lego.cashdesk.view.widget.CashDeskPayChannelListView;
import com.evdatro.android.lego.cashdesk.view.widget.PayListViewState;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.ArrayList;
import java.util.List;

public class GlobalPaymentPriorityActivity extends BaseActivity implements CashDeskPayChannelPresenter.OnLoadPayChannelView, CashDeskPayChannelPresenter.QueryConfigView {

    /**
     * Used only to round the corners of the Edit button in initView.
     */
    private final ScreenUtil util = new ScreenUtil();
    private GBaseTitle gBaseTitle;
    private TextView tvAuthDebitTitle, tvAuthDebitTitleSub, textCashdeskGlobalPaymentMethodOrderTitle, textCashdeskGlobalPaymentMethodOrderTip, tvEdit, tvManage;

    private CashDeskPayChannelListView rlPaymentPriority;

    private CashDeskPayChannelPresenter presenter;
    /**
     * showPayChannelPreView replaces this reference with the list from each load or sort response,
     * so a dialog always opens on whatever list arrived last.
     */
    List<GlobalDeductChannelInfo> channelList = new ArrayList<>();
    /**
     * Holds the dialog built most recently by showPayMethodListDialog; every call replaces it, and
     * dismissMethodDialog sets it back to null.
     */
    private DialogPlus methodDialog;
    private boolean needShow = true;
    private LinearLayout layout_botim;
    private boolean showEmptyView = false;
    /**
     * Written only by the dialog list view's listener and read by sortChannelList. It is never
     * reset between dialogs, so a save sends the string that was reported last.
     */
    private String channelIds = "";

    @Override
    protected int setResLayoutId() {
        return R.layout.act_layout_payment_priority;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gBaseTitle = findViewById(R.id.g_base_title);
        tvAuthDebitTitle = findViewById(R.id.tv_auth_debit_title);
        tvAuthDebitTitleSub = findViewById(R.id.tv_auth_debit_title_sub);
        textCashdeskGlobalPaymentMethodOrderTitle = findViewById(R.id.text_cashdesk_global_payment_method_order_title);
        rlPaymentPriority = findViewById(R.id.rl_payment_priority);
        textCashdeskGlobalPaymentMethodOrderTip = findViewById(R.id.text_cashdesk_global_payment_method_order_tip);
        tvEdit = findViewById(R.id.tv_edit);
        tvManage = findViewById(R.id.tv_manage);
        layout_botim = findViewById(R.id.layout_botim);
        // Radius 4 is passed as is; the unit is decided by ScreenUtil.
        util.clipRoundCornerView(tvEdit, 4);
        // Each label is fetched by a text key, with the bundled string resource of the same name
        // passed alongside it.
        gBaseTitle.setTitle(StringResource.getStringByKey("text_cashdesk_global_payment_priority_title", R.string.text_cashdesk_global_payment_priority_title));
        tvAuthDebitTitle.setText(StringResource.getStringByKey("text_cashdesk_global_payment_auto_debit_title", R.string.text_cashdesk_global_payment_auto_debit_title));
        tvAuthDebitTitleSub.setText(StringResource.getStringByKey("text_cashdesk_global_payment_auto_debit_tip", R.string.text_cashdesk_global_payment_auto_debit_tip));
        textCashdeskGlobalPaymentMethodOrderTitle.setText(StringResource.getStringByKey("text_cashdesk_global_payment_method_order_title", R.string.text_cashdesk_global_payment_method_order_title));
        textCashdeskGlobalPaymentMethodOrderTip.setText(StringResource.getStringByKey("text_cashdesk_global_payment_method_order_tip", R.string.text_cashdesk_global_payment_method_order_tip));
        tvEdit.setText(StringResource.getStringByKey("text_cashdesk_global_payment_method_order_edit", R.string.text_cashdesk_global_payment_method_order_edit));
        tvManage.setText(StringResource.getStringByKey("text_cashdesk_global_payment_method_subscribe_manage", R.string.text_cashdesk_global_payment_method_subscribe_manage));

        // EDID mode means the dialog's back button only closes the dialog and leaves the activity
        // open.
        tvEdit.setOnClickListener(v -> {
            showSetDefaultMethodDialog(PayListViewState.EDID);
        });
        // Opens an authorization-management page whose address depends on the server environment,
        // as chosen in handleJumpPage.
        tvManage.setOnClickListener(v -> {
            handleJumpPage();
        });

        // With the BotIMPay host app the manage link is hidden, so handleJumpPage can only be
        // reached from other hosts.
        if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.BotIMPay) {
            tvManage.setVisibility(View.GONE);
        }

    }

    /**
     * One page address per server environment; handleJumpPage picks exactly one of them.
     */
    private static final String SIM_URL = "https://sim-m.payments.example/payment-authorization/main";
    private static final String UAT_URL = "https://uat-m.payments.example/payment-authorization/main";
    private static final String PRO_URL = "https://m.payments.example/payment-authorization/main";

    private void handleJumpPage() {
        // If no current environment is found, SIM is assumed. Any environment other than PRODUCT
        // or UAT also falls through to the SIM address.
        ServerEnv env = Env.findCurrentServerEnv().getOrElse(() -> ServerEnv.SIM);
        if (env == ServerEnv.PRODUCT) {
            CapCtrl.processDataWithTrust(PRO_URL);
        } else if (env == ServerEnv.UAT) {
            CapCtrl.processDataWithTrust(UAT_URL);
        } else {
            CapCtrl.processDataWithTrust(SIM_URL);
        }

    }

    @Override
    protected void initData() {
        channelList.clear();
        // A new presenter is created on each initData, and the dialog's sort call relies on this
        // field, so it must run before any dialog can be saved.
        presenter = new CashDeskPayChannelPresenter();
        // The presenter reports back through this activity's OnLoadPayChannelView methods: loading
        // show and dismiss, then success or failure.
        presenter.loadPayChannelList(this);
    }


    @Override
    public void onShowLoading() {
        LoadingDialog.showLoading(this);
    }

    @Override
    public void onDismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onLoadPayChannelListFail(HundunError e) {
        Toast.makeText(mContext, e.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadPayChannelListSuccess(CashDeskPayChannelList cashDeskPayChannelList) {
        // The preview is drawn first even for an empty list, so the empty state still appears.
        showPayChannelPreView(cashDeskPayChannelList);
        // The default-method query runs only when channels exist. With zero channels
        // onQueryConfigSuccess is never reached and no dialog opens on its own.
        if (cashDeskPayChannelList.channelList.size() > 0) {
            presenter.queryIfSetDefaultMethod(this);
        }
    }

    private void showPayChannelPreView(CashDeskPayChannelList cashDeskPayChannelList) {
        // The old list object is emptied before the field is pointed at the response's own list.
        channelList.clear();
        channelList = cashDeskPayChannelList.channelList;
        // Empty case: the bottom bar is hidden but the list view stays visible and keeps its
        // previous view state. Non-empty case: both are shown and the list is forced into PREVIEW
        // mode.
        if (this.channelList.size() == 0) {
            layout_botim.setVisibility(View.GONE);
            rlPaymentPriority.setVisibility(View.VISIBLE);
            showEmptyView = true;
            rlPaymentPriority.updatePayChannelList(channelList);
        } else {
            showEmptyView = false;
            rlPaymentPriority.setVisibility(View.VISIBLE);
            layout_botim.setVisibility(View.VISIBLE);
            rlPaymentPriority.setViewState(PayListViewState.PREVIEW);
            rlPaymentPriority.updatePayChannelList(channelList);
        }

    }

    /**
     * Switches the bottom bar and the list view together: true hides both, false shows both.
     */
    private void shoeEmptyView(boolean isShowEmpty) {
        if (isShowEmpty) {
            layout_botim.setVisibility(View.GONE);
            rlPaymentPriority.setVisibility(View.GONE);
        } else {
            layout_botim.setVisibility(View.VISIBLE);
            rlPaymentPriority.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onQueryConfigError(HundunError e) {
        Toast.makeText(mContext, e.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQueryConfigSuccess(boolean ifSetDefault) {
        // Stores the server's answer on whether a default payment method still has to be set.
        needShow = ifSetDefault;
        // SET_DEFAULT mode makes the dialog's back button also finish this activity, so the user
        // either saves an order or leaves the page.
        if (ifSetDefault) {
            showSetDefaultMethodDialog(PayListViewState.SET_DEFAULT);
        }
    }

    private void showSetDefaultMethodDialog(final PayListViewState state) {
        // Passes the list currently held in the field, which comes from the last load or sort.
        List<GlobalDeductChannelInfo> tempList = this.channelList;
        showPayMethodListDialog(this, tempList, state);
    }

    /**
     * Clears the reference only when the dialog was actually showing; a built but hidden dialog
     * keeps its reference.
     */
    public void dismissMethodDialog() {
        if (methodDialog != null && methodDialog.isShowing()) {
            methodDialog.dismiss();
            methodDialog = null;
        }
    }

    public void showMethodDialog() {
        // Shows the dialog only if it has been built and is not already on screen;
        // showPayMethodListDialog calls this right after building it.
        if (methodDialog != null && !methodDialog.isShowing()) {
            methodDialog.show();
        }
    }

    /**
     * Builds a new dialog on every call. The title and tip start as the set-default texts, and
     * EDID swaps both for the change-priority texts.
     */
    public void showPayMethodListDialog(Activity activity, final List<GlobalDeductChannelInfo> channelList, final PayListViewState state) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_cashdesk_method_list, null);
        GBaseTitle title = view.findViewById(R.id.pcs_title);
        FrameLayout title_root = title.findViewById(com.evdatro.android.widget.view.R.id.title_root);
        // Removes the padding of the title bar's root frame inside the dialog.
        title_root.setPadding(0, 0, 0, 0);

        String titleTemp = StringResource.getStringByKey("text_cashdesk_global_default_paymethod_title", R.string.text_cashdesk_global_default_paymethod_title);
        String tipTemp = StringResource.getStringByKey("text_cashdesk_global_default_paymethod_tip", R.string.text_cashdesk_global_default_paymethod_tip);
        if (state == PayListViewState.EDID) {
            titleTemp = StringResource.getStringByKey("text_cashdesk_global_payment_method_preference_title", R.string.text_cashdesk_global_payment_method_preference_title);
            tipTemp = StringResource.getStringByKey("text_cashdesk_global_change_priority_paymethod_tip", R.string.text_cashdesk_global_change_priority_paymethod_tip);
        }
        title.setTitle(titleTemp);
        TextView tv_title_sub = view.findViewById(R.id.tv_method_title_sub);
        TextView tv_save = view.findViewById(R.id.tv_save);
        tv_title_sub.setText(tipTemp);
        tv_save.setText(StringResource.getStringByKey("text_cashdesk_global_default_paymethod_save", R.string.text_cashdesk_global_default_paymethod_save));
        CashDeskPayChannelListView recycler = view.findViewById(R.id.rl_payment_priority);
        methodDialog = DialogPlus.newDialog(activity).setContentHolder(new ViewHolder(view)).setShowTitle(false).setOnClickListener(null).create();
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in EDID mode closes only the dialog. In SET_DEFAULT mode it also ends the
                // activity. Any other state leaves the button with no effect.
                if (state == PayListViewState.EDID) {
                    dismissMethodDialog();
                } else if (state == PayListViewState.SET_DEFAULT) {
                    dismissMethodDialog();
                    finish();
                }
            }
        });
        // The list view reports the new order as a single id string, which Save later sends.
        recycler.setListener(idString -> channelIds = idString);

        // Save sends whatever channelIds holds at that moment.
        tv_save.setOnClickListener(v -> {
            sortChannelList();
        });

        // The dialog is shown before its list is filled; updateMethodList then sets the mode and
        // the rows.
        showMethodDialog();
        updateMethodList(recycler, channelList, state);
    }

    private void sortChannelList() {
        // The callback is a one-off anonymous view for this request; its success path redraws the
        // activity's preview with the returned list.
        presenter.sortPayChannelList(channelIds, new CashDeskPayChannelPresenter.OnSortPayChannelView() {
            @Override
            public void onSortPayChannelListFail(HundunError e) {
                Toast.makeText(GlobalPaymentPriorityActivity.this, e.show(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSortPayChannelListSuccess(CashDeskPayChannelList cashDeskPayChannelList) {
                // Only the preview is refreshed here; the default-method query is not run again.
                showPayChannelPreView(cashDeskPayChannelList);
            }

            @Override
            public void onShowLoading() {
                LoadingDialog.showLoading(GlobalPaymentPriorityActivity.this);
            }

            @Override
            public void onDismissLoading() {
                LoadingDialog.finishLoading();
                // The dialog closes whenever the loading indicator is dismissed, in the same step
                // and without a null check.
                methodDialog.dismiss();
            }
        });
    }

    private void updateMethodList(CashDeskPayChannelListView recycler, List<GlobalDeductChannelInfo> channelList, PayListViewState state) {
        // The mode is set before the rows are supplied, so the list is filled in the requested
        // mode.
        recycler.setViewState(state);
        recycler.updatePayChannelList(channelList);

    }

}

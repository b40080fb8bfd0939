/*
 * Shows a home-screen card that tells the user whether tap-to-pay is ready and offers one action
 * that moves toward the next step. On resume, a background task asks UPIManagerPresenter whether
 * the card is active. If it is and local NFC is on, HcePresenter queries the HCE state and calls
 * back into this view. Each callback records a UPiState in the shared state field and posts a
 * matching layout to the UI executor; the action button's click listener later branches on that
 * same field. Visibility and window-focus changes decide when the check reruns: isInit starts true
 * so the first focus gain does not rerun it, and a focus loss clears it so that regaining focus
 * does.
 */
package com.evdatro.android.nfcpay.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.nfcpay.domain.entity.HceState;
import com.evdatro.android.nfcpay.domain.service.ApplicationService;
import com.evdatro.android.nfcpay.presenter.HcePresenter;
import com.evdatro.android.nfcpay.presenter.UPIManagerPresenter;
import com.evdatro.android.nfcpay.view.HceManager;
import com.evdatro.android.nfcpay.view.R;
import com.evdatro.android.nfcpay.view.UnionCardEntranceActivity;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.nfc.api.UpiApi;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.Collections;

public class HomeNFCEntranceView extends BaseCmsView<HomeNFCEntranceView.HomeNFCEntranceViewLayout, HomeNFCEntranceView.HomeNFCEntranceAttr> implements HcePresenter.HceStatusView {
    public static final String TAG = "HomeNFCEntranceView";
    private TextView tvNfcEntranceTitleLeft;
    private TextView tvNfcEntranceTitleRight;
    private TextView tvNfcLine1;
    private ImageView ivNfcEntrance;
    private TextView tvNfcEntranceSubTitle;
    private TextView tvNfcEntranceAction;
    /**
     * Help link opened by the right-hand title; set in updateUi and empty until then.
     */
    private String how2use = "";
    private HcePresenter presenter;
    /**
     * True only when the server reports hceEnabled as "Y" (any case) and the local card is active.
     */
    private boolean isOpenHce;
    private UPIManagerPresenter upiManagerPresenter;
    /**
     * Gate for onWindowFocusChanged: a focus gain reruns the check only while this is false.
     */
    private boolean isInit = true;
    /**
     * Last result of the status check. It starts as NotActive, so a click before any check has
     * finished starts activation. It is written by the check callbacks and read by the action
     * button's click listener.
     */
    private UPiState state = UPiState.NotActive;

    public HomeNFCEntranceView(Context context) {
        this(context, null);
    }

    public HomeNFCEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view, caches the child views and fills the fixed texts, each
     * looked up in StringResource by key together with a local string resource.
     */
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.layout_home_nfc_entrance, this);
        tvNfcEntranceTitleLeft = view.findViewById(R.id.tv_nfc_entrance_title_left);
        tvNfcEntranceTitleRight = view.findViewById(R.id.tv_nfc_entrance_title_right);
        tvNfcLine1 = view.findViewById(R.id.tv_nfc_line_1);
        ivNfcEntrance = view.findViewById(R.id.iv_nfc_entrance);
        tvNfcEntranceSubTitle = view.findViewById(R.id.tv_nfc_entrance_sub_title);
        tvNfcEntranceAction = view.findViewById(R.id.tv_nfc_entrance_action);
        tvNfcEntranceTitleLeft.setText(StringResource.getStringByKey("hce_union_open_nfc_title", R.string.hce_union_open_nfc_title));
        tvNfcEntranceTitleRight.setText(StringResource.getStringByKey("hce_union_how_to_use", R.string.hce_union_how_to_use));
        tvNfcEntranceSubTitle.setText(StringResource.getStringByKey("hce_union_pay_easier", R.string.hce_union_pay_easier));
        tvNfcEntranceAction.setText(StringResource.getStringByKey("hce_union_hold_reader", R.string.hce_union_hold_reader));
        // Both presenters are created once per view and reused on every check.
        presenter = new HcePresenter(ApplicationService.builder().build());
        upiManagerPresenter = new UPIManagerPresenter();
    }

    @Override
    protected void updateUi(HomeNFCEntranceViewLayout homeNFCEntranceViewLayout) {
        // TextUtils.isEmpty covers both null and "", so a missing targetUrl falls back to the
        // built-in help link.
        how2use = TextUtils.isEmpty(homeNFCEntranceViewLayout.attributes.targetUrl) ? "https://nfc-help.example/topic/about-nfc" : homeNFCEntranceViewLayout.attributes.targetUrl;
        // The listener reads state when clicked, so it always acts on the latest check result.
        // Ready has no branch, so a click then does nothing; the button is hidden in that layout
        // anyway.
        tvNfcEntranceAction.setOnClickListener(v -> {
            if (state == UPiState.ActiveNotSetDefault) {
                HceManager.getInstance().setDefaultPaymentWallet(ActivityUtils.getTopActivity());
            } else if (state == UPiState.ActiveNotOpenRemoteNFC) {
                gotoEntranceView();
            } else if (state == UPiState.ActiveNotOpenLocalNFC) {
                gotoNFCPage();
            } else if (state == UPiState.NotActive) {
                // Starts activation, passing the JSON object {"from":true} built from a one-entry
                // map.
                ApiUtils.getApi(UpiApi.class).activate(ActivityUtils.getTopActivity(), new Gson().toJson(Collections.singletonMap("from", true)));
            } else if (state == UPiState.Failed) {
                ToastUtils.showShort(StringResource.getStringByKey("hce_union_open_msg_error", R.string.hce_union_open_msg_error));
            }
        });
        tvNfcEntranceTitleRight.setOnClickListener(v -> {
            CapCtrl.processData(how2use);
        });
    }

    /**
     * Opens the card entrance screen from the top activity with the extra needOpen=true.
     */
    private void gotoEntranceView() {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), UnionCardEntranceActivity.class);
        intent.putExtra("needOpen", true);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Opens the system NFC settings screen, so the user can turn on NFC on this device.
     */
    private void gotoNFCPage() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_NFC_SETTINGS);
        ActivityUtils.startActivity(intent);
    }


    @Override
    public void onStartLoading() {
    }

    /**
     * Chooses between three states. If HCE is on and this app is the default payment app, the
     * result is Ready. If HCE is on but the app is not the default, it is ActiveNotSetDefault.
     * Otherwise it is ActiveNotOpenRemoteNFC. Each branch posts its layout before it assigns
     * state.
     */
    @Override
    public void onQueryHceStateSuccess(HceState result) {
        isOpenHce = "Y".equalsIgnoreCase(result.hceEnabled) && ApiUtils.getApi(UpiApi.class).localCardIsActive() ? true : false;
        if (isOpenHce) {
            boolean res = HceManager.getInstance().checkIsDefaultPaymentApp(ActivityUtils.getTopActivity());
            if (res) {
                showHoldToReaderView();
                state = UPiState.Ready;
            } else {
                showSetDefaultCardView();
                state = UPiState.ActiveNotSetDefault;
            }
        } else {
            showNotOpenRemoteNFCView();
            state = UPiState.ActiveNotOpenRemoteNFC;
        }
    }

    /**
     * UI changes are posted through UIExecutor because the checks start on BackendExecutor and
     * their callbacks can arrive off the main thread.
     */
    private void showSetDefaultCardView() {
        UIExecutor.submit(() -> {
            ivNfcEntrance.setImageResource(R.drawable.hce_homw_upi_not_active);
            tvNfcEntranceSubTitle.setText(StringResource.getStringByKey("hce_union_set_default_tip", R.string.hce_union_set_default_tip));
            // Clears the icon that showHoldToReaderView may have placed above the subtitle.
            tvNfcEntranceSubTitle.setCompoundDrawablesRelative(null, null, null, null);
            tvNfcEntranceAction.setVisibility(View.VISIBLE);
            tvNfcEntranceAction.setText(StringResource.getStringByKey("hce_union_set_default_action", R.string.hce_union_set_default_action));
            tvNfcEntranceAction.setBackgroundResource(R.drawable.widget_white_round_90);
        });
    }

    /**
     * The ready layout hides the button and puts a 36dp icon above the subtitle with 4dp padding.
     * setBounds is required because setCompoundDrawablesRelative draws with the drawable's own
     * bounds.
     */
    private void showHoldToReaderView() {
        UIExecutor.submit(() -> {
            tvNfcEntranceAction.setVisibility(View.GONE);
            tvNfcEntranceSubTitle.setText(StringResource.getStringByKey("hce_union_hold_reader", R.string.hce_union_hold_reader));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_logo_home_nfc);
            drawable.setBounds(0, 0, MeasureUtil.dip2px(36), MeasureUtil.dip2px(36));
            tvNfcEntranceSubTitle.setCompoundDrawablesRelative(null, drawable, null, null);
            tvNfcEntranceSubTitle.setCompoundDrawablePadding(MeasureUtil.dip2px(4));
            ivNfcEntrance.setImageResource(R.drawable.logo_home_tap_pay);
        });
    }

    @Override
    public void onFinishLoading() {
    }

    /**
     * A failed HCE query is shown the same way as HCE being off, so the button then leads to the
     * entrance screen.
     */
    @Override
    public void onQueryHceStateFail(HundunError error) {
        showNotOpenRemoteNFCView();
        state = UPiState.ActiveNotOpenRemoteNFC;
    }

    public static class HomeNFCEntranceViewLayout extends CmsBaseLayout<HomeNFCEntranceAttr> {
    }

    /**
     * targetUrl is the help link for the right-hand title. When it is empty, updateUi uses its
     * default link.
     */
    public static class HomeNFCEntranceAttr extends CmsAttributes {
        public String targetUrl;
    }

    /**
     * Becoming visible reruns the check. Being hidden while unfocused sets isInit, so the next
     * focus gain does not start a second check.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.e(TAG, "onVisibilityChanged: changedView: " + changedView + " ,visibility: " + visibility + " ,focus: " + hasFocus());
        if (visibility == VISIBLE) {
            onResume();
        } else if (!hasFocus()) {
            isInit = true;
        }
    }

    /**
     * Losing focus clears isInit. When focus returns, for example after the user comes back from
     * NFC settings, the card refreshes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.e(TAG, "onWindowFocusChanged: " + hasWindowFocus);
        if (hasWindowFocus) {
            if (!isInit) {
                onResume();
            }
        } else {
            isInit = false;
        }
    }

    /**
     * Runs the check on the backend executor. A failure gives Failed and an inactive card gives
     * NotActive. An active card with NFC off gives ActiveNotOpenLocalNFC. An active card with NFC
     * on triggers the HCE query, whose callbacks on this view set the remaining states.
     */
    public void onResume() {
        BackendExecutor.submit(() -> upiManagerPresenter.checkAndOpenUpi(new UPIManagerPresenter.UPIActiveView() {
            @Override
            public void checkAndOpenUpiFail(HundunError error) {
                state = UPiState.Failed;
                showNotActiveCardView();
            }

            @Override
            public void onUpiNotActived() {
                state = UPiState.NotActive;
                showNotActiveCardView();
            }

            @Override
            public void onUpiActived() {
                boolean res = HceManager.getInstance().nfcIsEnable(ActivityUtils.getTopActivity());
                if (!res) {
                    state = UPiState.ActiveNotOpenLocalNFC;
                    showNotOpenLocalNFCView();
                } else {
                    presenter.queryHceState(HomeNFCEntranceView.this);
                }
            }

            // Left empty, so the card shows no loading indicator during the check.
            @Override
            public void showLoading() {

            }

            @Override
            public void finishLoading() {

            }
        }));
    }

    /**
     * The action button is hidden and then shown again in the same task, so it ends up visible
     * with the "open NFC" text.
     */
    private void showNotOpenLocalNFCView() {
        UIExecutor.submit(() -> {
            ivNfcEntrance.setImageResource(R.drawable.logo_home_tap_pay);
            tvNfcEntranceAction.setVisibility(View.GONE);
            tvNfcEntranceSubTitle.setText(StringResource.getStringByKey("hce_union_home_local_nfc_not_open", R.string.hce_union_home_local_nfc_not_open));
            tvNfcEntranceSubTitle.setCompoundDrawablesRelative(null, null, null, null);
            tvNfcEntranceAction.setVisibility(View.VISIBLE);
            tvNfcEntranceAction.setText(StringResource.getStringByKey("hce_union_open_nfc_confirm_open", R.string.hce_union_open_nfc_confirm_open));
            tvNfcEntranceAction.setBackgroundResource(R.drawable.widget_white_round_90);
        });
    }

    /**
     * Layout for an inactive card and for a failed check. It is the same in both cases; only the
     * click behaviour differs.
     */
    private void showNotActiveCardView() {
        UIExecutor.submit(() -> {
            ivNfcEntrance.setImageResource(R.drawable.hce_homw_upi_not_active);
            tvNfcEntranceAction.setVisibility(View.GONE);
            tvNfcEntranceSubTitle.setText(StringResource.getStringByKey("hce_union_home_upi_not_active", R.string.hce_union_home_upi_not_active));
            tvNfcEntranceSubTitle.setCompoundDrawablesRelative(null, null, null, null);
            tvNfcEntranceAction.setVisibility(View.VISIBLE);
            tvNfcEntranceAction.setText(StringResource.getStringByKey("hce_union_card_active_now", R.string.hce_union_card_active_now));
            tvNfcEntranceAction.setBackgroundResource(R.drawable.widget_white_round_90);
        });

    }

    /**
     * Layout for HCE being off or its query failing; the button leads to the entrance screen.
     */
    private void showNotOpenRemoteNFCView() {
        UIExecutor.submit(() -> {
            ivNfcEntrance.setImageResource(R.drawable.hce_homw_upi_not_active);
            tvNfcEntranceAction.setVisibility(View.GONE);
            tvNfcEntranceSubTitle.setText(StringResource.getStringByKey("hce_union_open_tap_pay_tip", R.string.hce_union_open_tap_pay_tip));
            tvNfcEntranceSubTitle.setCompoundDrawablesRelative(null, null, null, null);
            tvNfcEntranceAction.setVisibility(View.VISIBLE);
            tvNfcEntranceAction.setText(StringResource.getStringByKey("hce_union_open_tap_pay_action", R.string.hce_union_open_tap_pay_action));
            tvNfcEntranceAction.setBackgroundResource(R.drawable.widget_white_round_90);
        });
    }
}

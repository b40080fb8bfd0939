/*
 * Shows the wallet card. Its status, identity flag and upgrade entry follow the status info
 * fetched through WalletCardViewPresenter, which calls back into the View methods here. The
 * constructor inflates the layout and creates the presenter. init must then be called with the
 * host activity and the page head config; this sends the first status query and applies the
 * background and colours. Each later return of the window to visible queries again, and each
 * successful reply refreshes the status view, the card opacity, the flag and the upgrade button.
 * Tapping the upgrade area asks the presenter to check for an upgrade; the reply either opens a
 * target or shows a tip dialog.
 */
package com.evdatro.android.payment.wallet.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.sva.CheckUpgradeResp;
import com.evdatro.android.hundun.dto.sva.StatusCode;
import com.evdatro.android.hundun.dto.sva.StatusInfoResp;
import com.evdatro.android.hundun.dto.sva.SvaType;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.presenter.WalletCardViewPresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;

public class WalletCardView extends LinearLayout implements WalletCardViewPresenter.View {
    public static final String TAG = "LIB_WALLET";

    private Activity activity;
    private LinearLayout layout_fab_card;
    private ImageView image_flag;
    private WalletCardStatusView wallet_card_status_view;
    private ViewGroup layout_upgrade;
    /**
     * Set once the activation request from the launching intent has been passed on, so later
     * status replies never trigger it a second time.
     */
    private boolean isActive = false;

    private final WalletCardViewPresenter presenter;

    public WalletCardView(Context context) {
        this(context, null);
    }

    public WalletCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalletCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
        // Created after initView. This is fine because the upgrade click listener only reads this
        // field when tapped, and by then it is assigned.
        presenter = new WalletCardViewPresenter(this);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflated with this view as the parent, so the layout's views become children of this
        // LinearLayout.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_wallet_card, this);
        layout_fab_card = root.findViewById(R.id.layout_fab_card);
        // Clipping to the outline makes the card background and its children follow the shape
        // supplied by OutlineProviderBy8dp.
        layout_fab_card.setClipToOutline(true);
        layout_fab_card.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);

        wallet_card_status_view = root.findViewById(R.id.wallet_card_status_view);
        image_flag = root.findViewById(R.id.image_flag);

        layout_upgrade = findViewById(R.id.layout_upgrade);
        layout_upgrade.setOnClickListener(v -> presenter.checkUpgrade());
    }

    public void init(Activity activity, WalletPageLayout.WalletHead walletHead) {
        Log.e(TAG, "init wallet card view");
        this.activity = activity;
        // activity is assigned before the query because startLoading and queryStatusInfoSuccess
        // read it.
        presenter.queryStatusInfo();
        initWalletHead(walletHead);
    }

    private void initWalletHead(WalletPageLayout.WalletHead walletHead) {
        // Each head field is applied only when non-empty, so a missing value leaves the layout's
        // default. The drawable arrives through the callback and replaces the card background.
        if (!TextUtils.isEmpty(walletHead.backgroundUrl)) {
            GlideUtils.getInstance().loadDrawable(activity, walletHead.backgroundUrl, R.drawable.balancebj, new GlideUtils.LoadDrawableCallback() {
                @Override
                public void onLoadReady(Drawable drawable) {
                    layout_fab_card.setBackground(drawable);
                }
            });
        }
        if (!TextUtils.isEmpty(walletHead.theme_color)) {
            // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            wallet_card_status_view.setThemeColor(Color.parseColor(walletHead.theme_color));
        }
        if (!TextUtils.isEmpty(walletHead.withdraw_color)) {
            wallet_card_status_view.setWithdrawColor(Color.parseColor(walletHead.withdraw_color));
        }
    }

    /**
     * Works on whatever background is set at call time. A drawable delivered later by the image
     * load callback is not adjusted until the next successful status reply.
     */
    private void updateCardTheme(boolean deepTheme) {
        Drawable background = layout_fab_card.getBackground();
        if (background == null) {
            return;
        }
        // mutate() gives this drawable its own state, so the alpha change does not reach other
        // drawables built from the same resource. An alpha of 128 out of 255 is about half
        // opacity.
        if (deepTheme) {
            /**
             * 完全不透明
             */
            background.mutate().setAlpha(255);
        } else {
            /**
             * 半透明度
             */
            background.mutate().setAlpha(128);
        }
    }

    private void updateWalletSVABackground(StatusInfoResp queryStatusInfoRsp) {
        if (SvaType.EID.equals(queryStatusInfoRsp.svaType)) {
            /**
             * Eid有效
             */
            image_flag.setVisibility(VISIBLE);
            image_flag.setImageResource(R.drawable.wallet_fab_icon_eid_valid);
        } else if (SvaType.PASSPORT.equals(queryStatusInfoRsp.svaType)) {
            /**
             * 护照有效
             */
            image_flag.setVisibility(VISIBLE);
            image_flag.setImageResource(R.drawable.wallet_fab_icon_pp_valid);
        } else {
            /**
             * 其他身份无效
             */
            image_flag.setBackgroundResource(0);//清除背景
            image_flag.setVisibility(GONE);
        }
    }

    private void updateWalletUpgrade(StatusInfoResp queryStatusInfoRsp) {
        /**
         * 身份升级显示隐藏
         */
        layout_upgrade.setVisibility(queryStatusInfoRsp.upGrade ? VISIBLE : GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Requeries each time the window becomes visible, for example when returning from another
        // screen. It is skipped before init, while activity is still null.
        if (visibility == VISIBLE) {
            if (activity != null) {
                presenter.queryStatusInfo();
            }
        }
    }

    @Override
    public void startLoading() {
        // No dialog is shown before init supplies an activity.
        if (activity != null) {
            LoadingDialog.showLoading(activity, "", true);
        }
    }

    @Override
    public void finishingLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void queryStatusInfoSuccess(StatusInfoResp statusInfoResp) {
        // A null reply is ignored, leaving the card as it was.
        if (statusInfoResp != null) {
            /**
             * 更新钱包状态
             */
            wallet_card_status_view.updateStatus(statusInfoResp);

            /**
             * 钱包激活
             */
            if (StatusCode.UNACTIVE.equals(statusInfoResp.statusCode)) {
                // Activation is passed on only when the wallet is UNACTIVE, the launching intent
                // carries a non-empty ACTIVE_SVA extra, and it has not been done before. This
                // relies on init having set activity.
                String sva = activity.getIntent().getStringExtra("ACTIVE_SVA");
                if (!TextUtils.isEmpty(sva) && !isActive) {
                    isActive = true;
                    wallet_card_status_view.performActiveSva();
                }
            }

            /**
             * 是否激活
             */
            updateCardTheme(StatusCode.ACTIVATED.equals(statusInfoResp.statusCode));

            /**
             * 更新钱包背景
             */
            updateWalletSVABackground(statusInfoResp);

            /**
             * 更新钱包升级
             */
            updateWalletUpgrade(statusInfoResp);
        }
    }

    @Override
    public void queryStatusInfoError(HundunError error) {
        // Unlike checkUpgradeError, the message is shown even when it is empty.
        DialogUtils.showDialog(activity, error.show());
    }

    @Override
    public void checkUpgradeSuccess(CheckUpgradeResp checkUpgradeRsp) {
        if (checkUpgradeRsp != null) {
            // A non-empty targetIdentity takes precedence and is handed to CapCtrl.processData.
            // Otherwise a non-empty tipsText is shown in a dialog with a done button. If both are
            // empty, nothing happens.
            if (!TextUtils.isEmpty(checkUpgradeRsp.targetIdentity)) {
                /**
                 * 跳转其他页面
                 */
                CapCtrl.processData(checkUpgradeRsp.targetIdentity);
            } else if (!TextUtils.isEmpty(checkUpgradeRsp.tipsText)) {
                /**
                 * Pop up the modal box
                 */
                DialogUtils.showDialog(getContext(), checkUpgradeRsp.tipsText, StringResource.getStringByKey("wallet_fab_done", R.string.wallet_fab_done), null);
            }
        }
    }

    @Override
    public void checkUpgradeError(HundunError error) {
        // Errors with an empty message produce no dialog.
        if (!TextUtils.isEmpty(error.show())) {
            DialogUtils.showDialog(activity, error.show());
        }
    }
}

/*
 * Drives the card entrance screen: it wires the menu rows and the NFC switch, checks whether a
 * card PIN exists, and turns host card emulation (HCE) on or off. initView builds the views and
 * click handlers. initData creates the UPIManagerPresenter those handlers use, then either runs
 * the enable flow at once (when the needOpen extra is true) or checks the PIN and queries the
 * current HCE state. Enable, disable and query requests go to the HceManager singleton, and
 * results arrive through the HcePresenter view callbacks this activity implements, which set the
 * switch. A successful enable shows a guide dialog that leads on to the default payment app
 * prompt.
 */
package com.evdatro.android.nfcpay.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.nfcpay.HceUtil;
import com.evdatro.android.nfcpay.domain.entity.ApplyHCEResult;
import com.evdatro.android.nfcpay.domain.entity.HceState;
import com.evdatro.android.nfcpay.presenter.HcePresenter;
import com.evdatro.android.nfcpay.presenter.UPIManagerPresenter;
import com.evdatro.android.nfcpay.view.countly.NfcPayBuryingPoint;
import com.evdatro.android.nfcpay.view.widget.BannerData;
import com.evdatro.android.nfcpay.view.widget.UpiImageTextView;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.nfc.api.UpiApi;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.widget.bgabanner.BGABanner;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.DialogViewBuilder;
import com.evdatro.android.widget.dialog.base.DialogViewStyle;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity that serves as the status, disable and apply view for HCE requests. The switch's
 * checked state is what toggleSwitch and handleSetDefaultCard read to decide whether to enable,
 * disable or go straight to setting the default wallet.
 */
public class UnionCardEntranceActivity extends BaseActivity implements HcePresenter.HceStatusView, HcePresenter.HceDisableView, HcePresenter.HceApplyView {
    private UpiImageTextView hceManager, hceTransaction, hceUse, hce_default;
    private LinearLayout layoutImgUnion;
    private ImageView ivNfc;
    private SwitchCompat switchNfc;
    private GBaseTitle hceTitleUnionManager;
    private TextView tvOpenNfc;
    private LinearLayout layout_switch;
    private final boolean hasShow = false;
    private DialogPlus dialogPlus;
    private DialogPlus dialogGuide;
    private final SPKVStore sp = null;
    private UPIManagerPresenter presenter;
    /**
     * Copied from the needOpen intent extra in initView and read in initData; when true the screen
     * skips the initial PIN check and state query and goes straight to toggleSwitch.
     */
    private boolean needOpen = false;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_union_card_entrance;
    }

    /**
     * These two fields are preloaded in initView and reused as the two guide banner pages in
     * showBanner.
     */
    String banner_img_url1 = "https://cms-assets.example/cms/8679df95_hce_banner_guide_1.png";
    String banner_img_url2 = "https://cms-assets.example/cms/e30aebf9_hce_banner_guide_2.png";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Preloading puts the guide images into Glide's cache before the guide dialog is opened,
        // so showBanner's later loads can be served from it.
        Glide.with(this).load(banner_img_url1).preload();
        Glide.with(this).load(banner_img_url2).preload();
        hceTitleUnionManager = findViewById(R.id.hce_title_union_manager);
        hceManager = findViewById(R.id.hce_manager);
        hceTransaction = findViewById(R.id.hce_transaction);
        hceUse = findViewById(R.id.hce_use);
        switchNfc = findViewById(R.id.switch_nfc);
        layoutImgUnion = findViewById(R.id.layout_img_union);
        ivNfc = findViewById(R.id.iv_nfc);
        switchNfc = findViewById(R.id.switch_nfc);
        tvOpenNfc = findViewById(R.id.tv_open_nfc);
        hce_default = findViewById(R.id.hce_default);
        layout_switch = findViewById(R.id.layout_nfc);
        needOpen = getIntent().getBooleanExtra("needOpen", false);
        // Applies the off styling directly, because the change listener set below runs only when
        // the checked state actually changes and would not style the initial state.
        showNFCSwitch(false);

        hceTitleUnionManager.setTitle(StringResource.getStringByKey("hce_title_union_manager", R.string.hce_title_union_card));
        hceManager.setDescription(StringResource.getStringByKey("hce_union_manager", R.string.hce_union_manager));
        hceTransaction.setDescription(StringResource.getStringByKey("hce_union_history", R.string.hce_union_history));
        hceUse.setDescription(StringResource.getStringByKey("hce_union_how_to_use", R.string.hce_union_how_to_use));
        hce_default.setDescription(StringResource.getStringByKey("hce_union_set_default_card", R.string.hce_union_set_default_card));
        hceManager.setIcon(R.drawable.hce_icon_setting);
        hceTransaction.setIcon(R.drawable.hce_icon_history);
        hceUse.setIcon(R.drawable.hce_icon_question);
        hce_default.setIcon(R.drawable.hce_icon_nfc_default);

        // These click handlers call presenter, which is only assigned in initData, so they depend
        // on initData having run before the user can tap.
        hceManager.setOnClickListener(v -> {
            BackendExecutor.submit(() -> NfcPayBuryingPoint.commonClickEvent("UnionPay_home", "manage_card"));
            // With a PIN set, the card manager screen opens; without one, the PIN input page opens
            // in setPin mode, so a PIN has to exist before cards can be managed. A failed check
            // only shows a toast, and the loading dialog wraps the request.
            presenter.checkPin(new UPIManagerPresenter.UPICardInfoView() {
                @Override
                public void isCardPinSetupSuccess(Boolean hasSet) {
                    if (hasSet) {
                        startActivity(new Intent(UnionCardEntranceActivity.this, UnionCardManagerActivity.class));
                    } else {
                        //去设置pin
                        UnionInputPinActivity.startInputPinPage(UnionCardEntranceActivity.this, 0, UnionInputPinActivity.FromType.setPin);
                    }
                }

                @Override
                public void isCardPinSetupFail(HundunError error) {
                    Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void showLoading() {
                    LoadingDialog.showLoading(UnionCardEntranceActivity.this, "", false);
                }

                @Override
                public void finishLoading() {
                    LoadingDialog.finishLoading();
                }
            });
        });
        // Query string appended to the history page address in every environment; it fixes the
        // trade type and the listed product codes.
        String type = "?tradeType=OFFLINE&specialProductCodes=290101&specialProductCodes=290102&specialProductCodes=290103&specialProductCodes=290104&specialProductCodes=290105&specialProductCodes=290106";
        hceTransaction.setOnClickListener(v -> {
            NfcPayBuryingPoint.commonClickEvent("UnionPay_home", "transactions");
            // The environment lookup is unwrapped, and a page opens only for SIM, UAT or PRODUCT;
            // a missing or other environment leaves the tap with nothing but the analytics event.
            Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> {
                if (serverEnv == ServerEnv.SIM) {
                    CapCtrl.processData("https://sim-mpaypage.wallet-test.example/transaction/history" + type);
                } else if (serverEnv == ServerEnv.UAT) {
                    CapCtrl.processData("https://uat-mpaypage.wallet-test.example/transaction/history" + type);
                } else if (serverEnv == ServerEnv.PRODUCT) {
                    CapCtrl.processData("https://mpaypage.wallet.example/transaction/history" + type);
                }
            });
        });

        hceUse.setOnClickListener(v -> {
            NfcPayBuryingPoint.commonClickEvent("UnionPay_home", "how_to_use");
            Env.findCurrentServerEnv().rightValue().foreach(serverEnv -> {
                if (serverEnv == ServerEnv.SIM) {
                    CapCtrl.processData("https://sim-m.wallet-test.example/topic/about-nfc");
                } else if (serverEnv == ServerEnv.UAT) {
                    CapCtrl.processData("https://uat-m.wallet-test.example/topic/about-nfc");
                } else if (serverEnv == ServerEnv.PRODUCT) {
                    CapCtrl.processData("https://m.wallet.example/topic/about-nfc");
                }
            });
        });

        // Tapping the switch row, not the switch change listener, is what triggers enable or
        // disable; devices without NFC get a toast and no request.
        layout_switch.setOnClickListener(v -> {
            Log.e(TAG, "initView:setOnClickListener ");
            //判断支持NFC
            if (!HceManager.getInstance().isSupportNFC(UnionCardEntranceActivity.this)) {
                Toast.makeText(mContext, StringResource.getStringByKey("hce_union_nfc_not_support", R.string.hce_union_nfc_not_support), Toast.LENGTH_SHORT).show();
                return;
            }
            toggleSwitch();
        });

        // Runs on every checked-state change, including the setChecked calls in the HCE callbacks,
        // so styling and the tap_pay event follow the server results rather than the tap itself.
        switchNfc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.e(TAG, "onCheckedChanged: " + isChecked);
            showNFCSwitch(isChecked);
        });
        // Same NFC support guard as the switch row; handleSetDefaultCard then decides whether HCE
        // must be enabled first.
        hce_default.setOnClickListener((v) -> {
            NfcPayBuryingPoint.commonClickEvent("UnionPay_home", "set_card");
            //判断支持NFC
            if (!HceManager.getInstance().isSupportNFC(UnionCardEntranceActivity.this)) {
                Toast.makeText(mContext, StringResource.getStringByKey("hce_union_nfc_not_support", R.string.hce_union_nfc_not_support), Toast.LENGTH_SHORT).show();
                return;
            }
            handleSetDefaultCard();
        });
    }

    /**
     * When the app is already the default payment app, the row is disabled and switches to the
     * _enable icon and widget_black_40 text; otherwise it is enabled with the normal icon and
     * widget_black_d9. Called from onResume so it updates whenever the user comes back to the
     * screen.
     */
    private void initCheckCardView() {
        boolean b = HceManager.getInstance().checkIsDefaultPaymentApp(UnionCardEntranceActivity.this);
        if (b) {
            hce_default.setEnabled(false);
            hce_default.setIcon(R.drawable.hce_icon_nfc_default_enable);
            hce_default.setDescriptionColor(ContextCompat.getColor(this, R.color.widget_black_40));
        }
        else {
            hce_default.setEnabled(true);
            hce_default.setIcon(R.drawable.hce_icon_nfc_default);
            hce_default.setDescriptionColor(ContextCompat.getColor(this, R.color.widget_black_d9));
        }
    }


    /**
     * With the switch unchecked, the user is first asked to enable HCE, and the default-wallet
     * prompt then follows from the guide dialog after a successful apply; with the switch checked,
     * the default payment app request goes out directly.
     */
    private void handleSetDefaultCard() {
        //1、如果没有开启hce。
        // 校验remote switch hasOpen不是ON，open nfc
        // 显示“Tap to Pay”功能需要成为默认付款卡，是否继续
        // Continue（enable hce/set default）/Cancel
        boolean hasOpen = switchNfc.isChecked();
        if (!hasOpen) {
            //弹框如下
            showConfirmEnableHceDialog();
        } else {
            setDefaultWallet();
        }
    }

    /**
     * Cancel has an empty handler; confirm runs enableHce, which starts with the PIN check.
     */
    private void showConfirmEnableHceDialog() {
        DialogUtils.showDialog(UnionCardEntranceActivity.this,
                new DialogViewBuilder(
                        new DialogViewBuilder.Builder()
                                .setDialogViewStyle(DialogViewStyle.DEFAULT)
                                .setMessage(StringResource.getStringByKey("hce_union_open_tap_pay_feature", R.string.hce_union_open_tap_pay_feature))
                                .setLeft(StringResource.getStringByKey("hce_union_set_wallet_cancel", R.string.hce_union_set_wallet_cancel))
                                .setLeftListener(v -> {

                                }).setRight(StringResource.getStringByKey("hce_union_set_wallet_ok", R.string.hce_union_set_wallet_ok))
                                .setRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        enableHce();
                                    }
                                })
                ));
    }

    /**
     * Decision order: NFC disabled in system settings leads only to the settings prompt; otherwise
     * an unchecked switch means enable and a checked one means disable. disableHce receives this
     * activity, which implements the disable callbacks further down.
     */
    private void toggleSwitch() {
        if (!HceManager.getInstance().nfcIsEnable(UnionCardEntranceActivity.this)) {
            //nfc is not enable then gotoNFCPage
            showOpenNFCConfirmDialog();
            return;
        } else {
            if (!switchNfc.isChecked()) {
                enableHce();
            } else {
                HceManager.getInstance().disableHce(UnionCardEntranceActivity.this);

            }
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in dialogPlus so both buttons can dismiss it;
     * the content is 280 dp wide, converted to pixels by MeasureUtil.
     */
    private void showOpenNFCConfirmDialog() {
        ViewHolder vh = new ViewHolder(R.layout.layout_hce_confirm_open_nfc);
        dialogPlus = DialogPlus.newDialog(UnionCardEntranceActivity.this)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setContentWidth(MeasureUtil.dip2px(280))
                .setGravity(Gravity.CENTER)
                .setOnClickListener(null)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .create();
        View view = vh.getBackgroundView();

        view.setBackgroundResource(R.drawable.bg_shape_layout_dialog_nfc_confirm);
        TextView tv_open_confirm_title = view.findViewById(R.id.tv_open_confirm_title);
        TextView tv_open_nfc_confirm_step_1 = view.findViewById(R.id.tv_open_nfc_confirm_step_1);
        TextView tv_open_nfc_confirm_step_2 = view.findViewById(R.id.tv_open_nfc_confirm_step_2);
        TextView tv_turn_nfc = view.findViewById(R.id.tv_turn_nfc);
        TextView tv_no_thanks = view.findViewById(R.id.tv_no_thanks);

        tv_open_confirm_title.setText(StringResource.getStringByKey("hce_union_open_nfc_confirm", R.string.hce_union_open_nfc_confirm));
        tv_open_nfc_confirm_step_1.setText(StringResource.getStringByKey("hce_union_open_nfc_confirm_step1", R.string.hce_union_open_nfc_confirm_step1));
        tv_open_nfc_confirm_step_2.setText(StringResource.getStringByKey("hce_union_open_nfc_confirm_step2", R.string.hce_union_open_nfc_confirm_step2));
        tv_turn_nfc.setText(StringResource.getStringByKey("hce_union_open_nfc_confirm_open", R.string.hce_union_open_nfc_confirm_open));
        tv_no_thanks.setText(StringResource.getStringByKey("hce_union_open_nfc_confirm_cancel", R.string.hce_union_open_nfc_confirm_cancel));

        tv_no_thanks.setOnClickListener(v -> {
            NfcPayBuryingPoint.commonClickEvent("UnionPay_home", "no_thanks");
            dialogPlus.dismiss();
        });
        // Dismisses the dialog before opening system NFC settings; the switch is not changed here,
        // and nothing in this screen retries the enable when the user returns.
        tv_turn_nfc.setOnClickListener((v) -> {
            NfcPayBuryingPoint.commonClickEvent("UnionPay_home", "turn_on_NFC");
            dialogPlus.dismiss();
            gotoNFCPage();
        });

        // The popup-open analytics event is logged just before the dialog is shown.
        NfcPayBuryingPoint.popupOpen("UnionPay_home", "popup_open");
        if (!dialogPlus.isShowing()) {
            dialogPlus.show();
        }
    }

    /**
     * Opens the system NFC settings screen through Settings.ACTION_NFC_SETTINGS; no result is read
     * back.
     */
    private void gotoNFCPage() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_NFC_SETTINGS);
        UnionCardEntranceActivity.this.startActivity(intent);
    }

    /**
     * The PIN check gates enabling: with a PIN, applyHce is called with this activity as both
     * context and apply view; without one, the user is sent to set a PIN and enabling stops here.
     * A failed check only shows a toast.
     */
    private void enableHce() {
        // 校验cardpin是否存在
        // 1、存在——调APPLY
        // 2、不存在——设置pin——UnionInputPinActivity
        presenter.checkPin(new UPIManagerPresenter.UPICardInfoView() {
            @Override
            public void isCardPinSetupSuccess(Boolean hasSet) {
                if (hasSet) {
                    HceManager.getInstance().applyHce(UnionCardEntranceActivity.this, UnionCardEntranceActivity.this);
                } else {
                    //去设置pin
                    UnionInputPinActivity.startInputPinPage(UnionCardEntranceActivity.this, 0, UnionInputPinActivity.FromType.setPin);
                }
            }

            @Override
            public void isCardPinSetupFail(HundunError error) {
                Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showLoading() {
                LoadingDialog.showLoading(UnionCardEntranceActivity.this, "", false);
            }

            @Override
            public void finishLoading() {
                LoadingDialog.finishLoading();
            }
        });

    }

    /**
     * The presenter is created before any request. The needOpen branch then skips the PIN dialog
     * and state query and goes into toggleSwitch, or shows the unsupported toast.
     */
    @Override
    protected void initData() {
        this.presenter = new UPIManagerPresenter();
        if (needOpen) {
            if (HceManager.getInstance().isSupportNFC(UnionCardEntranceActivity.this)) {
                toggleSwitch();
            } else {
                Toast.makeText(mContext, StringResource.getStringByKey("hce_union_nfc_not_support", R.string.hce_union_nfc_not_support), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only an unset PIN leads to a prompt; an existing PIN needs no action here, and a
            // failed check shows the error toast.
            presenter.checkPin(new UPIManagerPresenter.UPICardInfoView() {
                @Override
                public void isCardPinSetupSuccess(Boolean hasSet) {
                    if (!hasSet) {
                        showSetPinDialog();
                    }
                }

                @Override
                public void isCardPinSetupFail(HundunError error) {
                    handleError(error);
                }

                @Override
                public void showLoading() {
                    LoadingDialog.showLoading(UnionCardEntranceActivity.this, "", false);
                }

                @Override
                public void finishLoading() {
                    LoadingDialog.finishLoading();
                }
            });
            // On devices without NFC the state is never queried, so the switch keeps the off
            // styling applied in initView.
            if (HceManager.getInstance().isSupportNFC(UnionCardEntranceActivity.this)) {
                HceManager.getInstance().queryHceState(UnionCardEntranceActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked each time the screen becomes visible, so the default-card row follows changes
        // the user made elsewhere, such as in system settings.
        initCheckCardView();
    }

    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and drops the reference; the null check covers the field having
        // already been cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Guide shown after a successful apply. Margins are cleared and the holder background is made
     * transparent, so the root view clipped by HceUtil to rounded corners of 4 is the visible
     * shape. Pressing OK dismisses it and moves on to the default-wallet check.
     */
    private void showNFCGuideView() {
        ViewHolder vh = new ViewHolder(R.layout.layout_hce_nfc_guide);
        dialogGuide = DialogPlus.newDialog(UnionCardEntranceActivity.this)
                .setContentHolder(vh)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(null)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .create();
        View view = vh.getBackgroundView();
        vh.clearContentMargin();
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView tv_tip_nfc_ready = view.findViewById(R.id.tv_tip_nfc_ready);
        View root = view.findViewById(R.id.layout_root);
        HceUtil.getInstance().clipRoundCornerView(root, 4);

        Button btn_nfc_ok = view.findViewById(R.id.btn_nfc_ok);
        btn_nfc_ok.setText(StringResource.getStringByKey("hce_union_open_nfc_okay", R.string.hce_union_open_nfc_okay));
        tv_tip_nfc_ready.setText(StringResource.getStringByKey("hce_union_open_nfc_ready", R.string.hce_union_open_nfc_ready));
        BGABanner bgaBanner = view.findViewById(R.id.nfc_guide_nanner);
        showBanner(bgaBanner);

        btn_nfc_ok.setOnClickListener((v) -> {
            dialogGuide.dismiss();
            checkShowDefaultWallet();
        });
        if (!dialogGuide.isShowing()) {
            dialogGuide.show();
        }
    }

    /**
     * Builds the guide carousel from the two preloaded image URLs, each paired with its tip text
     * in a BannerData entry.
     */
    private void showBanner(BGABanner bgaBanner) {
        String[] imgList = new String[]{banner_img_url1, banner_img_url2};
        String[] tips = new String[]{StringResource.getStringByKey("hce_union_open_nfc_title", R.string.hce_union_open_nfc_title),
                StringResource.getStringByKey("hce_union_qr_pay", R.string.hce_union_qr_pay)
        };

        ArrayList<View> views = new ArrayList<>();
        List<BannerData> ints = new ArrayList<>();

        ints.add(new BannerData(imgList[0], tips[0]));
        ints.add(new BannerData(imgList[1], tips[1]));
        int size = imgList.length;

        // The indicator is sized to the real image count before the list is doubled, so it shows 2
        // dots while the banner holds more pages.
        bgaBanner.setIndicatorSize(size);

        // With 2 images, the list is appended to itself, giving 4 entries in the order 1, 2, 1, 2;
        // ArrayList.addAll copies the source to an array first, so adding a list to itself is well
        // defined. A count of 1, or of 4 and above, is left as it is.
        if (size > 1 && size < 4) {
            ints.addAll(ints);
        }

        // One inflated page per entry, so 4 views for 2 images; each image loads through
        // GlideUtils with default_banner_img as the placeholder.
        for (int i = 0; i < ints.size(); i++) {
            View view = LayoutInflater.from(UnionCardEntranceActivity.this).inflate(R.layout.hce_banner_layout_item, null, false);
            ImageView iv = view.findViewById(R.id.image);
            GlideUtils.display(UnionCardEntranceActivity.this, ints.get(i).imgUrl, R.drawable.default_banner_img, iv);
            views.add(view);
        }

        bgaBanner.setAutoPlayAble(true);
        bgaBanner.setPageChangeDuration(1000);
        // Autoplays with a 1000 ms page change and passes the two tips as the banner texts.
        bgaBanner.setData(views, ints, Arrays.asList(tips[0], tips[1]));
    }

    /**
     * Prompts only when the app is not yet the default payment app; otherwise the guide flow ends
     * here.
     */
    private void checkShowDefaultWallet() {
        //nfc开启首次判断，判断是否是默认钱包
        boolean b = HceManager.getInstance().checkIsDefaultPaymentApp(UnionCardEntranceActivity.this);
        if (!b) {
            //弹框
            showSetDefaultWalletDialog();
        }
    }

    /**
     * Shown from initData when the PIN check reports no PIN; cancel has an empty handler, and
     * confirm opens the set-PIN page.
     */
    private void showSetPinDialog() {
        DialogUtils.showDialog(UnionCardEntranceActivity.this,
                new DialogViewBuilder(
                        new DialogViewBuilder.Builder()
                                .setDialogViewStyle(DialogViewStyle.DEFAULT)
                                .setMessage(StringResource.getStringByKey("hce_union_title_set_pin", R.string.hce_union_title_set_pin))
                                .setLeft(StringResource.getStringByKey("hce_union_cancel_set_pin", R.string.hce_union_cancel_set_pin))
                                .setLeftListener(v -> {

                                }).setRight(StringResource.getStringByKey("hce_union_ok_set_pin", R.string.hce_union_ok_set_pin))
                                .setRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoSetPinPage();
                                    }
                                })
                ));
    }

    /**
     * Same target as the other no-PIN branches: the PIN input page in setPin mode, with 0 as the
     * second argument.
     */
    private void gotoSetPinPage() {
        UnionInputPinActivity.startInputPinPage(UnionCardEntranceActivity.this, 0, UnionInputPinActivity.FromType.setPin);
    }

    private void handleError(HundunError error) {
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Server-side HCE flag, kept apart from the switch, which also needs local conditions. It is
     * set from the query result, true after a successful apply and false after a successful
     * disable.
     */
    private boolean remoteIsOpen = false;

    @Override
    public void onQueryHceStateSuccess(HceState state) {
        // hceEnabled is compared with Y ignoring case, so y and Y both count; a null value gives
        // false because the literal is the receiver.
        remoteIsOpen = "Y".equalsIgnoreCase(state.hceEnabled);
        // The switch is on only when all four hold: the server says Y, NFC is supported, NFC is
        // enabled and the local card is active. Example: the server says Y but NFC is turned off,
        // so remoteIsOpen is true and the switch is unchecked.
        boolean hasOpen = "Y".equalsIgnoreCase(state.hceEnabled) &&
                HceManager.getInstance().isSupportNFC(UnionCardEntranceActivity.this) &&
                HceManager.getInstance().nfcIsEnable(UnionCardEntranceActivity.this) &&
                ApiUtils.getApi(UpiApi.class).localCardIsActive();
        switchNfc.setChecked(hasOpen);
    }

    @Override
    public void onQueryHceStateFail(HundunError error) {
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStartLoading() {
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void onFinishLoading() {
        LoadingDialog.finishLoading();
    }


    /**
     * Clears both the server flag and the switch; the resulting change event restyles the card
     * area to off.
     */
    @Override
    public void onDisableHceSuccess(HceState state) {
        Log.e(TAG, "onDisableHceSuccess: " + state.hceEnabled);
        remoteIsOpen = false;
        switchNfc.setChecked(false);
    }

    @Override
    public void onDisableHceFail(HundunError error) {
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the server flag on, but checks the switch only if NFC is supported and enabled. It
     * then shows the guide dialog in either case, and the guide's OK button continues to the
     * default-wallet check.
     */
    @Override
    public void onApplyHceTokenSuccess(ApplyHCEResult result) {
        remoteIsOpen = true;
        //1、显示NFC Guide页面
        //2、set default card —— 判定是否是默认支付钱包
        switchNfc.setChecked((HceManager.getInstance().isSupportNFC(UnionCardEntranceActivity.this) && HceManager.getInstance().nfcIsEnable(UnionCardEntranceActivity.this)));
        showNFCGuideView();
    }

    /**
     * Confirm asks for this app to become the default payment app through setDefaultWallet; cancel
     * has an empty handler.
     */
    private void showSetDefaultWalletDialog() {
        DialogUtils.showDialog(UnionCardEntranceActivity.this,
                new DialogViewBuilder(
                        new DialogViewBuilder.Builder()
                                .setDialogViewStyle(DialogViewStyle.DEFAULT)
                                .setMessage(StringResource.getStringByKey("hce_union_set_default_wallet", R.string.hce_union_set_default_wallet))
                                .setLeft(StringResource.getStringByKey("hce_union_set_wallet_cancel", R.string.hce_union_set_wallet_cancel))
                                .setLeftListener(v -> {

                                }).setRight(StringResource.getStringByKey("hce_union_set_wallet_ok", R.string.hce_union_set_wallet_ok))
                                .setRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setDefaultWallet();
                                    }
                                })
                ));
    }

    /**
     * Shared by the direct path in handleSetDefaultCard and by the default-wallet dialog.
     */
    private void setDefaultWallet() {
        HceManager.getInstance().setDefaultPaymentWallet(UnionCardEntranceActivity.this);
    }

    /**
     * Unchecks the switch, which fires the off styling if it was checked, and shows the error
     * dialog.
     */
    @Override
    public void onApplyHceTokenFail(HundunError error) {
        switchNfc.setChecked(false);

        showApplyHceErrorDialog(error);
    }

    /**
     * Called when applying needs extra risk identification. On PASS, the apply is sent again with
     * the identify ticket from the hint and this activity as the view; any other result is only
     * logged, and the switch stays as it is.
     */
    @Override
    public void launchRIskIdentifyForApplyHce(IdentifyHint identifyHint) {
        IdentifyLauncher.launch(this, EventType.PAYMENT, identifyHint, verification -> {
            if (verification.result() == VerifyResult.PASS) {
                HceManager.getInstance().dispatchApplyHce(identifyHint.identifyTicket, this);
            } else {
                Log.e(TAG, "onIdentifyFinalResult: not pass");
            }
        });
    }

    /**
     * The message is the error's own text, or empty when it has none. The left button reruns
     * enableHce, so a retry repeats the PIN check before applying again; the right button's
     * handler is empty.
     */
    private void showApplyHceErrorDialog(HundunError error) {
        DialogUtils.showDialog(UnionCardEntranceActivity.this,
                new DialogViewBuilder(
                        new DialogViewBuilder.Builder()
                                .setDialogViewStyle(DialogViewStyle.DEFAULT)
                                .setMessage(error.message.getOrElse(""))
                                .setLeft(StringResource.getStringByKey("hce_union_set_wallet_try_again", R.string.hce_union_set_wallet_try_again))
                                .setLeftListener(v -> {
                                    enableHce();
                                }).setRight(StringResource.getStringByKey("hce_union_set_wallet_ok", R.string.hce_union_set_wallet_ok))
                                .setRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                ));
    }

    /**
     * Styling only, called from the change listener and once from initView. Each call also logs
     * tap_pay with 1 for on and 0 for off, so the initView call logs an off event when the screen
     * opens.
     */
    private void showNFCSwitch(boolean isOpen) {
        if (isOpen) {
            switchNfc.setThumbResource(R.drawable.icon_nfc_switch_on);
            switchNfc.setTrackResource(R.drawable.shape_track_on);
            layoutImgUnion.setBackgroundResource(R.drawable.bg_shape_layout_nfc_open);
            tvOpenNfc.setTextColor(ContextCompat.getColor(this, R.color.color_00A75D));
            NfcPayBuryingPoint.commonClickEvent("UnionPay_home", "tap_pay", "1");
        } else {
            switchNfc.setThumbResource(R.drawable.icon_nfc_switch_off);
            switchNfc.setTrackResource(R.drawable.shape_track_off);
            layoutImgUnion.setBackgroundResource(R.drawable.bg_shape_layout_nfc_close);
            tvOpenNfc.setTextColor(ContextCompat.getColor(this, R.color.widget_gray_66));
            NfcPayBuryingPoint.commonClickEvent("UnionPay_home", "tap_pay", "0");
        }
    }

}

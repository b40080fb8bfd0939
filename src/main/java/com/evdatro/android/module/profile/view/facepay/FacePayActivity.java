/*
 * Screen for turning face payment on or off and choosing a verification amount limit, with
 * FacePayPresenter doing the work and reporting back through the View callbacks. initView binds
 * views, sets texts and wires the switch; initData creates the presenter, loads the limit config
 * and queries the current state. isOpen holds the last confirmed state and is used to put the
 * switch back after a cancel, failure or error, while opening stops onRestart from refreshing the
 * state during an enable flow. Enabling runs through riskForOpen's identity check,
 * facePayOpenCheck, an activity result with request code 110 carrying a fileId, and
 * facePayOpenConfirm.
 */
package com.evdatro.android.module.profile.view.facepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.SpecialConfigKey;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.facepay.FacePayState;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.network.domain.value.FileID;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.profile.presenter.FacePayPresenter;
import com.evdatro.android.widget.dialog.ChooseBottomDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.model.ChooseBottomModel;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FacePayActivity extends BaseActivity implements FacePayPresenter.View {


    /**
     * Shape of the "facepay_limit_amounts" special config, filled by Gson in initData;
     * limitAmounts supplies the rows of the limit chooser, and the other three fields fill the
     * fixed daily, single-payment and daily-count labels.
     */
    protected static class FacePayConfig {
        public List<HundunAmount> limitAmounts;
        public int maxDailyTimes;
        public HundunAmount maxDailyAmount;
        public HundunAmount maxSingleAmount;
    }

    private PaybyTitleView mTitle;
    private ImageView mFacePayImg;
    private TextView mFacePayImgFacePay;
    private TextView mTvTitle;
    private LinearLayout mLayoutSwitch;
    protected SwitchCompat mSwitchBlock;
    private TextView mTvSwitchInfo;
    private LinearLayout mFacePayOpenRoot;
    private TextView mFacePayLimitTitle;
    protected FrameLayout mFacePayLimitRoot;
    private TextView mFacePayLimitValue;
    private TextView mFacePayLimitDec;
    private TextView mFacePayLimitTips;
    private TextView mFacePayLimitDailyTitle;
    protected TextView mFacePayLimitDaily;
    private TextView mFacePayLimitSinglePaymentTitle;
    protected TextView mFacePayLimitSingleAmount;
    private TextView mFacePayLimitDailyTimeTitle;
    protected TextView mFacePayLimitDailyTime;

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_face_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);
        mFacePayImg = findViewById(R.id.face_pay_img);
        mFacePayImgFacePay = findViewById(R.id.face_pay_img_face_pay);
        mTvTitle = findViewById(R.id.tv_title);
        mLayoutSwitch = findViewById(R.id.layout_switch);
        mSwitchBlock = findViewById(R.id.switch_block);
        mTvSwitchInfo = findViewById(R.id.tv_switch_info);
        mFacePayOpenRoot = findViewById(R.id.face_pay_open_root);
        mFacePayLimitTitle = findViewById(R.id.face_pay_limit_title);
        mFacePayLimitRoot = findViewById(R.id.face_pay_limit_root);
        mFacePayLimitValue = findViewById(R.id.face_pay_limit_value);
        mFacePayLimitDec = findViewById(R.id.face_pay_limit_dec);
        mFacePayLimitTips = findViewById(R.id.face_pay_limit_tips);

        mFacePayLimitDailyTitle = findViewById(R.id.face_pay_limit_daily_title);
        mFacePayLimitDaily = findViewById(R.id.face_pay_limit_daily);
        mFacePayLimitSinglePaymentTitle = findViewById(R.id.face_pay_limit_single_payment_title);
        mFacePayLimitSingleAmount = findViewById(R.id.face_pay_limit_single_amount);
        mFacePayLimitDailyTimeTitle = findViewById(R.id.face_pay_limit_daily_time_title);
        mFacePayLimitDailyTime = findViewById(R.id.face_pay_limit_daily_time);

        GlideUtils.display(this, "https://static-assets.example/cms/face_pay_bg.png", R.drawable.default_banner_img, R.drawable.default_banner_img, mFacePayImg);
        mFacePayImg.setClipToOutline(true);
        mFacePayImg.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);

        mTitle.setText(StringResource.getStringByKey("face_pay_title", "Facial Recognition", new Object[0]));
        StringResource.setText(mFacePayImgFacePay, "facepay");
        StringResource.setText(mTvTitle, "face_pay_store_payment");
        StringResource.setText(mTvSwitchInfo, "face_pay_switch_close");
        StringResource.setText(mFacePayLimitTitle, "face_pay_verification_amount_limit");
        StringResource.setText(mFacePayLimitDec, "face_pay_limit_dec");
        StringResource.setText(mFacePayLimitTips, "face_pay_tips");

        StringResource.setText(mFacePayLimitDailyTitle, "face_pay_max_daily_amount");
        StringResource.setText(mFacePayLimitSinglePaymentTitle, "face_pay_max_single_amount");
        StringResource.setText(mFacePayLimitDailyTimeTitle, "face_pay_max_daily_time");

        // The listener also fires when code calls setChecked and the state actually changes, so
        // every programmatic reset of the switch re-enters startOpen or startClose, and their
        // isOpen guards are what turn those re-entries into no-ops.
        mSwitchBlock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                startOpen();
            } else {
                startClose();
            }
        });
    }

    /**
     * Acts only when the switch is turned off while isOpen is true. The first dialog handler
     * resets the switch to isOpen, whose listener call then stops in startOpen's guard; the second
     * calls payPresenter.close(), whose outcome comes back in onClose.
     */
    protected void startClose() {
        if (!isOpen) return;
        DialogUtils.showDialog(this, DialogUtils.getBaseViewBuilder(StringResource.getStringByKey(
                "face_pay_close_dialog_title",
                "Disable FacePay",
                new Object[0]), StringResource.getStringByKey(
                "face_pay_close_dialog_dec",
                "After disabling, you will not be able to use face payment in stores.",
                new Object[0]), StringResource.getStringByKey(
                "cancel", "Cancel", new Object[0]), StringResource.getStringByKey(
                "face_pay_close_confirm", "Confirm to Disable", new Object[0]), v -> mSwitchBlock.setChecked(isOpen), v -> payPresenter.close()
        ).build());

    }

    /**
     * Returns at once if already open. Otherwise the switch is unchecked again straight away, so
     * it only shows on once onOpen confirms; that setChecked re-enters startClose, which returns
     * because isOpen is false.
     */
    protected void startOpen() {

        if (isOpen) return;
        mSwitchBlock.setChecked(false);
        payPresenter.open(this);
    }

    /**
     * Created in initData; the switch handlers, the limit dialog and onActivityResult all call
     * through it.
     */
    protected FacePayPresenter payPresenter;
    /**
     * Set by a passed identity check or an OK result for request 110; while true, onRestart skips
     * the state refresh.
     */
    boolean opening;

    FacePayConfig facePayConfig;
    /**
     * Currently applied limit, taken from onOpen or changeAmountLimitSuccess; null until then, and
     * used to mark the selected row in the chooser.
     */
    HundunAmount amountLimit;
    /**
     * Last confirmed on/off state; onError and the close dialog's first handler restore the switch
     * from it.
     */
    boolean isOpen;

    @Override
    protected void initData() {
        payPresenter = new FacePayPresenter(this);
        mFacePayLimitRoot.setOnClickListener(v -> {
            showChooseLimitAmountDialog();
        });
        // Both the callback and the map step apply the same parsing and label updates.
        // facePayConfig is assigned before the labels are set, so if a label throws on a missing
        // field the parsed limitAmounts stay usable for the chooser; any failure is only printed.
        Env.loadSpecialConfig(
                SpecialConfigKey.with("facepay_limit_amounts"),
                special -> {
                    if (special.content != null) {
                        try {
                            // Round-tripping content through JSON turns whatever object the config
                            // holds into a FacePayConfig.
                            facePayConfig = GsonUtils.fromJson(GsonUtils.toJson(special.content), FacePayConfig.class);
                            mFacePayLimitDaily.setText(facePayConfig.maxDailyAmount.currency + " " + NumberUtils.format(facePayConfig.maxDailyAmount.amount.doubleValue(), true, 2));
                            mFacePayLimitSingleAmount.setText(facePayConfig.maxSingleAmount.currency + " " + NumberUtils.format(facePayConfig.maxSingleAmount.amount.doubleValue(), true, 2));
                            mFacePayLimitDailyTime.setText(facePayConfig.maxDailyTimes + " " + StringResource.getStringByKey("face_pay_times","Times",new Object[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }).map(special -> {
            if (special.content != null) {
                try {
                    facePayConfig = GsonUtils.fromJson(GsonUtils.toJson(special.content), FacePayConfig.class);

                    mFacePayLimitDaily.setText(facePayConfig.maxDailyAmount.currency + " " + NumberUtils.format(facePayConfig.maxDailyAmount.amount.doubleValue(), true, 2));
                    mFacePayLimitSingleAmount.setText(facePayConfig.maxSingleAmount.currency + " " + NumberUtils.format(facePayConfig.maxSingleAmount.amount.doubleValue(), true, 2));
                    mFacePayLimitDailyTime.setText(facePayConfig.maxDailyTimes + " " + StringResource.getStringByKey("face_pay_times","Times",new Object[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns the config unchanged, so the map step only adds side effects.
            return special;
        });
        // Only an open state is applied; a closed one leaves the switch and texts as initView set
        // them.
        FacePayPresenter.requestFacePayState(facePayState -> {
            if (facePayState.openFlag) {
                onOpen(facePayState);
            }
        });


    }

    /**
     * Builds one chooser row; selection is encoded as the string "Y" or "N", not as a boolean.
     */
    private ChooseBottomModel createChooseItem(String name, boolean isSelect) {
        ChooseBottomModel model = new ChooseBottomModel();
        model.type = 1;
        model.name = name;
        model.isSelected = isSelect ? "Y" : "N";
        return model;
    }

    protected void showChooseLimitAmountDialog() {
        List<ChooseBottomModel> data = new ArrayList<>();
        // With no config loaded yet, or no limit amounts in it, the tap does nothing and no dialog
        // appears.
        if (facePayConfig == null || facePayConfig.limitAmounts == null || facePayConfig.limitAmounts.isEmpty())
            return;
        for (HundunAmount limitAmount : facePayConfig.limitAmounts) {
            // A row counts as selected when its amount equals the current limit's amount;
            // currencies are not compared.
            data.add(createChooseItem(limitAmount.currency + " " + NumberUtils.format(limitAmount.amount.doubleValue(), true, 2), amountLimit != null && amountLimit.amount.equals(limitAmount.amount)));
        }
        ChooseBottomDialog<ChooseBottomModel> dialog = new ChooseBottomDialog<>(this, data);
        dialog.setNextHint().setOnNext(v -> {
            ChooseBottomModel chooseBottomModel = (ChooseBottomModel) v.getTag();
            // The chosen row's position indexes straight back into limitAmounts, which works
            // because the rows were added in list order. The label is updated only later, in
            // changeAmountLimitSuccess.
            payPresenter.facePayChangeAmountLimit(facePayConfig.limitAmounts.get(chooseBottomModel.position));
        }).showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            // opening is set only when the result is OK and stays true until finishLoading
            // clears it. data is read only on RESULT_OK.
            opening = resultCode == Activity.RESULT_OK;
            if (resultCode == Activity.RESULT_OK) {
                // The fileId extra is wrapped in a FileID; FacePayLivenessActivity returns its
                // result under this same key.
                payPresenter.facePayOpenConfirm(this, FileID.with(data.getStringExtra("fileId")));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Skipped while an enable flow is running. As in initData, only an open state is applied,
        // so a state that turned off elsewhere is not shown here.
        if (!opening) {
            FacePayPresenter.requestFacePayState(facePayState -> {
                if (facePayState.openFlag) {
                    onOpen(facePayState);
                }
            });
        }


    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        // Clearing opening here means the presenter's end of loading also ends the enable flow, so
        // later restarts refresh the state again.
        opening = false;
        LoadingDialog.finishLoading();
    }

    @Override
    public void riskForOpen(IdentifyHint hint) {
        // Only a pass result continues the flow, via facePayOpenCheck; any other result leaves the
        // switch off, as startOpen already unchecked it.
        HundunSDK.identifyApi.launch(IdentifyEventType.DEFAULT, hint, v -> {
            if (v.result == IdentifyResultType.pass) {
                opening = true;
                payPresenter.facePayOpenCheck(FacePayActivity.this);
            }
        });
    }

    @Override
    public void onOpen(FacePayState facePayState) {
        // The assignment happens even when the new limit is null, clearing the stored one, while
        // the label is updated only for a non-null limit.
        if ((amountLimit = facePayState.amountLimit) != null) {
            mFacePayLimitValue.setText(amountLimit.currency + " " + NumberUtils.format(amountLimit.amount.doubleValue(), true, 2));
        }
        // isOpen must be set before setChecked(true): the listener then calls startOpen, which
        // returns only because isOpen is already true; in the other order it would uncheck the
        // switch and call open again.
        isOpen = true;
        mSwitchBlock.setChecked(true);
        mFacePayOpenRoot.setVisibility(View.VISIBLE);
        mTvSwitchInfo.setText(StringResource.getStringByKey(
                "face_pay_switch_open", "Activated, you can use facial recognition to pay directly when you make a payment, remember to take off the mask.", new Object[0]).replace("\\n","\n"));
    }

    @Override
    public void onClose(boolean isSuccess) {
        // A failed close leaves isOpen true; setChecked(true) then re-enters startOpen, which
        // returns at its guard. On success the user has already turned the switch off, so only the
        // texts and the open section change.
        isOpen = !isSuccess;
        if (isSuccess) {
            ToastUtils.showLong(StringResource.getStringByKey("face_pay_close_toast", "FacePay has been closed", new Object[0]));
            mTvSwitchInfo.setText(StringResource.getStringByKey("face_pay_switch_close", "Once enabled, you can complete the payment in-store by scanning your face, don't need to take out mobile phone.", new Object[0]).replace("\\n","\n"));
            mFacePayOpenRoot.setVisibility(View.GONE);
        } else {
            mSwitchBlock.setChecked(true);
        }
    }

    @Override
    public void changeAmountLimitSuccess(HundunAmount amount) {
        // Stored so the next chooser marks this amount as selected.
        amountLimit = amount;
        mFacePayLimitValue.setText(amountLimit.currency + " " + NumberUtils.format(amountLimit.amount.doubleValue(), true, 2));
    }

    @Override
    public void onError(HundunError hundunError) {
        // Puts the switch back to the last confirmed state; the listener call this causes ends at
        // the isOpen guard in startOpen or startClose.
        mSwitchBlock.setChecked(isOpen);
        ToastUtils.showLong(hundunError.show());
    }
}

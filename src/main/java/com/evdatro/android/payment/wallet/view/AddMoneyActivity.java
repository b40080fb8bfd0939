/*
 * Screen offering two ways to add money, by bank card or by cash. The card option opens
 * CashInWithCardActivity for a result and closes this screen with RESULT_OK when that flow returns
 * OK. The cash option first checks KYC state. If KYC is not fully finished, it asks KycApi to
 * verify and then routes to identity verification, a password-setup prompt, an error dialog, or
 * the cash-in screen. The title and option labels can be replaced by page-dynamic text keyed under
 * this page's id.
 */
package com.evdatro.android.payment.wallet.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.eatm.view.CashInActivity;
import com.evdatro.android.eatm.view.CashInWithCardActivity;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.KycState;
import com.evdatro.android.payment.kyc.api.OnVerifyCallback;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.TextViewDrawable;
import com.evdatro.lego.android.base.utils.ApiUtils;

public class AddMoneyActivity extends BaseActivity implements View.OnClickListener, PageDyn {

    /**
     * Built with this activity as its PageDyn. getStringByKey is always called with a local
     * resource string as the second argument.
     */
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    private GBaseTitle gBaseTitle;

    private TextViewDrawable tvAddMoneyWithCard;
    private TextViewDrawable tvAddWithCash;



    @Override
    protected int setResLayoutId() {
        return R.layout.pxr_sdk_add_money_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gBaseTitle = findViewById(R.id.title);
        tvAddMoneyWithCard = findViewById(R.id.tv_add_money_with_bank_card);
        tvAddWithCash = findViewById(R.id.tv_add_with_cash);

        // The card row goes through this activity's own onClick. The cash row goes through
        // verifyOnClickListener, so KYC is checked before cash-in opens.
        findViewById(R.id.pxr_sdk_add_money_with_bank_cards).setOnClickListener(this);
        findViewById(R.id.pxr_sdk_add_money_with_cash).setOnClickListener(verifyOnClickListener);
        // Started only after the view fields are assigned, because updateUIElements writes into
        // them.
        pageDynDelegate.onCreate();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // A tap arriving too soon after the previous one is dropped, so a double tap cannot open
        // two screens.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pxr_sdk_add_money_with_bank_cards) {
            Intent intent = new Intent(this, CashInWithCardActivity.class);
            // Request code 0 is never checked in onActivityResult, so any RESULT_OK result closes
            // this screen.
            startActivityForResult(intent, 0);

        } else if (id == R.id.pxr_sdk_add_money_with_cash) {
            Intent intent = new Intent(this, CashInActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result is passed back to this screen's caller and the screen closes. Any other
        // result leaves it open.
        if (resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/home/addMoney");
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> staticUIElementResult) {
        // Only successful results touch the UI. Each view changes only when its key is present,
        // otherwise the layout text stays.
        staticUIElementResult.rightValue().foreach(element -> {
            element.elementOfKey("/sdk/home/addMoney/title").foreach(title -> gBaseTitle.setTitle(title));
            element.elementOfKey("/sdk/home/addMoney/addWithCard").foreach(card -> tvAddMoneyWithCard.setText(card));
            element.elementOfKey("/sdk/home/addMoney/addWithCash").foreach(cash -> tvAddWithCash.setText(cash));
        });
    }

    private View.OnClickListener verifyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            performVerifyJump(view.getId());
        }

    };
    private void performVerifyJump(final int id) {
        // When KYC is already fully finished, the jump happens at once with no check request and
        // no loading dialog.
        if (ApiUtils.getApi(KycApi.class).kycState() == KycState.ALLFINISH) {
            verifiedClick(id);
        } else {
            showProcessingDialog();
            // Each of the four callback branches dismisses the processing dialog before acting. id
            // is final so the anonymous callback can still reach the original click target.
            ApiUtils.getApi(KycApi.class).checkKycVerify(new OnVerifyCallback() {
                @Override
                public void onKycStatusNotVerify(String errorMsg) {
                    dismissProcessingDialog();
                    toIdentityVerifyPage();
                }

                @Override
                public void onPswNotSet() {
                    dismissProcessingDialog();
                    showPswNotSetDialog();
                }

                @Override
                public void onVerifyAllFinished() {
                    dismissProcessingDialog();
                    verifiedClick(id);
                }

                @Override
                public void onCheckRequestError(String errorMsg) {
                    dismissProcessingDialog();
                    // Shows the server-supplied message with an OK button whose listener does
                    // nothing.
                    DialogUtils.showDialog(AddMoneyActivity.this, errorMsg,
                            pageDynDelegate.getStringByKey("/sdk/balance/withdraw/ok",
                                    getString(R.string.wallet_ok)), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            });
        }
    }


    private void showProcessingDialog() {
        LoadingDialog.showLoading((BaseActivity) this, null, true);
    }

    private void dismissProcessingDialog() {
        LoadingDialog.finishLoading();
    }
    private void verifiedClick(int id) {
        // Only the cash id leads anywhere. Any other id is ignored.
        if (id == R.id.pxr_sdk_add_money_with_cash) {
            Intent intent = new Intent(this, CashInActivity.class);
            startActivity(intent);
        }
    }

    private void toIdentityVerifyPage() {
        ApiUtils.getApi(KycApi.class).startKyc(this);
    }

    private void showPswNotSetDialog() {
        // Message, cancel label and set label each come from a page-dynamic key with a resource
        // fallback. null fills the slot before the last listener.
        DialogUtils.showDialog(this,
                pageDynDelegate.getStringByKey("/sdk/home/addMoney/psdNotSet",
                        getString(R.string.wallet_money_code_not_set_psd_explain)),
                pageDynDelegate.getStringByKey("/sdk/home/addMoney/cancel", getString(R.string.btn_cancel)),
                pageDynDelegate.getStringByKey("/sdk/home/addMoney/set",getString(R.string.wallet_set)),
                true,
                null,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckClickUtil.isFastClick()) {
                    return;
                }
                // Guarded against fast taps, the set action asks for password setup.
                toPswSetPage();
            }
        });
    }
    private void toPswSetPage() {
        // Password setup is requested by publishing OpenResetPwdEvent on EVBus rather than by
        // starting a screen from here.
        EVBus.getInstance().publish(new OpenResetPwdEvent());
    }

}

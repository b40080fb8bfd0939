/*
 * Card management menu with rows for changing the PIN, forgetting it and viewing card details; the
 * change-PIN and detail rows are wired to UPIManagerPresenter. The presenter calls back through
 * the detail, set-PIN and change-PIN view interfaces. A detail request may first ask for a risk
 * check, after which it is retried with the check's ticket, and success opens
 * UPiCardDetailActivity. A change-PIN request may lead to the set-PIN page or to the change-PIN
 * input page.
 */
package com.evdatro.android.nfcpay.view;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.upi.UpiCardDetail;
import com.evdatro.android.nfcpay.presenter.UPIManagerPresenter;
import com.evdatro.android.nfcpay.view.countly.NfcPayBuryingPoint;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;

public class UnionCardManagerActivity extends BaseActivity implements UPIManagerPresenter.UPICardDetailView, UPIManagerPresenter.UPIPinView, UPIManagerPresenter.UPIChangePinView {
    public static final String TAG = "LIB_UPI";

    private UPIManagerPresenter presenter;

    private GBaseTitle hceTitleUnionManager;
    private PbHorizontalItemView hceChangePin;
    private PbHorizontalItemView hceForgetPin;
    private PbHorizontalItemView hceViewDetail;


    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_union_card_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hceTitleUnionManager = findViewById(R.id.hce_title_union_manager);
        hceChangePin = findViewById(R.id.hce_change_pin);
        hceForgetPin = findViewById(R.id.hce_forget_pin);
        hceViewDetail = findViewById(R.id.hce_view_detail);

        hceTitleUnionManager.setTitle(StringResource.getStringByKey(
                "hce_title_union_manager", R.string.hce_title_union_manager
        ));
        hceChangePin.setTitle(StringResource.getStringByKey(
                "hce_title_union_change_pin", R.string.hce_title_union_change_pin
        ));
        hceForgetPin.setTitle(StringResource.getStringByKey(
                "hce_title_union_forget_pin", R.string.hce_title_union_forget_pin
        ));
        hceViewDetail.setTitle(StringResource.getStringByKey(
                "hce_title_union_view_detail", R.string.hce_title_union_view_detail
        ));


        hceChangePin.setClickListener(v -> {
            // The request is sent before the click is logged, and the logging neither waits for
            // nor depends on its result.
            presenter.changePin(this, "", "", this);
            // buired point
            NfcPayBuryingPoint.commonClickEvent("card_management", "change_PIN");
        });

        hceViewDetail.setClickListener(v -> {
            // The first request carries a null identify ticket; launchRiskIdentifyForCardDetail
            // repeats it with the ticket from the hint once the check passes.
            presenter.getUPICardDetail(null, this);
            // buired point
            NfcPayBuryingPoint.commonClickEvent("card_management", "view_card_details");
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here, so until initData has run, a click on either wired row
        // would find it null.
        presenter = new UPIManagerPresenter();
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void getDetailSuccess(UpiCardDetail detail) {
        go2CardDetailPage(detail);
    }

    private void go2CardDetailPage(UpiCardDetail detail) {
        // The card number, expiry date and CVV are handed to the detail page as intent extras.
        UPiCardDetailActivity.launch(this, detail.cardNo, detail.expiryDate, detail.cvv);
    }

    @Override
    public void getDetailFail(HundunError error) {
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchRiskIdentifyForCardDetail(IdentifyHint identifyHint) {
        IdentifyLauncher.launch(this,
                EventType.with("UPIC_QUERY_CARD_DETAIL"), identifyHint,
                it -> {
                    if (it.result() == VerifyResult.PASS) {
                        presenter.getUPICardDetail(identifyHint.identifyTicket, this);
                    } else {
                        // A failed check is only logged; no toast is shown and the detail request
                        // is not retried.
                        Log.e(TAG, "launchRiskIdentifyForCardDetail: riskIdentify not pass");
                    }
                });
    }

    @Override
    public void launchSetPinPage() {
        // Opens the PIN input page in set-PIN mode, with no identify ticket.
        UnionInputPinActivity.startInputPinPage(this, 0, UnionInputPinActivity.FromType.setPin);
    }

    @Override
    public void setPinSuccess() {
    }

    @Override
    public void setPinFail(HundunError error) {
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLauncherInputPinPageForChangePin(IdentifyHint hint) {
        // Forwards the identify ticket from the hint to the PIN input page for the change-PIN
        // flow.
        UnionInputPinActivity.startInputPinPage(this, 0, UnionInputPinActivity.FromType.changePin,
                hint.identifyTicket);
    }

    @Override
    public void changePinFail(HundunError error) {
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changePinSuccess() {
    }
}

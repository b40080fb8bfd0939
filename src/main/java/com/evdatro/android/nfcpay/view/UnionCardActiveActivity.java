/*
 * Activation page for the card: it loads agreement IDs and tip text through UPIManagerPresenter,
 * renders the tip as HTML whose links open an in-app web view, and activates only once the
 * protocol checkbox is ticked. The presenter answers through the UPIOpenView callbacks. Activation
 * may first call back with an identify hint, in which case a risk check is launched and activation
 * is repeated with its ticket once the check passes. On success the page closes, first opening
 * UnionCardEntranceActivity unless it was started from the pay code.
 */
package com.evdatro.android.nfcpay.view;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.nfcpay.domain.value.UpiAgreement;
import com.evdatro.android.nfcpay.presenter.UPIManagerPresenter;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.webview.api.WebViewApi;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnionCardActiveActivity extends BaseActivity implements UPIManagerPresenter.UPIOpenView {

    private UPIManagerPresenter presenter;

    private GBaseTitle hceTitleUnionManager;
    private TextView tvHceCardErrorSubTitle;
    private TextView tvHceCardErrorDes1;
    private TextView tvHceCardErrorDes2;
    private Button btnActive;
    private TextView tv_protocol;
    private CheckBox cb_protocol;
    private LinearLayout layout_protocol;
    /**
     * Agreement IDs sent with activation; empty until onGetAgreeMentSuccess replaces it, so
     * activating before the agreements load sends an empty list.
     */
    private List<String> agreementList = new ArrayList<>();

    private String agreeTip = "";
    private boolean fromPayCode;


    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_union_active;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new UPIManagerPresenter();
        hceTitleUnionManager = findViewById(R.id.hce_title_union_manager);
        tvHceCardErrorSubTitle = findViewById(R.id.tv_hce_card_error_sub_title);
        tvHceCardErrorDes1 = findViewById(R.id.tv_hce_card_error_des_1);
        tvHceCardErrorDes2 = findViewById(R.id.tv_hce_card_error_des_2);
        btnActive = findViewById(R.id.btn_active);
        tv_protocol = findViewById(R.id.tv_protocol);
        cb_protocol = findViewById(R.id.cb_protocol);
        layout_protocol = findViewById(R.id.layout_protocol);

        NFCUtil util = new NFCUtil();
        // Enlarges the checkbox's touch area through NFCUtil with an argument of 6.
        util.expandViewTouchArea(cb_protocol, 6);

        hceTitleUnionManager.setTitle(StringResource.getStringByKey(
                "hce_title_union_card", R.string.hce_title_union_card
        ));
        tvHceCardErrorSubTitle.setText(StringResource.getStringByKey(
                "hce_union_card_error_sub_title", R.string.hce_union_card_error_sub_title
        ));
        tvHceCardErrorDes1.setText(StringResource.getStringByKey(
                "hce_union_card_error_des1", R.string.hce_union_card_error_des1
        ));
        tvHceCardErrorDes2.setText(StringResource.getStringByKey(
                "hce_union_card_error_des2", R.string.hce_union_card_error_des2
        ));
        btnActive.setText(StringResource.getStringByKey(
                "hce_union_card_active_now", R.string.hce_union_card_active_now
        ));


        btnActive.setOnClickListener(v -> {
            handleActive();
        });

        // Agreements are requested as soon as the views exist; the result arrives in
        // onGetAgreeMentSuccess or onGetAgreeFail.
        presenter.queryUPiProtocol(this);

        // Boolean extra "from", false when absent; onActiveSuccess reads it to decide whether to
        // open the entrance page.
        fromPayCode = getIntent().getBooleanExtra("from", false);
    }

    private void handleActive() {
        // An unticked checkbox blocks activation and shakes the protocol row instead.
        if (!cb_protocol.isChecked()) {
            animLayoutCheckBox();
            return;
        }

        // The first attempt goes out with an empty identify ticket; the ticketed retry happens in
        // onGetIdentifyHintForActiveCard.
        presenter.activeUPI("", agreementList, this);
    }

    private void animLayoutCheckBox() {
        // Moves the row 20 px to the left and back once, e.g. 0 → -20 → 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout_protocol, "translationX", 0, -20, 0);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }

    @Override
    protected void initData() {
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
    public void onGetAgreeFail(HundunError error) {
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetAgreeMentSuccess(UpiAgreement agreement) {
        this.agreementList = agreement.agreementIds;
        this.agreeTip = agreement.agreementTips;
        updateAgreement();
    }

    private void updateAgreement() {
        // LinkMovementMethod is needed for the ClickableSpans built by showHtmlContent to receive
        // taps.
        tv_protocol.setText(showHtmlContent(agreeTip));
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActiveFail(HundunError error) {
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActiveSuccess() {

        // The user goes on to the entrance page only when this page was not started from the pay
        // code; either way this page finishes.
        if (!fromPayCode){
            startActivity(new Intent(this, UnionCardEntranceActivity.class));
        }
        finish();
    }

    @Override
    public void onGetIdentifyHintForActiveCard(IdentifyHint identifyHint) {
        IdentifyLauncher.launch(this,
                EventType.with("UPIC_CARD_ACTIVATE"),
                identifyHint,
                it -> {
                    // Any result other than PASS ends the flow silently, and activation is not
                    // retried.
                    if (it.result() == VerifyResult.PASS) {
                        presenter.activeUPI(identifyHint.identifyTicket, agreementList, this);
                    }
                });
    }

    private CharSequence showHtmlContent(String html) {
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spanned);
        // Collects every link the HTML parser produced so that each one can be swapped for an
        // in-app handler.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : urls) {
            clickHtml(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void clickHtml(SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the link's URL in the app's web view, passing it as a one-entry JSON
                // object under the key "url".
                ApiUtils.getApi(WebViewApi.class).startWebView(UnionCardActiveActivity.this, new Gson().toJson(Collections.singletonMap("url", urlSpan.getURL())));
            }
        };
        // The URLSpan is removed and the ClickableSpan is set over the same start, end and flags,
        // so the link text keeps its range and a tap runs onClick instead of the URLSpan's default
        // handling.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}

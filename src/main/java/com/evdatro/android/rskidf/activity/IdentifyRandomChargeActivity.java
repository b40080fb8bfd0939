/*
 * Random-charge verification screen of the identify flow. initView binds the views and sets
 * localized texts, then initData wires the controls and loads randomChargeInit on an IO task. That
 * result is kept in initResult and decides whether the checkbox and confirm button start enabled.
 * Confirming sends its agreementIds to randomChargeConfirmPay and opens
 * IdentifyRandomChargeVerifyActivity with the returned tradeRequestNo. Leaving by the title's back
 * button, the back key or a failed load calls identifyApi.cancel before finishing.
 */
package com.evdatro.android.rskidf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.identify.RandomChargeInitResult;
import com.evdatro.android.hundun.dto.identify.TradeRequestNo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class IdentifyRandomChargeActivity extends BaseActivity {

    private PaybyTitleView mPaybyTitle;
    private ImageView mImg;
    private TextView mTitle1;
    private TextView mMsg1;
    private TextView mMsg2;
    private TextView mMsg3;
    private LinearLayout mNotifyRoot;
    private TextView mNotify;
    private Button mBtnConfirm;
    private CheckBox mCheckBox;
    private TextView mPolicy;
    /**
     * Null until randomChargeInit succeeds, and randomChargeConfirmPay returns early while it is
     * null, so taps before loading completes are ignored.
     */
    RandomChargeInitResult initResult;

    @Override
    protected int setResLayoutId() {
        return R.layout.identify_random_charge_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPaybyTitle = findViewById(R.id.paybyTitle);
        mImg = findViewById(R.id.img);
        mTitle1 = findViewById(R.id.title1);
        mMsg1 = findViewById(R.id.msg1);
        mMsg2 = findViewById(R.id.msg2);
        mMsg3 = findViewById(R.id.msg3);
        mNotifyRoot = findViewById(R.id.notifyRoot);
        mNotify = findViewById(R.id.notify);
        mBtnConfirm = findViewById(R.id.btnConfirm);
        mCheckBox = findViewById(R.id.check_box);
        mPolicy = findViewById(R.id.policy);
        String url = "https://assets.example/cms/f840235a_random_charge_home_icon.png";
        GlideUtils.display(this, url, mImg);
        mNotifyRoot.setClipToOutline(true);
        // Clips the notice box's content to the shape supplied by OutlineProviderHelper; the clip
        // only applies because setClipToOutline(true) was set on the line above.
        mNotifyRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
        mPaybyTitle.setLeftClickListener(v -> {
            HundunSDK.identifyApi.cancel();
            finish();
        });



        // Texts come from StringResource keys rather than Android string resources; only the title
        // call also passes the literal "Charge Verification" along with its key.
        mPaybyTitle.setText(StringResource.getStringByKey("identify_charge_verification_title","Charge Verification"));

        StringResource.setText(mTitle1,"identify_dear_customer");
        StringResource.setText(mMsg1,"identify_charge_confirm_msg1");
        StringResource.setText(mMsg2,"identify_charge_confirm_msg2");
        StringResource.setText(mMsg3,"identify_charge_confirm_msg3");
        StringResource.setText(mNotify,"identify_charge_confirm_notify");
        StringResource.setText(mBtnConfirm,"identify_charge_confirm_proceed");

    }

    @Override
    protected void initData() {
        mBtnConfirm.setOnClickListener(v -> {
            randomChargeConfirmPay();
        });
        // The button follows the checkbox, so confirming needs the box ticked. initPoc later sets
        // both from data.signed, and that setChecked call triggers this listener when the state
        // changes.
        mCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mBtnConfirm.setEnabled(isChecked);
        });
        initPoc();
    }

    private void randomChargeConfirmPay() {
        // Both guards return quietly, so a missing init result or agreement list makes the tap do
        // nothing, with no loading dialog or message.
        if(initResult==null)return;
        if(initResult.agreementIds==null)return;
        LoadingDialog.showLoading(this);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TradeRequestNo>>() {
            @Override
            public ApiResult<TradeRequestNo> doInBackground() throws Throwable {

                return HundunSDK.identifyApi
                        .randomChargeConfirmPay(initResult.agreementIds);
            }

            @Override
            public void onSuccess(ApiResult<TradeRequestNo> result) {
                LoadingDialog.finishLoading();
                // The three listed codes count as a rejection. A reject IdentifyResult carrying
                // the server's message and code opens IdentifyRandomChargeResultActivity, and this
                // screen finishes without calling cancel. Any other error only shows a toast and
                // leaves the user here to try again.
                result.onError(error -> {
                    final String code = error.getCode();
                    if (TextUtils.equals(code, "91201")
                            || TextUtils.equals(code, "91202")
                            || TextUtils.equals(code, "91203")) {
                        IdentifyResult identifyResult = new IdentifyResult(
                                IdentifyResultType.reject, error.getMessage(), error.getCode(), "0");
                        IdentifyRandomChargeResultActivity.start(IdentifyRandomChargeActivity.this
                                , identifyResult, 1L);
                        finish();
                    } else {
                        ToastUtils.showLong(error.show());
                    }
                });
                // This screen stays on the back stack beneath the verify screen, so returning from
                // it lands here again.
                result.onSuccess(data -> {
                    Intent intent =new Intent(IdentifyRandomChargeActivity.this,  IdentifyRandomChargeVerifyActivity.class);
                    intent.putExtra("tradeRequestNo",data.tradeRequestNo);
                    startActivity(intent);
                });
            }
        });
    }

    private void initPoc() {
        LoadingDialog.showLoading(this);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<RandomChargeInitResult>>() {
            @Override
            public ApiResult<RandomChargeInitResult> doInBackground() throws Throwable {
                return HundunSDK.identifyApi
                        .randomChargeInit();
            }

            @Override
            public void onSuccess(ApiResult<RandomChargeInitResult> result) {
                LoadingDialog.finishLoading();
                // A failed load ends this screen: after the toast the identify flow is cancelled
                // and the activity closes.
                result.onError(error -> {
                    ToastUtils.showLong(error.show());
                    HundunSDK.identifyApi.cancel();
                    finish();
                });

                result.onSuccess(data -> {
                    initResult = data;
                    // When signed is true, both controls start checked and enabled; when false,
                    // the user must tick the box before confirming.
                    mBtnConfirm.setEnabled(data.signed);
                    mCheckBox.setChecked(data.signed);
                    // agreementTips is parsed as HTML, and LinkMovementMethod makes its links
                    // respond to taps.
                    mPolicy.setText(Html.fromHtml(data.agreementTips));
                    mPolicy.setMovementMethod(LinkMovementMethod.getInstance());
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. It cancels the flow, finishes, and returns true so the
        // default back handling does not run; other keys go to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                HundunSDK.identifyApi.cancel();
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Runs the receive-money screen, which shows the user's avatar and a QR code built from a static
 * collection code. An optional amount and memo come back from PaySetAmountActivity and trigger a
 * new code through StaticCodePresenter. On every resume a guard pre-check for
 * CheckScene.COLLECT_MONEY sets a verification banner and the height of the background view, and a
 * rejection shows a dialog that can close the screen. The fields amount, memo, amountText,
 * staticCode, mNickName, checkResult and checkRouting carry state between these callbacks, the
 * click handler and the protected requestToFriends and toPreview used by subclasses.
 */
package com.evdatro.android.collecode.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.collecode.view.presenter.StaticCodePresenter;
import com.evdatro.android.collecode.view.utils.NetworkUtils;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.beforecheck.CheckResult;
import com.evdatro.android.hundun.dto.beforecheck.CheckRouting;
import com.evdatro.android.hundun.dto.beforecheck.CheckScene;
import com.evdatro.android.hundun.dto.beforecheck.CheckStatus;
import com.evdatro.android.hundun.dto.collect.BuildStaticCodeReq;
import com.evdatro.android.hundun.dto.collect.StaticCode;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.session.Session;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.EasyPermissions;
import com.ralrara.android.core.qrcode.BarcodeFormat;
import com.ralrara.android.core.qrcode.CodeCreator;
import com.ralrara.android.core.qrcode.WriterException;

public class BasePayReceiveMoneyActivity extends BaseActivity implements View.OnClickListener, StaticCodePresenter.View {
    private static final String TAG = "LIB_COLLECODE_VIEW";
    private GBaseTitle gBaseTitle;
    private TextView tvScanTitle;
    private View backgroundView;
    private TextView kycLimitTv;
    private RelativeLayout showAmountAndRemarksRl;
    private TextView setAmountGuideTv;
    private TextView showAmountTv;
    private TextView showMemoTv;
    private ImageView clearAmountAndRemarksIv;
    private ImageView receiveCodeIv;
    private CircleImageView headPortraitIv;
    /**
     * Raw memo and amount strings returned by PaySetAmountActivity; both are cleared by the clear
     * button and forwarded by requestToFriendsPage.
     */
    private String memo;
    private String amount;
    private String staticCode;
    private StaticCodePresenter presenter;
    private String mNickName;
    private LoadingDialog loadingDialog;
    /**
     * The last successful pre-check result, which requestToFriends reuses instead of checking
     * again.
     */
    private CheckResult checkResult;
    /**
     * Set only while the pre-check status is TIPS, and it decides whether tapping the banner
     * starts a route.
     */
    private CheckRouting checkRouting;
    /**
     * Tells the set-amount result apart from request code 100, which onActivityResult answers by
     * re-running the pre-check.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * The display form of the amount, such as "AED " plus the two-decimal amount; toPreview passes
     * it instead of the raw amount.
     */
    private String amountText;

    @Override
    protected int setResLayoutId() {
        return R.layout.pxr_sdk_money_receive_money_aty;
    }

    private void initPresenter() {
        presenter = new StaticCodePresenter(this);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        // initData and the click handlers dereference presenter, so it is created before anything
        // else here.
        initPresenter();
        gBaseTitle = findViewById(R.id.g_base_receive_money_title);
        tvScanTitle = findViewById(R.id.tv_receive_money_scan_title);
        backgroundView = findViewById(R.id.background_view);
        kycLimitTv = findViewById(R.id.pxr_sdk_kyc_limit_tv);
        kycLimitTv.setOnClickListener(this);
        setAmountGuideTv = findViewById(R.id.set_amount_guide_tv);
        setAmountGuideTv.setOnClickListener(this);
        showAmountAndRemarksRl = findViewById(R.id.show_amount_and_remarks_rl);
        showAmountTv = findViewById(R.id.pxr_sdk_receive_show_amount);
        clearAmountAndRemarksIv = findViewById(R.id.clear_amount_and_remarks_iv);
        clearAmountAndRemarksIv.setOnClickListener(this);
        showMemoTv = findViewById(R.id.pxr_sdk_receive_show_memo);
        receiveCodeIv = findViewById(R.id.pxr_sdk_iv_receive_qr_code);
        headPortraitIv = findViewById(R.id.pxr_sdk_iv_user_head_portrait);
        headPortraitIv = findViewById(R.id.pxr_sdk_iv_user_head_portrait);
        // Each label is looked up by a dynamic string key, with the bundled string resource as the
        // fallback.
        tvScanTitle.setText(StringResource.getStringByKey("/sdk/home/collectMoney/scan_tips", getString(R.string.pxr_sdk_collect_hint)));
        gBaseTitle.setTitle(StringResource.getStringByKey("/sdk/home/collectMoney/title", getString(R.string.pxr_sdk_collect_money)));
        setAmountGuideTv.setText(StringResource.getStringByKey("set_amount_and_remarks", getString(R.string.set_amount_and_remarks)));
        initUserAvatar();
    }

    @Override
    protected void onResume() {
        // The pre-check runs on every resume, so coming back from a verification flow refreshes
        // the banner.
        beforeCheck();
        super.onResume();
    }

    @Override
    protected void initData() {
        BuildStaticCodeReq request = new BuildStaticCodeReq();
        // The first code request is empty and passes NetworkUtils.isConnected, while later
        // requests go through requestBuildStaticCode with isAvailable.
        presenter.buildStaticCode(request, NetworkUtils.isConnected(this));
    }

    private void beforeCheck() {
        // The loading dialog is closed on the UI thread before either outcome is handled, so it
        // also closes on an error.
        LoadingDialog.showLoading(this, null, true);
        BackendExecutor.submit(() -> {
            ApiResult<CheckResult> checkResultApiResult = HundunSDK.GuardApi.beforeCheck(CheckScene.COLLECT_MONEY);
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                checkResultApiResult.onSuccess(checkResult -> {
                            this.checkResult = checkResult;
                            // Reset on each success, so routing from an earlier TIPS result is not
                            // left behind when the status turns into PASS or REJECT.
                            checkRouting = null;
                            if (checkResult.status == CheckStatus.PASS) {
                                kycLimitTv.setVisibility(View.GONE);
                                // The background is 144 dp without the banner and 192 dp with it;
                                // setViewHeight converts dp to pixels.
                                setViewHeight(144);
                            } else if (checkResult.status == CheckStatus.TIPS) {
                                checkRouting = checkResult.routing;
                                kycLimitTv.setText(checkResult.routing.tips);
                                kycLimitTv.setVisibility(View.VISIBLE);
                                setViewHeight(192);
                            } else if (checkResult.status == CheckStatus.REJECT) {
                                kycLimitTv.setText(checkResult.routing.tips);
                                kycLimitTv.setVisibility(View.VISIBLE);
                                setViewHeight(192);
                                // On REJECT the cancel button closes this screen and the confirm
                                // button hands the routing key to CapCtrl.
                                DialogUtils.showDialog(this, checkResult.routing.tips, checkResult.routing.cancelBtn, checkResult.routing.confirmBtn, true,
                                        view -> {
                                            finish();
                                        },
                                        view -> {
                                            CapCtrl.processData(checkResult.routing.routingKey);
                                        });
                            }
                        }
                );
                // An error only shows a toast, and the banner, the height and checkResult keep
                // their earlier values.
                checkResultApiResult.onError(error -> ToastUtils.showLong(error.show()));
            });
        });

    }


    private void setViewHeight(int viewHeight) {
        ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
        layoutParams.height = MeasureUtil.dip2px(viewHeight);
        backgroundView.setLayoutParams(layoutParams);
    }

    private void initUserAvatar() {
        // The avatar is requested only when the session has a user id. The nickname is kept for
        // later code requests, and it stays null when no user is returned.
        Session.currentUserId().rightValue().foreach(userIdValue ->
                ApiUtils.getApi(SDKApi.class).getUserInfo(userIdValue.value, hostAppUser -> {
                    if (hostAppUser == null) {
                        headPortraitIv.setImageResource(R.drawable.pxr_head_portrait_default);
                        return;
                    }
                    mNickName = hostAppUser.nickName.value;
                    headPortraitIv.setVisibility(View.VISIBLE);
                    if (hostAppUser.avatar == null) {
                        headPortraitIv.setImageResource(R.drawable.pxr_head_portrait_default);
                    } else {
                        // A uri and a bitmap are each applied when present, so a bitmap set here
                        // can replace an image Glide loaded from the uri.
                        hostAppUser.avatar.uri().foreach(uri -> Glide.with(BasePayReceiveMoneyActivity.this).load(uri).into(headPortraitIv));
                        hostAppUser.avatar.bitmap().foreach(bitmap -> headPortraitIv.setImageBitmap(bitmap));
                    }
                })
        );

    }

    @Override
    public void onClick(View v) {
        //防止快速点击
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.set_amount_guide_tv) {
            Intent intent = new Intent(this, PaySetAmountActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == R.id.clear_amount_and_remarks_iv) {
            setAmountGuideTv.setVisibility(View.VISIBLE);
            showAmountAndRemarksRl.setVisibility(View.GONE);
            amountText = null;
            amount = null;
            memo = null;
            showMemoTv.setText("");
            showAmountTv.setText("");
            requestStaticCodeWithNoneAmount();
        } else if (id == R.id.pxr_sdk_kyc_limit_tv) {
            toIdentityVerifyPage();
        }
    }

    protected void requestToFriends() {
        // A cached check result skips the network. Otherwise one is fetched, cached and then
        // handled the same way.
        if (checkResult != null) {
            continueWithCheckResult(checkResult);
        } else {
            LoadingDialog.showLoading(this, null, true);
            BackendExecutor.submit(() -> {
                ApiResult<CheckResult> checkResultApiResult = HundunSDK.GuardApi.beforeCheck(CheckScene.COLLECT_MONEY);
                UIExecutor.submit(() -> {
                    LoadingDialog.finishLoading();
                    checkResultApiResult.onSuccess(value -> {
                        checkResult = value;
                        continueWithCheckResult(value);
                    });
                    checkResultApiResult.onError(error -> ToastUtils.showLong(error.show()));
                });
            });
        }
    }

    private void continueWithCheckResult(CheckResult checkResult) {
        if (checkResult.status == CheckStatus.PASS) {
            requestToFriendsPage();
        } else {
            DialogUtils.showDialog(this, checkResult.routing.tips, checkResult.routing.cancelBtn, checkResult.routing.confirmBtn, true,
                    view -> {
                    },
                    view -> {
                        CapCtrl.processData(checkResult.routing.routingKey);
                    });
        }
    }

    private void requestToFriendsPage() {
        Intent intent = new Intent(this, PaySetAmountActivity.class);
        intent.putExtra("requestToFriends", true);
        intent.putExtra("amount", amount);
        intent.putExtra("memo", memo);
        startActivity(intent);
    }

    private void toIdentityVerifyPage() {
        // Does nothing unless the last pre-check was TIPS. Once the route event finishes, its
        // callback runs the pre-check again whatever the outcome.
        if (checkRouting != null) {
            RouteEvents routeEvents = new RouteEvents(checkRouting.routingKey);
            routeEvents.setCallback((isSuccess, message) -> beforeCheck());
            EventDistribution.runEvents(routeEvents);
        }
    }

    protected void toPreview() {
        Intent intent = new Intent(this, PayImagePreviewActivity.class);
        intent.putExtra("amount", amountText);
        // The memo goes under the key "receive_momo" as written, so the preview screen must read
        // that exact key.
        intent.putExtra("receive_momo", memo);
        intent.putExtra("receive_code", staticCode);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requestStaticCodeWithNoneAmount() {
        BuildStaticCodeReq codeRequest = new BuildStaticCodeReq();
        // No amount or memo is set, and realNameFlag is false, so this builds the plain receive
        // code.
        codeRequest.realNameFlag = false;
        codeRequest.nickName = mNickName;
        codeRequest.currenyCode = "AED";
        requestBuildStaticCode(codeRequest);
    }

    private void requestBuildStaticCode(BuildStaticCodeReq request) {
        presenter.buildStaticCode(request, NetworkUtils.isAvailable(this));
    }

    @Override
    public void onBuildStaticCodeSuccess(StaticCode staticCode) {
        // The code string is kept even when QR generation fails, so toPreview can still pass it
        // on.
        this.staticCode = staticCode.staticCode;
        Bitmap receiveQrCode = createReceiveQrCode(staticCode.staticCode);
        if (receiveQrCode == null)
            return;
        receiveCodeIv.setImageBitmap(receiveQrCode);
        headPortraitIv.setVisibility(View.VISIBLE);
    }


    private Bitmap createReceiveQrCode(String info) {
        Bitmap bitmap = null;
        try {
            // Renders a square QR code 228 dp per side. A WriterException is only logged and
            // leaves the returned bitmap null.
            bitmap = CodeCreator.createQRCode(info, BarcodeFormat.QR_CODE, MeasureUtil.dip2px(this, 228), MeasureUtil.dip2px(this, 228), true);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without data changes nothing, so the amount, memo and code on screen
            // stay as they were.
            if (data == null) return;
            BuildStaticCodeReq request = new BuildStaticCodeReq();
            amount = data.getStringExtra("set_amount");
            memo = data.getStringExtra("set_memo");
            request.currenyCode = "AED";
            if (!TextUtils.isEmpty(amount)) {
                request.amount = amount;
                showAmountAndRemarksRl.setVisibility(View.VISIBLE);
                setAmountGuideTv.setVisibility(View.GONE);
                showAmountTv.setVisibility(View.VISIBLE);
                // The amount string is parsed as a double and formatted to two decimals; for an
                // input of 25 the label becomes "AED " followed by the formatted 25.
                String showAmount = NumberUtils.format(Double.parseDouble(amount), true, 2);
                amountText = String.format("%s %s", "AED", showAmount);
                showAmountTv.setText(amountText);
            } else {
                showAmountAndRemarksRl.setVisibility(View.GONE);
                setAmountGuideTv.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(memo)) {
                request.memo = memo;
                showMemoTv.setVisibility(View.VISIBLE);
                showMemoTv.setText(memo);
            } else {
                showMemoTv.setVisibility(View.GONE);
                showMemoTv.setText("");
            }
            // The nickname falls back to "" when the avatar lookup produced none or had not
            // finished.
            request.nickName = !TextUtils.isEmpty(mNickName) ? mNickName : "";
            requestBuildStaticCode(request);
        } else if (requestCode == 100
                && resultCode == Activity.RESULT_OK) {
            // This screen never starts request code 100 itself; any such RESULT_OK just re-runs
            // the pre-check.
            beforeCheck();
        }
    }


    @Override
    public void startLoading() {
        // One dialog is created lazily and then reused, and finishLoading is harmless before the
        // first start.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }

    }

    @Override
    public void onBuildStaticCodeFail(HundunError error) {
        String errorMessage = error.show();
        // The failure message is shown in a dialog whose button callback does nothing, so the
        // earlier QR code stays on screen.
        DialogUtils.showDialog(this, errorMessage, view -> {
        });
    }
}

/*
 * Drives the cash desk's quick-authentication area: it chooses between a secure-keyboard password
 * grid and face or fingerprint verification, switches between them from the title's right-hand
 * text, and runs the chosen check before handing the payment to the presenter.
 * updatePaymentOrderDetail is the entry point. It stores the identify ticket and auth list from
 * the order, then either shows a confirm-pay action or calls updateFastAuthView and initCFCA.
 * updateFastAuthView sets viewMode and activity.isShowingPassword, which toggleAuth and
 * confirmPayByViewMode later read. When a check passes, or when isOldProcess is set,
 * dispatchConfirmPayByViewMode asks the presenter to confirm the payment.
 */
package com.evdatro.android.lego.cashdesk.view.control;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.ChannelCode;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DevicePay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.cashdesk.presenter.PaymentOrderConfirmPresenter;
import com.evdatro.android.cashdesk.presenter.Utils;
import com.evdatro.android.fido.CFCAManager;
import com.evdatro.android.hundun.abs.FidoLocalService;
import com.evdatro.android.hundun.abs.PasswordEditText;
import com.evdatro.android.hundun.api.IdentifyApi;
import com.evdatro.android.hundun.dto.cashdesk.CashDeskAuthList;
import com.evdatro.android.hundun.dto.fido.FidoAuthFailure;
import com.evdatro.android.hundun.dto.identify.FidoAuthenticator;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.lego.cashdesk.view.BaseCashDeskActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.lego.cashdesk.view.countly.CashdeskBuryingPoint;
import com.evdatro.android.lego.cashdesk.view.util.PayStatusHelper;
import com.evdatro.android.lego.cashdesk.view.widget.CashDeskViewMode;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.lego.android.base.utils.ScreenUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares state with the owning activity in both directions: it reads and writes fields such as
 * isShowingPassword, isWrong, mPresenter and the confirm-button helpers.
 */
public class BaseFastAuthControl implements BaseCashDeskControl {

    public final String TAG = "FastAuthControl";
    public TextView tv_cash_desk_title_right;
    public LinearLayout cashdeskAuthRoot;
    public TextView tv_action;
    /**
     * Identify ticket from the order, sent with both password and biometric checks; empty until
     * updatePaymentOrderDetail supplies it, and still empty when the order carries none.
     */
    public String simpliefiedIdentifyTicket = "";
    /**
     * Auth options returned with the order; an empty list makes updateFastAuthView fall back to
     * the plain confirm button with isOldProcess set.
     */
    public List<CashDeskAuthList> authList = new ArrayList<>();
    /**
     * Device capability flags set by onSupportFacePay and onSupportFingerPay; they limit which bio
     * mode updateFastAuthView and showBioPayView may choose.
     */
    public boolean supportFace;
    public boolean supportFinger;
    public GridSipEditText gridSipEditText;
    /**
     * Current auth mode. confirmPayByViewMode routes on it, and showPasswordPayView reads it to
     * pick the title text that leads back to bio.
     */
    private CashDeskViewMode viewMode = CashDeskViewMode.DEFAULT_PAY;
    /**
     * passwordMark values copied from authList in list order; the first entry decides the initial
     * mode.
     */
    private List<String> authTypeList = new ArrayList<>();
    /**
     * When true, confirmPayByViewMode skips the password or bio check and calls
     * dispatchConfirmPayByViewMode directly. It is set when the auth list is empty or after
     * certain bio failures, and cleared when a non-empty list is applied.
     */
    private boolean isOldProcess;
    /**
     * Slide animation for ll_cash_desk built in keyboardShowDistance; afterKeyboardHidden reverses
     * it, and it stays null until the first move-up.
     */
    ObjectAnimator animator = null;

    BaseCashDeskActivity activity;

    /**
     * initView has to run before cfcaInit, which attaches the keyboard and focus listener to the
     * gridSipEditText found there.
     */
    public BaseFastAuthControl(BaseCashDeskActivity activity) {
        this.activity = activity;
        initView();
        cfcaInit();
    }


    @Override
    public BaseCashDeskActivity getActivity() {
        return activity;
    }

    private void initView() {
        gridSipEditText = findViewById(R.id.et_cashdesk_auth);
        cashdeskAuthRoot = findViewById(R.id.cashdesk_auth_root);
        tv_cash_desk_title_right = findViewById(R.id.tv_cash_desk_title_right);
        tv_action = findViewById(R.id.tv_activate_wallet);
        // Tapping the right-hand title text switches between the password and bio views.
        tv_cash_desk_title_right.setOnClickListener((v)->{
            toggleAuth();
            Log.e(TAG, "initView: after toggleAuth:  " + viewMode.name());
        });

        // Starts with the password label; updateFastAuthView replaces it once the auth list is
        // known.
        tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password));
    }

    public void visibleRightTitle(int visible) {
        tv_cash_desk_title_right.setVisibility(visible);
    }

    /**
     * activity.isShowingPassword means the title currently offers the password route, so true
     * switches to the grid and false switches back to bio. The flag is flipped at the end so the
     * next tap goes the other way. Example: after updateFastAuthView picked FACE_PAY with a
     * password fallback, the flag is true; the first tap shows the grid and the flag becomes
     * false.
     */
    public void toggleAuth() {
        if (activity.isShowingPassword) {
            // showPasswordPayView runs before viewMode is set here, because it reads the old mode
            // to label the title with the way back to face or finger.
            showPasswordPayView();

            // BJ appid,page,event description
            viewMode = CashDeskViewMode.PASSWORD_PAY;
            CashdeskBuryingPoint.commonClickEvent("app_cashier", "password", activity.mOrderToken);
            CashdeskBuryingPoint.commonDisplay("app_cashier", "pageview_biz", activity.mOrderToken, "password");
            // The forgot-password link comes back only if an earlier password check failed;
            // isWrong is set in callbackPasswordAuthResult.
            activity.tv_pwd_forget.setVisibility(activity.isWrong ? View.VISIBLE : View.GONE);
        } else { // 不然就是密码支付状态
            CashDeskViewMode viewMode = CashDeskViewMode.FACE_PAY;//重新赋予一个新的值，暂时不作为
            // The secure keyboard is closed before the bio view takes over; showBioPayView is what
            // assigns the viewMode field in this branch.
            hideSecurePassword();
            showBioPayView();
            activity.tv_pwd_forget.setVisibility(View.GONE);
        }
        activity.isShowingPassword = !activity.isShowingPassword;
    }

    /**
     * Face is preferred over fingerprint, and each needs both device support and a matching
     * passwordMark. If neither fits, viewMode keeps its previous value, yet the grid is still
     * hidden and the confirm button shown.
     */
    public void showBioPayView() {
        if (supportFace && authTypeList.contains("FIDO_FACE")) {
            viewMode = CashDeskViewMode.FACE_PAY;//重新赋予一个新的值，暂时不作为
            CashdeskBuryingPoint.commonClickEvent("app_cashier", "faceid", activity.mOrderToken);
            CashdeskBuryingPoint.commonDisplay("app_cashier", "pageview_biz", activity.mOrderToken, "faceid");
        } else if (supportFinger && authTypeList.contains("FIDO_FINGER")) {
            viewMode = CashDeskViewMode.FINGER_PAY;
            CashdeskBuryingPoint.commonClickEvent("app_cashier", "fingerid", activity.mOrderToken);
            CashdeskBuryingPoint.commonDisplay("app_cashier", "pageview_biz", activity.mOrderToken, "fingerid");
        } else {  //无法进入
            Log.e(TAG, "showBioPayView: not support bio pay ");
        }
        showPwdEditText(false);
        activity.showCashierConfirmPayButton();
        tv_cash_desk_title_right.setVisibility(View.VISIBLE);
        // The title now offers the password route back.
        tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password));
    }

    /**
     * The grid and its container are always shown or hidden together.
     */
    private void showPwdEditText(boolean visible) {
        gridSipEditText.setVisibility(visible ? View.VISIBLE : View.GONE);
        cashdeskAuthRoot.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * Shows the grid and hides the confirm button; payment then starts from onInputComplete. The
     * title is labelled with the bio mode being left so the user can return to it.
     */
    private void showPasswordPayView() {
        showPwdEditText(true);
        activity.hideCashierConfirmPayButton();
        tv_cash_desk_title_right.setVisibility(View.VISIBLE);
        // Example: coming from FACE_PAY the title shows the face-id text and the mode becomes
        // PASSWORD_PAY; coming from PASSWORD_PAY only the password label is set and the mode
        // stays.
        if (viewMode == CashDeskViewMode.FACE_PAY) { //如果是人脸支付状态
            tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_face_id", R.string.text_cashdesk_title_face_id));
            viewMode = CashDeskViewMode.PASSWORD_PAY;
            gridSipEditText.requestFocus();
        } else if (viewMode == CashDeskViewMode.FINGER_PAY) {
            tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_finger_id", R.string.text_cashdesk_title_finger_id));
            gridSipEditText.requestFocus();
            viewMode = CashDeskViewMode.PASSWORD_PAY;
        } else {//如果是密码支付状态
            tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password));
        }
    }

    /**
     * Closes the keyboard only while it is open and the activity is not finishing; exceptions from
     * the keyboard widget are printed and swallowed.
     */
    private void hideSecurePassword() {
        try {
            if (gridSipEditText.isKeyboardShowing() && !activity.isFinishing()) {
                gridSipEditText.hideSecurityKeyboard();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Opens the keyboard only while it is closed and the activity is not finishing, with the same
     * exception handling as hideSecurePassword.
     */
    private void showSecureKeyBoard() {
        try {
            if (!gridSipEditText.isKeyboardShowing() && !activity.isFinishing()) {
                gridSipEditText.showSecurityKeyboard();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Entry point for the confirm button. In the new flow the mode picks face, fingerprint or
     * password verification, and each path calls dispatchConfirmPayByViewMode on success; in the
     * old flow payment is confirmed directly. The pay event below is logged whatever the
     * verification outcome.
     */
    public void confirmPayByViewMode() {
        if (!isOldProcess) {
            if (viewMode == CashDeskViewMode.FACE_PAY) {
                bioAuth(FidoAuthenticator.FIDO_FACE);
            } else if (viewMode == CashDeskViewMode.FINGER_PAY) {
                bioAuth(FidoAuthenticator.FIDO_FINGER);
            } else {//密码支付
                passwordAuth();
            }
        } else {
            dispatchConfirmPayByViewMode();
        }
        // Logged only when order number, selected method and its type are all present. Device-pay
        // methods log a fixed label for the two recognised channel codes and nothing for any
        // other; all other methods log their type value.
        if (activity.mPaymentOrderDetail != null && activity.mPaymentOrderDetail.orderInfo != null && activity.mPaymentOrderDetail.orderInfo.orderNO != null) {
            if (activity.basePaymentMethodControl != null && activity.basePaymentMethodControl.mSelectedPaymentMethod != null && activity.basePaymentMethodControl.mSelectedPaymentMethod.type() != null) {
                if (activity.basePaymentMethodControl.mSelectedPaymentMethod instanceof DevicePay) {
                    if (TextUtils.equals(activity.basePaymentMethodControl.mSelectedPaymentMethod.channelCode().value, ChannelCode.SamSung_PAY.value)) {
                        CashdeskBuryingPoint.commonPay("cashier", "pay", activity.mPaymentOrderDetail.orderInfo.orderNO.value, activity.mOrderToken, "samsung_pay");
                    } else if (TextUtils.equals(activity.basePaymentMethodControl.mSelectedPaymentMethod.channelCode().value, ChannelCode.Google_PAY.value)) {
                        CashdeskBuryingPoint.commonPay("cashier", "pay", activity.mPaymentOrderDetail.orderInfo.orderNO.value, activity.mOrderToken, "google_pay");
                    }
                } else {
                    CashdeskBuryingPoint.commonPay("cashier", "pay", activity.mPaymentOrderDetail.orderInfo.orderNO.value, activity.mOrderToken, activity.basePaymentMethodControl.mSelectedPaymentMethod.type().value);
                }
            }
        }

    }

    private void dispatchConfirmPayByViewMode() {
        // Sends screen height and width with the confirm request, then disables the confirm button
        // so repeated taps cannot submit again while the request runs.
        activity.mPresenter.confirmPayment2(new Utils().getScreenHeight(activity), new Utils().getScreenWidth(activity), activity);//开始支付
        activity.updateConfirmPayButtonEnable(false);
        if (activity.mPaymentOrderDetail != null) {
            String orderNo = activity.mPaymentOrderDetail.orderNo().value;
        }

    }

    /*
     * 密码验证
     * */
    private void passwordAuth() {
        // Hands the grid contents to the presenter, wrapped in PasswordEditText, together with the
        // identify ticket.
        activity.mPresenter.passwordAuth(new PasswordEditText(gridSipEditText), simpliefiedIdentifyTicket);
    }

    /**
     * 生物识别
     */
    private void bioAuth(FidoAuthenticator authenticator) {
        // Runs local FIDO verification with the order's ticket; the callback shows and clears the
        // loading dialog, reports failures that fall back to password, and continues to payment on
        // pass.
        IdentifyApi.inst.authFido(new FidoLocalService(activity), simpliefiedIdentifyTicket, authenticator, new IdentifyApi.IdentifyApiBridge.AuthFidoCallback() {
            @Override
            public void showLoading() {
                activity.showLoadingDialog();
            }

            @Override
            public void finishLoading() {
                LoadingDialog.finishLoading();
            }

            @Override
            public void showPwd(FidoAuthFailure aPurpose) {
                // Only three failure kinds switch to the old flow while a bio mode is active: too
                // many errors, a changed fingerprint, and three failed tries. After that,
                // confirmPayByViewMode pays without any local check until updateFastAuthView
                // applies a non-empty list again.
                if (viewMode == CashDeskViewMode.FACE_PAY || viewMode == CashDeskViewMode.FINGER_PAY) {// 当前处于 bio 验证界面
                    if (aPurpose == FidoAuthFailure.VerifyTooMuchError || aPurpose == FidoAuthFailure.FingerChanged || aPurpose == FidoAuthFailure.VerifyThreeTimeError) { //走回旧逻辑， bio 校验失败
                        isOldProcess = true;
                    }
                }

                // The label follows the authenticator that was requested, not viewMode; anything
                // other than face counts as fingerprint.
                String bioType;
                if (authenticator.equals(FidoAuthenticator.FIDO_FACE)) {
                    bioType = StringResource.getStringByKey("pwd_auth_face", "Face");
                } else {
                    bioType = StringResource.getStringByKey("pwd_auth_fingerprint", "Fingerprint");
                }
                String toastTip = "";
                if (aPurpose == FidoAuthFailure.VerifyThreeTimeError) {
                    toastTip = String.format(StringResource.getStringByKey("pwd_fido_three_times_wrong", "%s Not Recognized for three times.Please make sure you use the right one."), bioType);
                } else if (aPurpose == FidoAuthFailure.FingerChanged) {
                    // The same bio label fills all three placeholders; literal backslash-n
                    // sequences in the string resource become real line breaks.
                    toastTip = String.format(StringResource.getStringByKey("pwd_fido_not_recognized", "%s Not Recognized The updated %s ID can't be used. %s Pay will be turned off please verify with password"), bioType, bioType, bioType).replace("\\n", "\n");
                } else if (aPurpose == FidoAuthFailure.VerifyTooMuchError) {
                    toastTip = StringResource.getStringByKey("pwd_fido_too_much_wrong", "Touch ID is locked. \\nPlease use password to unlock it.").replace("\\n", "\n");

                }
                // Other failure kinds leave the tip empty, so no toast appears.
                if (!TextUtils.isEmpty(toastTip)) {
                    ToastUtils.showLong(toastTip);
                }
            }

            @Override
            public void onResult(IdentifyResult identifyResult) {
                // A pass goes straight to payment. Any other result only shows the result's
                // message on the UI thread and leaves the cash desk as it is.
                if (identifyResult.result == IdentifyResultType.pass) {
                    dispatchConfirmPayByViewMode();
                } else {
                    UIExecutor.submit(() -> {
                        if (!TextUtils.isEmpty(identifyResult.message)) {
                            ToastUtils.showLong(identifyResult.message);
                        }
                    });
                    Log.e(TAG, "onResult: cancel face auth");
                }
            }
        });
    }

    /**
     * 密码窗口状态更新
     */
    public void updateFastAuthView() {
        // No auth options: hide the grid, show the confirm button and use the old flow, so
        // confirming pays without a local check.
        if (authList.isEmpty()) {
            showPwdEditText(false);
            activity.showCashierConfirmPayButton();
            tv_cash_desk_title_right.setVisibility(View.GONE);
            isOldProcess = true;
        } else {
            // Clears any previously typed digits before the new options are applied.
            gridSipEditText.clear();
            isOldProcess = false;
            authTypeList = new ArrayList<>();
            for (CashDeskAuthList item : authList) {
                authTypeList.add(item.passwordMark);
            }

            // The first passwordMark sets the default mode, and later entries only enable
            // alternatives. An empty first mark returns early, and a first mark matching none of
            // the three strings below leaves viewMode and the views unchanged.
            String viewMask = authTypeList.get(0);
            if (TextUtils.isEmpty(viewMask)) {
                Log.e(TAG, "updateFastAuthView: mask is null ??????");
                return;
            }
            // 密码支付包含 face 或 finger 的用户可以切换到生物识别
            if ("PAYMENT_PASSWORD".equalsIgnoreCase(viewMask)) {
                if (authTypeList.contains("FIDO_FACE") && supportFace) {
                    visibleRightTitle(View.VISIBLE);
                    tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_face_id", R.string.text_cashdesk_title_face_id));
                } else if (authTypeList.contains("FIDO_FINGER") && supportFinger) {
                    visibleRightTitle(View.VISIBLE);
                    tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_finger_id", R.string.text_cashdesk_title_finger_id));
                } else {
                    tv_cash_desk_title_right.setVisibility(View.GONE);
                }
                // False means the title offers bio, so the next toggleAuth tap goes to the bio
                // view.
                activity.isShowingPassword = false;// flag 与 UI 同步

                viewMode = CashDeskViewMode.PASSWORD_PAY;
                showPwdEditText(true);
                activity.hideCashierConfirmPayButton();
            }

            else if ("FIDO_FACE".equalsIgnoreCase(viewMask)) {
                if (supportFace) {
                    viewMode = CashDeskViewMode.FACE_PAY;
                    activity.showCashierConfirmPayButton();
                    showPwdEditText(false);
                    // The password route is offered only when PAYMENT_PASSWORD is listed;
                    // isShowingPassword true makes the next toggle open the grid.
                    if (authTypeList.contains("PAYMENT_PASSWORD")) {//授权中包含密码
                        activity.isShowingPassword = true;
                        visibleRightTitle(View.VISIBLE);
                        tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password));
                    } else {
                        tv_cash_desk_title_right.setVisibility(View.GONE);
                        activity.isShowingPassword = false;// flag 与 UI 同步
                    }
                } else if (supportFinger && authTypeList.contains("FIDO_FINGER"/*指纹处支持状态下有指纹权限*/)) {  //面容不可用，但指纹可用，并且权限包含fido_finger,走指纹显示逻辑,赋一个新的值
                    viewMode = CashDeskViewMode.FINGER_PAY;
                    activity.showCashierConfirmPayButton();
                    showPwdEditText(false);
                    if (authTypeList.contains("PAYMENT_PASSWORD")) {
                        visibleRightTitle(View.VISIBLE);
                        activity.isShowingPassword = true;
                        tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password));
                    } else {
                        tv_cash_desk_title_right.setVisibility(View.GONE);
                        activity.isShowingPassword = false;// flag 与 UI 同步
                    }
                } else {
                    viewMode = CashDeskViewMode.PASSWORD_PAY;
                    activity.hideCashierConfirmPayButton();
                    showPwdEditText(true);
                    tv_cash_desk_title_right.setVisibility(View.GONE);
                    activity.isShowingPassword = false;// flag 与 UI 同步
                }

            } else if ("FIDO_FINGER".equalsIgnoreCase(viewMask)) {
                if (supportFinger) {
                    viewMode = CashDeskViewMode.FINGER_PAY;
                    activity.showCashierConfirmPayButton();
                    showPwdEditText(false);
                    if (authTypeList.contains("PAYMENT_PASSWORD")) {
                        visibleRightTitle(View.VISIBLE);
                        activity.isShowingPassword = true;
                        tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password));
                    } else {
                        tv_cash_desk_title_right.setVisibility(View.GONE);
                        activity.isShowingPassword = false;// flag 与 UI 同步
                    }
                } else if (supportFace && authTypeList.contains("FIDO_FACE")/*处于指纹不可用，并且face有权限状态下*/) {
                    viewMode = CashDeskViewMode.FACE_PAY;
                    activity.showCashierConfirmPayButton();
                    showPwdEditText(false);
                    if (authTypeList.contains("PAYMENT_PASSWORD")) {
                        visibleRightTitle(View.VISIBLE);
                        activity.isShowingPassword = true;
                        tv_cash_desk_title_right.setText(StringResource.getStringByKey("text_cashdesk_title_password", R.string.text_cashdesk_title_password));
                    } else {
                        tv_cash_desk_title_right.setVisibility(View.GONE);
                        activity.isShowingPassword = false;// flag 与 UI 同步
                    }
                } else {
                    viewMode = CashDeskViewMode.PASSWORD_PAY;
                    activity.hideCashierConfirmPayButton();
                    showPwdEditText(true);
                }
            }

        }
    }

    /**
     * cfca 相关管理。绘制键盘
     */
    protected void initCFCA() {
        // Decides whether the keyboard would cover the cash desk. distance is the screen's
        // vertical centre minus half the panel height, compared with keyboard height plus 40dp.
        // Example: a 2000px screen gives 1000, a 1200px panel gives 600, distance 400; a 700px
        // keyboard plus 120px (if 40dp converts to 120px) gives 820, so the panel moves up by
        // 420px.
        int screenCenterHeight = ScreenUtils.getScreenHeight() / 2;
        // Panel height comes from its laid-out bounds, so before layout this value is zero.
        int viewCenterHeight = (activity.ll_cash_desk.getBottom() - activity.ll_cash_desk.getTop()) / 2;
        int distance = screenCenterHeight - viewCenterHeight;
        int keyboardHeight = gridSipEditText.getKeyboardHeight();
        int significance = keyboardHeight + MeasureUtil.dip2px(40);

        // 键盘会遮挡收银台时需要上移
        boolean isNeedMoveUp;
        int deltaMoveUp;
        if (distance <= significance) {
            isNeedMoveUp = true;
            deltaMoveUp = Math.abs(significance - distance);
        } else {
            isNeedMoveUp = false;
            deltaMoveUp = Math.abs(significance - distance);
        }
        // Values are captured when this call runs; the delegator is replaced each time initCFCA
        // runs, which updatePaymentOrderDetail does on each update that shows the order info.
        gridSipEditText.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int i) {
                keyboardShowDistance(isNeedMoveUp, deltaMoveUp);
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int i) {
                // Reversing slides the panel back to where it started; nothing happens if it never
                // moved.
                if (animator != null) {
                    animator.reverse();
                }
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                // Pressing the keyboard's confirm key logs a pay event when order, token and
                // selected method are all present, then submits the password; any exception is
                // printed and dropped.
                try {
                    // 点击 cfca 的键盘确认键之后。直接走支付流程
                    if (activity != null && activity.mPaymentOrderDetail != null && activity.mPaymentOrderDetail.orderInfo != null && activity.mPaymentOrderDetail.orderInfo.orderNO != null && activity.mOrderToken != null) {
                        if (activity.basePaymentMethodControl != null && activity.basePaymentMethodControl.mSelectedPaymentMethod != null && activity.basePaymentMethodControl.mSelectedPaymentMethod.type() != null) {
                            CashdeskBuryingPoint.commonPay("cashier", "pay", activity.mPaymentOrderDetail.orderInfo.orderNO.value, activity.mOrderToken, activity.basePaymentMethodControl.mSelectedPaymentMethod.type().value);
                        }
                    }
                    passwordAuth();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {

            }

        });

    }

    /**
     * Slides ll_cash_desk up by deltaMoveUp over 250 ms and keeps the animator in the field for
     * afterKeyboardHidden to reverse.
     */
    protected void keyboardShowDistance(boolean isNeedMoveUp, int deltaMoveUp) {
        if (isNeedMoveUp) {
            animator = ObjectAnimator.ofFloat(activity.ll_cash_desk, "translationY", -deltaMoveUp);
            animator.setDuration(250);
            animator.reverse();
            animator.start();
        }
    }

    /**
     * The focus listener makes the secure keyboard follow focus, so requestFocus on the grid, from
     * showPasswordPayView or updatePaymentOrderDetail, is what opens it, and losing focus closes
     * it.
     */
    private void cfcaInit() {
        CFCAManager.initCFCAKeyboard(gridSipEditText);//初始化健空键盘
        /*初始化 focus change 事件*/
        gridSipEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e(TAG, "onFocusChange: " + hasFocus);
                if (hasFocus) {
                    showSecureKeyBoard();//弹出键盘
                } else {
                    hideSecurePassword();
                }
            }
        });
    }

    /**
     * Disables confirm while the identify flow runs and re-enables it before forwarding the result
     * to the presenter's callback.
     */
    public void showIdenitify(IdentifyHint hint, PaymentOrderConfirmPresenter.View.IdentifyCallback identifyCallback) {
        activity.updateConfirmPayButtonEnable(false);
        IdentifyApi.inst.launch(IdentifyEventType.PAYMENT, hint, identifyResult -> {
            activity.updateConfirmPayButtonEnable(true);
            identifyCallback.onVerify(identifyResult);
        });
    }

    /**
     * A rejected identification closes the cash desk; for in-app purchases it first reports the
     * "F" status back to the calling package.
     */
    public void showIdentifyRejected(IdentifyResult verification) {
        if (activity.isIAPPay){
            PayStatusHelper.sendPayStaus(activity, "F", activity.mFrom, activity.pkg);
        }
        activity.close();

    }

    public void onSupportFacePay(Boolean isSupport) {
        supportFace = isSupport;
    }

    public void onSupportFingerPay(Boolean isSupport) {
        supportFinger = isSupport;
    }

    /**
     * Handles a password verdict: a pass confirms payment. Otherwise the forgot link is shown,
     * isWrong makes toggleAuth show it again later, and the grid is cleared for a new try.
     */
    public void callbackPasswordAuthResult(IdentifyResult success) {
        if (success.result == IdentifyResultType.pass) {
            dispatchConfirmPayByViewMode();
        } else {
            activity.isWrong = true;
            activity.tv_pwd_forget.setVisibility(View.VISIBLE);
            ToastUtils.showShort(success.message);
            gridSipEditText.clear();
        }
    }

    @Override
    public void updatePaymentOrderDetail(UniOrder paymentOrderDetail, PaymentMethod selectPaymethod, boolean isInit) {
        //获取鉴权 ticket
        simpliefiedIdentifyTicket = paymentOrderDetail.simpliefiedIdentifyTicket.getOrElse(() -> "");
        activity.mPresenter.setSimpleTicket(simpliefiedIdentifyTicket);
        //更新支付密码显示
        activity.basePaymentMethodControl.needRefresh = false; //默认样式
        // A missing list becomes empty, which sends updateFastAuthView down the old-flow branch.
        authList = paymentOrderDetail.passwordInfos.getOrElse(ArrayList::new);
        // A confirmPay action replaces the whole auth area: its text is shown, while the title
        // switch, grid container and device-pay area are hidden, and updateFastAuthView is not
        // run.
        if (paymentOrderDetail.confirmPay != null) { //如果返回confirm pay
            tv_action.setVisibility(View.VISIBLE);
            tv_action.setText(paymentOrderDetail.confirmPay.showName);
            tv_cash_desk_title_right.setVisibility(View.GONE);
            cashdeskAuthRoot.setVisibility(View.GONE);
            activity.layout_cashier_confirm_device_pay.setVisibility(View.GONE);

            // Only the REDIRECT type gets a click handler; other types show the text without one.
            // The URL is passed on even when empty, after an error log.
            if (TextUtils.equals(paymentOrderDetail.confirmPay.type, "REDIRECT")) {
                //点击后直接跳转
                tv_action.setOnClickListener((v) -> {
                    activity.basePaymentMethodControl.needRefresh = true;
                    if (TextUtils.isEmpty(paymentOrderDetail.confirmPay.redirectUrl)) {
                        Log.e(TAG, "updatePaymentOrderDetail: redirectUrl should not be empty");

                    }
                    CapCtrl.processDataWithTrust(paymentOrderDetail.confirmPay.redirectUrl);

                });
            }
        } else {//如果没有 confirm pay
            tv_action.setVisibility(View.GONE);
            try {
                // Auth views are refreshed only while the order info is visible; any exception in
                // this setup is printed and swallowed.
                if (activity.basePaymentControl.ll_order_info.getVisibility() == View.VISIBLE) {
                    updateFastAuthView();
                    initCFCA();//cfca 初始化设置
                    // Focus is requested only if the chosen mode left the grid visible, which
                    // opens the secure keyboard through the listener set in cfcaInit.
                    if (gridSipEditText.getVisibility() == View.VISIBLE) {
                        gridSipEditText.requestFocus();
                    }
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }

        }
    }
}

/*
 * Checks the member's password, typed on a secure grid keyboard, as one verification step. When
 * the grid reports complete input, the presenter is asked for a salt. The salt is set as the
 * grid's server random, and the encrypted input and its random number are joined as "input^random"
 * and sent for verification. Success clears the grid and publishes a passing MemberVerifyEvent on
 * EVBus. Failures clear and hide the keyboard and show a dialog, whose OK button reopens the
 * keyboard for salt and verify errors. The forgot-password link starts a forget flow through the
 * presenter and then publishes OpenForgetPwdEvent.
 */
package com.evdatro.android.guard.view.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.grid.GridSipEditStateType;
import com.lorvatix.mobile.sipedit.grid.GridSipEditText;
import com.lorvatix.mobile.sipedit.grid.GridSipEditTextDelegator;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.OpenForgetPwdEvent;
import com.evdatro.android.guard.domain.repo.impl.resp.PwdForgetResp;
import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.guard.presenter.VerifyPwdPresenter;
import com.evdatro.android.guard.view.R;
import com.evdatro.android.guard.view.value.MemberVerifyAction;
import com.evdatro.android.guard.view.value.MemberVerifyEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.guard.GuardPwdCheckCommand;
import com.evdatro.android.hundun.dto.guard.Password;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.rskidf.view.utils.CFCAUtil;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;

public class PwdVerifyFragment extends Fragment implements View.OnClickListener, VerifyPwdPresenter.View, PageDyn {
    private final String TAG = "LIB_GUARD_VERIFY_PWD";
    private GridSipEditText grid_password;
    private VerifyPwdPresenter presenter;
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pxr_sdk_verify_pwd_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        ApplicationService model = ApplicationService.builder().build();
        this.presenter = new VerifyPwdPresenter(model, this);
    }

    private void initView(View view, Bundle savedInstanceState) {
        grid_password = view.findViewById(R.id.grid_password);
        view.findViewById(R.id.password_forget).setOnClickListener(this);
        initGridSipEditText(grid_password);
        initGridSipEditTextView(grid_password);
        // The secure keyboard opens as soon as the view is built, so the user can type without
        // tapping the grid.
        grid_password.showSecurityKeyboard();
    }

    private void initGridSipEditTextView(GridSipEditText mGridSipEditText) {
        // initGridSipEditText runs first and sets display mode 1; this later call sets 0, so the
        // grid ends in mode 0.
        mGridSipEditText.setDisplayMode(0);
        mGridSipEditText.setGridRimWidth(1);
        // Six cells, outlined with the theme color, with each typed character masked as "*".
        mGridSipEditText.setGridNumber(6);
        // Opaque black as ARGB.
        mGridSipEditText.setNodeColor(0xff000000);
        mGridSipEditText.setGridColor(getResources().getColor(R.color.widget_common_theme_color));
        mGridSipEditText.setEncryptShowedCharacter("*");
        CFCAUtil.initCFCAKeyboard(grid_password);
        mGridSipEditText.setGridSipEditTextDelegator(new GridSipEditTextDelegator() {
            @Override
            public void beforeKeyboardShow(GridSipEditText gridSipEditText, int keyboardType) {

            }

            @Override
            public void afterKeyboardHidden(GridSipEditText gridSipEditText, int keyboardType) {
            }

            @Override
            public void afterClickDown(GridSipEditText gridSipEditText) {
            }

            @Override
            public void onInputComplete(GridSipEditText gridSipEditText) {
                // Input completion is the only trigger for the salt request, and the salt reply is
                // the only path to the verify request.
                presenter.getSalt();
            }

            @Override
            public void onTextSizeChange(GridSipEditStateType gridSipEditStateType) {

            }
        });
    }

    private void initGridSipEditText(GridSipEditText mGridSipEditText) {
        mGridSipEditText.setLastCharacterShown(false);
        //设置按键动画，默认无动画效果
        mGridSipEditText.setKeyAnimation(true);
        mGridSipEditText.setEncryptState(true);
        mGridSipEditText.setHasButtonClickSound(false);
        mGridSipEditText.setOutsideDisappear(false);
        mGridSipEditText.setSipKeyboardType(SIPKeyboardType.NUMBER_KEYBOARD);
        mGridSipEditText.setOutputValueType(1);
        mGridSipEditText.setCipherType(1);
        mGridSipEditText.setDisorderType(DisorderType.ONLY_DIGITAL);
        mGridSipEditText.setLayoutDirection(3);
        mGridSipEditText.setDisplayMode(1);
    }


    @Override
    public void onGetSaltSuccess(CGSSalt saltDTO) {
        // A null salt response does nothing: the grid keeps its content and the keyboard stays as
        // it was.
        if (saltDTO != null) {
            String salt = saltDTO.value;
            // An empty salt clears the grid and reopens the keyboard, so the user types the
            // password again.
            if (TextUtils.isEmpty(salt)) {
                grid_password.clear();
                grid_password.showSecurityKeyboard();
                return;
            }
            grid_password.setServerRandom(salt);
            try {
                SipResult sipResult = grid_password.getEncryptData();
                if (sipResult != null) {
                    Password password = new Password();
                    // The two encrypted parts are joined with a caret; for example, input "abc"
                    // and random "xyz" give "abc^xyz".
                    password.password = String.format("%s^%s", sipResult.getEncryptInput(), sipResult.getEncryptRandomNum());
                    presenter.verifyPassword(password);
                    // Returning here skips the clear-and-retype steps below, which run only when
                    // there is no result or a CodeException was caught.
                    return;
                }
            } catch (CodeException e) {
                e.printStackTrace();
            }
            // With no result or a keyboard error, the entry is cleared and typed again.
            grid_password.clear();
            grid_password.showSecurityKeyboard();
        }
    }

    @Override
    public void onGetSaltFail(ModelError error) {
        if (grid_password != null) {
            grid_password.clear();
            grid_password.hideSecurityKeyboard();
        }
        // traceCode defaults to "" when absent. With a code, message "Timeout" and code "T1"
        // become "Timeout [T1]"; without one, the message is shown alone.
        String errorCode = error.traceCode.getOrElse(() -> "");
        String errorMsg = error.message;
        String msg;
        if (TextUtils.isEmpty(errorCode)) {
            msg = errorMsg;
        } else {
            msg = String.format("%s [%s]", errorMsg, errorCode);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogUtils.showDialog(activity,
                    msg,
                    getString(R.string.widget_ok), v -> {
                        // The OK button ignores fast repeat taps before reopening the keyboard for
                        // another try.
                        if (CheckClickUtil.isFastClick()) {
                            return;
                        }
                        grid_password.showSecurityKeyboard();
                    });
        }
    }

    @Override
    public void onVerifyPwdSuccess(GuardPwdCheckCommand bean) {
        if (grid_password != null) {
            grid_password.clear();
            grid_password.hideSecurityKeyboard();
        }
        // The loading dialog is dismissed here on success, before the event is published.
        finishLoading();
        EVBus.getInstance().publish(MemberVerifyEvent.with(MemberVerifyAction.VERIFY_PWD, true, "verify password pass!"));
    }

    @Override
    public void onStop() {
        // Dismisses the loading dialog when the fragment stops, so it does not stay on screen
        // while the fragment is not visible.
        finishLoading();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        finishLoading();
        super.onDestroyView();
    }

    @Override
    public void onVerifyPwdFail(HundunError error) {
        if (grid_password != null) {
            grid_password.clear();
            grid_password.hideSecurityKeyboard();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogUtils.showDialog(activity,
                    error.show(),
                    getString(R.string.widget_ok), v -> {
                        if (CheckClickUtil.isFastClick()) {
                            return;
                        }
                        grid_password.showSecurityKeyboard();
                    });
        }
    }

    @Override
    public void onPwdForgetInitSuccess(PwdForgetResp bean) {
        // A null response publishes no event, so the forget flow does not open.
        if (bean == null) {
            Log.d(TAG, "onForgetPwdInitSuccess:bean is null");
            return;
        }
        String sessionId = bean.flow;
        OpenForgetPwdEvent openForgetPwdEvent = new OpenForgetPwdEvent();
        // The published event is a new OpenForgetPwdEvent with no fields set from the response.
        EVBus.getInstance().publish(openForgetPwdEvent);
    }

    @Override
    public void onClick(View view) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.password_forget) {
            forgetPwdNext();
        }
    }

    private void forgetPwdNext() {
        presenter.pwdForgetInit();
    }

    @Override
    public void startLoading() {
        // Created once, on first use, and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // The dialog cannot be cancelled while a request runs. finishLoading makes it
        // cancelable again before dismissing it, so each request sets it again.
        loadingDialog.setCancelable(false);
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onPwdForgetInitFail(ModelError error) {
        if (grid_password != null) {
            grid_password.clear();
            grid_password.hideSecurityKeyboard();
        }
        String errorCode = error.traceCode.getOrElse(() -> "");
        String errorMsg = error.message;
        String msg;
        if (TextUtils.isEmpty(errorCode)) {
            msg = errorMsg;
        } else {
            msg = String.format("%s [%s]", errorMsg, errorCode);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogUtils.showDialog(activity,
                    msg,
                    v -> {
                    });
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }

    @Override
    public PageID pageId() {
        // Page id given to the page-dynamic delegate; updateUIElements here changes nothing, so
        // the layout text stays as inflated.
        return PageID.with("/sdk/risk/identify/password");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
    }
}

/*
 * Collects a full name and an Emirates ID number, formats the ID as it is typed, and sends both to
 * VerifyEidPresenter when Next is pressed. The presenter reports back through the View callbacks:
 * startLoading and finishLoading drive a loading dialog, a success publishes a passing KYC
 * MemberVerifyEvent on EVBus, and an error is shown in a dialog. Labels, hints and toast texts
 * come from PageDynDelegate by key, with string resources as fallback. The clear button beside the
 * ID field is visible only while that field has text.
 */
package com.evdatro.android.guard.view.member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.guard.domain.value.Eid;
import com.evdatro.android.guard.domain.value.FullName;
import com.evdatro.android.guard.presenter.VerifyEidPresenter;
import com.evdatro.android.guard.view.R;
import com.evdatro.android.guard.view.util.ViewUtils;
import com.evdatro.android.guard.view.value.MemberVerifyAction;
import com.evdatro.android.guard.view.value.MemberVerifyEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.guard.GuardKycCheckCommand;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.AutoSeparateTextWatcher;

public class KycVerifyFragment extends Fragment implements View.OnClickListener,VerifyEidPresenter.View, PageDyn {

    private static final String TAG = "LIB_GUARD_KYCVERIFY";

    private VerifyEidPresenter presenter;
    private EditText fullNameEt;
    private EditText emiratesIdEt;
    private RelativeLayout rlClose;

    /**
     * Created lazily on the first startLoading and set back to null by finishLoading, so each
     * loading cycle gets a fresh dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept in a field so addEIDFilter can detach it before attaching it again, which stops it
     * being registered twice.
     */
    private AutoSeparateTextWatcher eidTextWatcher;
    private TextView dynBtnNext;
    private TextView dynEidTips;
    private TextView dynFullName;
    private TextView dynEmiratesId;
    /**
     * Bound to this fragment as its PageDyn and supplies the keyed texts used for labels, hints
     * and toasts.
     */
    final PageDynDelegate mDelegate = new PageDynDelegate(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pxr_sdk_identify_eid_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dynEidTips = view.findViewById(R.id.guard_eid_tips);
        dynFullName = view.findViewById(R.id.guard_full_name);
        dynEmiratesId = view.findViewById(R.id.guard_emirates_id);
        fullNameEt = view.findViewById(R.id.pxr_sdk_pwd_full_name_et);
        emiratesIdEt = view.findViewById(R.id.pxr_sdk_pwd_emirates_id_et);
        rlClose = view.findViewById(R.id.pxr_sdk_rl_close);
        rlClose.setOnClickListener(this);
        dynBtnNext = view.findViewById(R.id.pxr_sdk_pwd_eid_next);
        dynBtnNext.setOnClickListener(this);
        ViewUtils.MonitorSpace(fullNameEt);

        // Must run after rlClose is looked up, because the watcher's listener shows or hides it on
        // every text change.
        addEIDFilter();

        // The presenter is built here, before any click can reach pwdEidSubmit.
        initPresenter();
        initData();
        // The delegate is started only while a context is available.
        if (getContext() != null) {
            mDelegate.onCreate(getContext());
        }
    }

    private void initPresenter() {
        ApplicationService applicationFeature = ApplicationService.builder().build();

        presenter = new VerifyEidPresenter(applicationFeature, this);
    }
    private void addEIDFilter () {
        // Group sizes for the ID; the length cap of 18 below matches their sum, 15, plus three
        // separator characters.
        int[] rulesArray = { 3, 4, 7, 1 };
        // Detaching first lets this method run again without the watcher reacting to the clear
        // below or being attached twice.
        emiratesIdEt.removeTextChangedListener(eidTextWatcher);
        // On a repeat call the existing text is cleared; on the first call the watcher is still
        // null and the text is kept.
        if (eidTextWatcher != null){
            emiratesIdEt.setText("");
        }
        if (eidTextWatcher == null){
            eidTextWatcher = new AutoSeparateTextWatcher(emiratesIdEt);
            // Null or empty text hides the clear button; any other text shows it.
            eidTextWatcher.setTextChangeListener(s->{
                if (s == null || s.length()<=0) {
                    rlClose.setVisibility(View.GONE);
                } else {
                    rlClose.setVisibility(View.VISIBLE);
                }
            });
            eidTextWatcher.setRULES(rulesArray);
            eidTextWatcher.setSeparator('-');
        }
        emiratesIdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        emiratesIdEt.addTextChangedListener(eidTextWatcher);
    }

    protected void initData() {


    }


    @Override
    public void onClick(View v) {

        // 防快速点击
        if (CheckClickUtil.isFastClick()){
            return;
        }
        // Next submits; the clear button empties the ID field, which hides the button again
        // through the watcher listener.
        final int id = v.getId();
        if (id == R.id.pxr_sdk_pwd_eid_next) {
            pwdEidSubmit();
        } else if (id == R.id.pxr_sdk_rl_close) {
            emiratesIdEt.setText("");
        }
    }

    /**
     * Checks the name first, then the ID, and stops at the first empty field with a toast, so the
     * presenter is only called with both present.
     */
    private void pwdEidSubmit() {
        Editable ettext = fullNameEt.getText();
        Editable et = emiratesIdEt.getText();
        if (TextUtils.isEmpty(ettext)) {
            if (getContext() != null) {
                // The delegate's string for the key is used, with the resource string as fallback.
                showToast(getContext(), mDelegate.getStringByKey("eid_fullNameEmptyToast", getString(R.string.pxr_sdk_full_name_not_blank)));
            }
            return;
        }
        if (TextUtils.isEmpty(et)) {
            if (getContext() != null) {
                showToast(getContext(), mDelegate.getStringByKey("eid_eidNoEmptyToast", getString(R.string.pxr_sdk_eid_not_blank)));
            }
            return;
        }
        // The keyboard is hidden after the request is handed off, and only while the fragment is
        // attached to an activity.
        presenter.verifyEid(FullName.with(ettext.toString()), Eid.with(et.toString()));
        if (getActivity() != null) {
            hideSoftInput(getActivity());
        }
    }

    private void hideSoftInput(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null){
            // The focused view supplies the window token; with nothing focused the keyboard is
            // left as it is.
            View view = context.getCurrentFocus();
            if (view != null){
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void showToast(@NonNull Context context, CharSequence content) {
        // Empty text shows no toast, so a blank text is skipped without any message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(content);
        toast.show();
    }

    @Override
    public void startLoading() {
        // Reuses an already open dialog across repeated startLoading calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        // Set to null even when already null so the next startLoading builds a new dialog.
        loadingDialog = null;
    }

    @Override
    public void onVerifyEidSuccess(GuardKycCheckCommand verifyEidResp) {
        // Picked up by MemberVerifyActivity's one-time watcher for VERIFY_KYC, which then moves on
        // to the next check.
        EVBus.getInstance().publish(MemberVerifyEvent.with(MemberVerifyAction.VERIFY_KYC, true, "Verify Eid pass!"));
    }

    @Override
    public void showModelError(HundunError error) {
        // An error only shows a dialog with an empty click handler; the user stays on this page
        // and can submit again.
        String ex = error.show();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogUtils.showDialog(activity, ex, v -> {
            });
        }
    }


    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view is torn down so it is not left showing.
        finishLoading();
        super.onDestroyView();
    }

    //=================================== Dynamic UI ===================================

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Path under which this page's dynamic texts are looked up.
        return PageID.with("/sdk/risk/identify/eid");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // 初始化静态UI数据
        if (getContext() != null) {
            // Texts are applied only when the result holds a StaticUIElement; an error result
            // leaves the current texts unchanged.
            result.rightValue()
                    .foreach(preLogin -> {
                        dynEidTips.setText(mDelegate.getStringByKey("eid_mainHint", getContext().getString(R.string.pxr_sdk_verify_eid_tips)));
                        dynFullName.setText(mDelegate.getStringByKey("eid_fullNameTitle", getContext().getString(R.string.pxr_sdk_full_name)));
                        // The full name title text doubles as the name field's hint.
                        fullNameEt.setHint(mDelegate.getStringByKey("eid_fullNameTitle", getContext().getString(R.string.pxr_sdk_full_name)));
                        dynEmiratesId.setText(mDelegate.getStringByKey("", getContext().getString(R.string.pxr_sdk_emirates_id)));
                        emiratesIdEt.setHint(mDelegate.getStringByKey("eid_eidNoHint", getContext().getString(R.string.pxr_sdk_emirates_id_no)));
                        dynBtnNext.setText(mDelegate.getStringByKey("eid_next_button", getContext().getString(R.string.pxr_sdk_next)));
                    });
        }

    }
}

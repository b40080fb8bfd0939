/*
 * A fragment that verifies a user by full name and Emirates ID during password recovery, before
 * moving to the reset screen. initView creates the presenter, wires the inputs and starts the
 * page-text delegate. initData reads the arguments that decide whether the optional ticket and
 * token are sent. A tap on next validates both fields, builds a VerifyIdnRequest and hands it to
 * the presenter. The presenter reports back through the loading, success and failure callbacks.
 * Server-supplied text can replace the hint shown in tips.
 */
package com.evdatro.android.module.profile.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.password.reset.ResetPwdActivity;
import com.evdatro.android.module.profile.view.utils.AutoSeparateTextWatcher;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageAuthMode;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.entity.VerifyIdnRequest;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.presenter.IdentifyEidPresent;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class IdentifyEidFragment extends BaseFragment implements View.OnClickListener, IdentifyEidPresent.View, PageDyn {
    IdentifyEidPresent identifyEidPresent;
    private TextView tips;
    private static final String TAG = "IdentifyEidFragment";
    private EditText fullNameEt;
    private EditText emiratesIdEt;
    private RelativeLayout rlClose;
    private String ticket;
    private String initToken;
    /**
     * Created once by addEIDFilter and reused afterwards, so a repeated call never attaches a
     * second watcher to the field.
     */
    private AutoSeparateTextWatcher eidTextWatcher;
    /**
     * Nothing in this class reads or writes eidTag.
     */
    private int eidTag;
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * Set in initData to true only when a non-empty initToken was passed. Only then do ticket and
     * token go into the verify request.
     */
    private boolean forgetPassV2 = false;

    /**
     * The layout resource id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.forget_pwd_identify_eid_fragment;
    }

    /**
     * Must run before any click can reach pwdEidSubmit, because identifyEidPresent is null until
     * then.
     */
    protected void initPresenter() {
        identifyEidPresent = new IdentifyEidPresent(new ApplicationService(), this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The presenter is created first so it exists before the click listeners below are set.
        // Most views are looked up through mContext, the host activity's whole view tree; tips
        // comes from this fragment's own view.
        initPresenter();
        fullNameEt = mContext.findViewById(R.id.pxr_sdk_pwd_full_name_et);
        emiratesIdEt = mContext.findViewById(R.id.pxr_sdk_pwd_emirates_id_et);
        rlClose = (RelativeLayout) mContext.findViewById(R.id.pxr_sdk_rl_close);
        rlClose.setOnClickListener(this);
        tips = view.findViewById(R.id.tips);
        mContext.findViewById(R.id.pxr_sdk_pwd_eid_next).setOnClickListener(this);
        MonitorSpace(fullNameEt);
        addEIDFilter();
        // The auth mode is set before onCreate so the delegate starts with it in place.
        pageDynDelegate.setPageAuthMode(PageAuthMode.UnAuthorized);
        pageDynDelegate.onCreate();
    }

    /**
     * Detaches the watcher, sets up the dash grouping and the length cap, then reattaches the
     * watcher. On a repeat call the field is cleared while the watcher is detached, so the clear
     * is not reformatted.
     */
    private void addEIDFilter() {
        // The group sizes add up to 3+4+7+1 = 15. With three '-' separators between four groups,
        // that makes the 18-character cap set below.
        int[] RULES = {3, 4, 7, 1};
        emiratesIdEt.removeTextChangedListener(eidTextWatcher);
        if (eidTextWatcher != null) {
            emiratesIdEt.setText("");
        }
        if (eidTextWatcher == null) {
            eidTextWatcher =
                    new AutoSeparateTextWatcher(emiratesIdEt);
            eidTextWatcher.setTextChangeListener(new AutoSeparateTextWatcher.TextChangeListener() {
                @Override
                public void afterTextChange(Editable editable) {
                    // The clear button shows only while the field holds text, and onClick's close
                    // branch empties the field again.
                    if (editable != null && editable.length() > 0) {
                        rlClose.setVisibility(View.VISIBLE);
                    } else {
                        rlClose.setVisibility(View.GONE);
                    }
                }
            });
            eidTextWatcher.setRULES(RULES);
            eidTextWatcher.setSeparator('-');
        }
        // setFilters replaces the field's whole filter array, so this length filter is the only
        // one left on it.
        emiratesIdEt.setFilters(new
                InputFilter[]{new InputFilter.LengthFilter(18)});
        emiratesIdEt.addTextChangedListener(eidTextWatcher);
    }

    @Override
    protected void initData() {
        // With no arguments, ticket and initToken stay null and forgetPassV2 stays false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            ticket = arguments.getString("intent_phone_otp_ticket");
            initToken = arguments.getString("initToken", "");
            forgetPassV2 = !TextUtils.isEmpty(initToken);
            arguments.getString("kycLeval");
        }
    }

    private void setEmailAutoLink() {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(getString(R.string.verify_eid_hint));
        // The bold span and the clickable span use fixed character offsets into verify_eid_hint.
        // setSpan throws if that string is shorter than 127 characters, so the offsets must be
        // kept in step with every translation.
        spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 93, 93 + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Uri email = Uri.parse("mailto:help@support.example");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, email);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Forgot Password");
                    // Sent as ACTION_SENDTO through a chooser. If no app can handle it, the
                    // exception is caught and only logged.
                    startActivity(Intent.createChooser(intent, "Select email application."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline and colours the span green instead.
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(R.color.pxr_sdk_green_ff00a75d));
            }
        }, 93 + 20, 93 + 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    @Override
    public void onClick(View v) {
        // Returns early on a tap that CheckClickUtil flags as too fast, so a double tap cannot
        // submit twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pxr_sdk_pwd_eid_next) {
            pwdEidSubmit();
        } else if (id == R.id.pxr_sdk_rl_close) {
            emiratesIdEt.setText("");
        }
    }

    private void pwdEidSubmit() {
        Editable fullNameStr = fullNameEt.getText();
        Editable emiratesIstr = emiratesIdEt.getText();

        // The name filter blocks a leading space, so a name made only of spaces cannot be typed.
        // Emptiness is therefore the only name check needed here.
        if (TextUtils.isEmpty(fullNameStr)) {
            ToastUtils.showLong(pageDynDelegate.getStringByKey("eid_fullName_not_null", getString(R.string.pxr_sdk_full_name_not_blank)));
            return;
        }

        if (TextUtils.isEmpty(emiratesIstr)) {
            // The server-side key is tried first, with the bundled string as the fallback text.
            ToastUtils.showLong(pageDynDelegate.getStringByKey("eid_should_not_null", getString(R.string.pxr_sdk_eid_not_blank)));
            return;
        }
        VerifyIdnRequest request = new VerifyIdnRequest();
        request.fullName = fullNameEt.getText().toString();
        // The EID is sent exactly as shown in the field, including any separators.
        request.eid = emiratesIdEt.getText().toString();
        if (forgetPassV2) {
            request.ticket = ticket;
            request.token = initToken;
        }
        // The keyboard is hidden right after the request is sent, so it does not cover the loading
        // dialog the presenter may show.
        identifyEidPresent.requestVerifyIdn(request);
        // Hide the soft keyboard
        hideSoftkeyboard(mContext);
    }

    @Override
    public void showProcessingDialog() {
        LoadingDialog.showLoading(getContext(), null, false);
    }

    @Override
    public void dismissProcessingDialog() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onRequestVerifyIdnSuccess() {
        // ticket and initToken are passed on even when forgetPassV2 is false, in which case they
        // may be null or empty.
        Intent intent = new Intent(mContext, ResetPwdActivity.class);
        intent.putExtra("TICKET", ticket);
        intent.putExtra("TOKEN", initToken);
        startActivityForResult(intent, 0);
        // The host activity is finished, so back from the reset screen does not return here.
        mContext.finish();
    }

    @Override
    public void onFail(ModelError error) {
        ToastUtils.showLong(error.message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The edittext controlling the space input
     */
    private void MonitorSpace(EditText nameRealnameEt) {
        // Replaces every filter on the field with one that refuses a typed space at the start or
        // right after another space. For example, "John" + " " is kept, but "John " + " " is
        // dropped. Pasted text longer than one character always passes. The check looks at the
        // field's last character, not the character before the cursor.
        nameRealnameEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() == 1 && source.charAt(0) == ' ') {
                    if (dest.length() == 0) {
                        // Returning "" drops the typed space. Returning null keeps the input
                        // unchanged.
                        return "";
                    } else if (dest.length() >= 1) {
                        char destText = dest.charAt(dest.length() - 1);
                        if (destText == ' ') {
                            return "";
                        }
                    }
                }
                return null;
            }
        }});
    }

    /**
     * hide softkeyboard
     **/
    private void hideSoftkeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    @Override
    public PageID pageId() {
        return PageID.with("/sdk/risk/identify/eid");
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a success result that holds the eid_mainHint key changes tips. Otherwise the text
        // from the layout stays.
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("eid_mainHint").foreach(mainHint -> tips.setText(mainHint));
        });
    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }
}

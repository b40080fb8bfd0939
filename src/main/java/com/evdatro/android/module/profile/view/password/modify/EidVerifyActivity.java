/*
 * Collects a full name and an ID number, checks that both are filled in, and asks EidPresenter to
 * verify them together with the TICKET and TOKEN strings the launching Intent carried. The
 * presenter reports back through the View callbacks: startVerify and finishVerify wrap the request
 * in a loading dialog, verifyPass returns the PwdVerifyBean to the caller as the activity result,
 * and showVerifyError shows the failure as a toast. Labels, hints and toast texts come from
 * PageDynDelegate, keyed under the page id this class returns, and are applied in
 * updateUIElements.
 */
package com.evdatro.android.module.profile.view.password.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.utils.AutoSeparateTextWatcher;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.resetpwd.PwdVerifyBean;
import com.evdatro.android.profile.presenter.EidPresenter;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class EidVerifyActivity extends BaseActivity implements EidPresenter.View , PageDyn {
    /**
     * Intent extra key under which verifyPass stores the PwdVerifyBean for the caller.
     */
    public static final String VERIFY = "VERIFY";
    private GBaseTitle eidTitle;
    private TextView eidContentHint;
    private TextView eidFullNameTitle;
    private EditText eidFullName;
    private ImageView eidFullNameClose;
    private TextView eidEidNoTitle;
    private EditText eidEidNo;
    private ImageView eidEidNoClose;
    private Button btnSubmit;
    private LoadingDialog loadingDialog;
    protected EidPresenter presenter;
    /**
     * Source of the dynamic page strings; it is given this activity both here and in onCreate, and
     * getStringByKey reads from it.
     */
    final PageDynDelegate mDelegate = new PageDynDelegate(this);

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is built first, so it exists before any listener can reach submit.
        initPresenter();
        eidTitle = findViewById(R.id.eid_title);
        eidContentHint = findViewById(R.id.eid_content_hint);
        eidFullNameTitle = findViewById(R.id.eid_fullName_title);
        eidFullName = findViewById(R.id.eid_fullName);
        eidFullNameClose = findViewById(R.id.eid_fullName_close);
        eidEidNoTitle = findViewById(R.id.eid_eidNo_title);
        eidEidNo = findViewById(R.id.eid_eidNo);
        eidEidNoClose = findViewById(R.id.eid_eidNo_close);
        btnSubmit = findViewById(R.id.btn_submit);

        // Returning source keeps the typed text and returning "" discards it. The regex must match
        // the whole inserted chunk, so pasting "Ann2" inserts nothing at all rather than just
        // "Ann".
        eidFullName.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    if (source.equals("")) { // for backspace
                        return source;
                    }
                    if (source.toString().matches("[a-zA-Z ]+")) {
                        return source;
                    }
                    return "";
                }});
        eidFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the name field holds text.
                if (s == null || s.toString().isEmpty()) {
                    eidFullNameClose.setVisibility(View.GONE);
                } else {
                    eidFullNameClose.setVisibility(View.VISIBLE);
                }
            }
        });
        eidFullNameClose.setOnClickListener(v -> eidFullName.setText(""));
        addEIDFilter();
        // Runs after every view is looked up, so the fields that updateUIElements writes to are
        // already assigned when the delegate starts.
        mDelegate.onCreate(this);
        initAction();
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.password_eid_verify_activity;
    }

    protected void initPresenter() {
        presenter = new EidPresenter(new ApplicationService(), this);
    }

    private void initAction() {
        btnSubmit.setOnClickListener(v -> {
            submit();
        });
        eidTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void submit() {
        // Spaces are stripped before the check, so a name made only of spaces counts as empty. The
        // same stripped values are sent below, so "Ann Lee" goes out as "AnnLee".
        if (TextUtils.isEmpty(eidFullName.getText().toString().replace(" ", ""))) {
            ToastUtils.showLong(getStringByKey("eid_fullNameEmptyToast"));
            return;
        }
        if (TextUtils.isEmpty(eidEidNo.getText().toString().replace(" ", ""))) {
            ToastUtils.showLong(getStringByKey("eid_eidNoEmptyToast"));
            return;
        }
        // getStringExtra yields null for any extra the launcher did not set, and that value is
        // passed on to the presenter as it is.
        presenter.verify(getIntent().getStringExtra("TICKET"),getIntent().getStringExtra("TOKEN"),eidFullName.getText().toString().replace(" ", ""),eidEidNo.getText().toString().replace(" ", ""));
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/risk/identify/eid");
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Runs only when the result holds a StaticUIElement. Each key is applied only if present,
        // so a missing key leaves the layout's default text. The title always comes from a local
        // string resource instead.
        result.rightValue().foreach(staticUIElement -> {
            eidTitle.setTitle(getString(R.string.password_reset_payment));
            staticUIElement.elementOfKey("eid_mainHint").foreach(eidContentHint::setText);
            staticUIElement.elementOfKey("eid_fullNameTitle").foreach(eidFullNameTitle::setText);
            staticUIElement.elementOfKey("eid_fullNameHint").foreach(eidFullName::setHint);
            staticUIElement.elementOfKey("eid_eidNoTitle").foreach(eidEidNoTitle::setText);
            staticUIElement.elementOfKey("eid_eidNoHint").foreach(eidEidNo::setHint);
            staticUIElement.elementOfKey("eid_submitButton").foreach(btnSubmit::setText);
        });
    }

    @Override
    public void startVerify() {
        showLoading();
    }

    @Override
    public void finishVerify() {
        dismissLoading();
    }

    @Override
    public void verifyPass(PwdVerifyBean userVerifyAcctBean) {
        Intent intent = new Intent();
        // The caller reads the bean back from the result Intent under VERIFY.
        intent.putExtra(VERIFY, userVerifyAcctBean);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void showVerifyError(ModelError modelError) {
        ToastUtils.showLong(modelError.message);
    }

    private void addEIDFilter() {
        // One watcher drives both the grouping of the ID field and the visibility of its clear
        // icon.
        AutoSeparateTextWatcher mAutoSeparateTextWatcher = new AutoSeparateTextWatcher(eidEidNo);
        mAutoSeparateTextWatcher.setTextChangeListener(str -> {
            if (str == null || str.toString().isEmpty()) {
                eidEidNoClose.setVisibility(View.GONE);
            } else {
                eidEidNoClose.setVisibility(View.VISIBLE);
            }
        });
        // The four group sizes add up to 15; one separator between each neighbouring pair of the
        // four groups would bring that to 18, the cap the LengthFilter sets below.
        mAutoSeparateTextWatcher.setRULES(new int[]{3, 4, 7, 1});
        mAutoSeparateTextWatcher.setSeparator('-');
        // setFilters replaces the field's filters, so the ID field keeps only this 18-character
        // cap, which counts every character in the field, separators included.
        eidEidNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        eidEidNo.addTextChangedListener(mAutoSeparateTextWatcher);
        eidEidNoClose.setOnClickListener(v -> eidEidNo.setText(""));
    }

    public void showLoading() {
        // The dialog is created on first use and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    public void dismissLoading() {
        // All three checks must pass before dismissing, so a finishVerify with no dialog ever
        // shown, or one already closed, does nothing.
        if (loadingDialog != null) {
            if (loadingDialog.getDialog() != null) {
                if (loadingDialog.getDialog().isShowing()) {
                    loadingDialog.dismissDialog();
                }
            }
        }
    }

    public String getStringByKey(String key){
        return mDelegate.getStringByKey(key);
    }
}

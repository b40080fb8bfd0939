/*
 * Collects a full name and an ID number, checks that both are non-blank, and passes them to an
 * EidPresenter built around the ticket held in IdentifyLauncher. The presenter reports back
 * through the View callbacks, which show and hide a loading dialog, close the screen on a pass, or
 * toast the reason on a reject or error. initView must find a non-null ticket before anything else
 * runs, because it builds the presenter from that ticket and wires every listener. Leaving by the
 * back key or the title's left button toasts a failure and tells the presenter to cancel before
 * finishing.
 */
package com.evdatro.android.rskidf.view.activity;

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
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.eid.domain.repo.impl.VerifyEidRemoteRepoImpl;
import com.evdatro.android.rskidf.eid.domain.service.ApplicationService;
import com.evdatro.android.rskidf.eid.domain.value.EidNo;
import com.evdatro.android.rskidf.eid.domain.value.FullName;
import com.evdatro.android.rskidf.eid.presenter.EidPresenter;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.rskidf.launcher.IdentifyModel;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.widget.view.AutoSeparateTextWatcher;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

/**
 * 输入EID activity
 */
@Deprecated
public class EidActivity extends BaseActivity implements EidPresenter.View {

    /**
     * Created in initPresenter from the shared ticket; every submit, cancel and View callback goes
     * through it.
     */
    protected EidPresenter presenter;

    //页面控件
    private GBaseTitle eidTitle;
    private TextView eidContentHint;
    private TextView eidFullNameTitle;
    private EditText eidFullName;
    private ImageView eidFullNameClose;
    private TextView eidEidNoTitle;
    private EditText eidEidNo;
    private ImageView eidEidNoClose;
    private Button btnSubmit;
    private TextView changeAnotherIdentify;

    @Override
    protected int setResLayoutId() {
        return R.layout.identify_eid_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a ticket there is nothing to verify, so the screen closes before the presenter
        // or any view is set up.
        if (IdentifyLauncher.identifyTicket == null) {
            finish();
            return;
        }
        // Must follow the ticket check, because initPresenter reads
        // IdentifyLauncher.identifyTicket.value directly.
        initPresenter();

        eidTitle = (GBaseTitle) findViewById(R.id.eid_title);
        eidContentHint = (TextView) findViewById(R.id.eid_content_hint);
        eidFullNameTitle = (TextView) findViewById(R.id.eid_fullName_title);
        eidFullName = (EditText) findViewById(R.id.eid_fullName);
        eidFullNameClose = (ImageView) findViewById(R.id.eid_fullName_close);
        eidEidNoTitle = (TextView) findViewById(R.id.eid_eidNo_title);
        eidEidNo = (EditText) findViewById(R.id.eid_eidNo);
        eidEidNoClose = (ImageView) findViewById(R.id.eid_eidNo_close);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        changeAnotherIdentify = (TextView) findViewById(R.id.change_another_identify);

        // Each inserted chunk is kept only if every character in it is a letter or a space;
        // otherwise the whole chunk is dropped, so pasting "Ann1" inserts nothing. An empty
        // source, as when deleting, passes through unchanged.
        eidFullName.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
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
                // The clear icon is shown only while the field holds text.
                if (s != null && !s.toString().isEmpty()) {
                    eidFullNameClose.setVisibility(View.VISIBLE);
                } else {
                    eidFullNameClose.setVisibility(View.GONE);
                }
            }
        });

        eidFullNameClose.setOnClickListener(v -> eidFullName.setText(""));
        addEIDFilter();
        initAction();
        // Page texts are looked up in StringResource by key, and the title falls back to a bundled
        // string resource.
        eidTitle.setTitle(StringResource.getStringByKey("eid_pageTitle", R.string.identify_eid_title));
        StringResource.setText(eidContentHint, "eid_mainHint");
        StringResource.setText(eidFullNameTitle, "eid_fullNameTitle");
        StringResource.setHint(eidFullName, "eid_fullNameHint");
        StringResource.setText(eidEidNoTitle, "eid_eidNoTitle");
        StringResource.setHint(eidEidNo, "eid_eidNoHint");
        StringResource.setText(btnSubmit, "eid_submitButton");
    }

    @Override
    protected void initData() {
        // initView returns before assigning the views when the ticket is missing, so this guard
        // keeps the unset changeAnotherIdentify from being used.
        if (IdentifyLauncher.identifyTicket == null) return;
        // The switch link appears only when more than one identification hint exists; choosing
        // another method closes this screen once replaceLaunch reports true.
        if (IdentifyModel.identifyHints != null && IdentifyModel.identifyHints.size() > 1) {
            changeAnotherIdentify.setVisibility(View.VISIBLE);
            changeAnotherIdentify.setText(IdentifyModel.chooseAnotherTxt);
            changeAnotherIdentify.setOnClickListener(v -> {
                KeyboardUtils.hideSoftInput(this);
                IdentifyLauncher.replaceLaunch(this, aBoolean -> {
                    if (aBoolean) {
                        finish();
                    }
                });
            });
        }
    }

    protected void initPresenter() {
        ApplicationService model = ApplicationService.builder()
                .verifyEidRemoteRepo(new VerifyEidRemoteRepoImpl())
                .build();
        presenter = new EidPresenter(model, this, IdentifyTicket.with(IdentifyLauncher.identifyTicket.value));
    }

    private void initAction() {
        btnSubmit.setOnClickListener(v -> {
            submit();
        });

        // Leaving through the title's back button counts as a failed verification: the user sees
        // the failure toast and the presenter is told to cancel with the same text.
        eidTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                presenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                finish();
            }
        });

    }

    private void submit() {
        // Both fields are checked with spaces removed, so a name made only of spaces counts as
        // empty and stops the submit with a toast.
        if (TextUtils.isEmpty(eidFullName.getText().toString().replace(" ", ""))) {
            ToastUtils.showLong(StringResource.getStringByKey("eid_fullNameEmptyToast", "Please enter your full name.", new Object[0]));
            return;
        }
        if (TextUtils.isEmpty(eidEidNo.getText().toString().replace(" ", ""))) {
            ToastUtils.showLong(StringResource.getStringByKey("eid_eidNoEmptyToast", "Please enter your ID number.", new Object[0]));
            return;
        }
        // Only spaces are stripped from the values passed on, so "Ann Lee" is sent as "AnnLee",
        // and any '-' the ID watcher inserted stays in the number.
        presenter.verify(FullName.with(eidFullName.getText().toString().replace(" ", "")),
                EidNo.with(eidEidNo.getText().toString().replace(" ", "")));
    }

    //===============================     MVP View 回调              ===============================

    @Override
    public void startVerify() {
        // The presenter brackets a verify call with startVerify and finishVerify, which show and
        // hide the loading dialog.
        showLoading();
    }

    @Override
    public void finishVerify() {
        dismissLoading();
    }

    @Override
    public void verifyPass(VerifyMessage verifyMessage) {
        // A pass closes the screen; a reject or error below leaves it open so the user can correct
        // the fields and resubmit.
        finish();
    }


    @Override
    public void verifyReject(VerifyMessage verifyMessage) {
        ToastUtils.showLong(verifyMessage.value);
    }


    @Override
    public void showVerifyError(ModelError bizError) {
        ToastUtils.showLong(bizError.message);
    }

    private void addEIDFilter() {
        AutoSeparateTextWatcher eidTextWatcher = new AutoSeparateTextWatcher(eidEidNo);
        eidTextWatcher.setTextChangeListener(s -> {
            if (s != null && !s.toString().isEmpty()) {
                eidEidNoClose.setVisibility(View.VISIBLE);
            } else {
                eidEidNoClose.setVisibility(View.GONE);
            }
        });
        // The group lengths add up to 15 characters; the 18-character cap on the field leaves room
        // for three separators between the four groups.
        int[] rules = {3, 4, 7, 1};
        eidTextWatcher.setRULES(rules);
        eidTextWatcher.setSeparator('-');
        eidEidNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        eidEidNo.addTextChangedListener(eidTextWatcher);
        eidEidNoClose.setOnClickListener(v -> eidEidNo.setText(""));
    }


    /**
     * Created on the first showLoading and reused afterwards.
     */
    LoadingDialog loadingDialog;
    //loading
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    public void dismissLoading() {
        // Dismisses only a dialog that exists and is currently showing, so a finishVerify with no
        // visible dialog does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Same failure path as the title's back button, followed by the default back handling,
        // which closes the activity.
        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        presenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        super.onBackPressed();
    }

}

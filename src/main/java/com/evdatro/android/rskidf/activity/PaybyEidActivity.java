/*
 * Lets the user verify identity by typing a full name and an ID number, then sends both to
 * HundunSDK.identifyApi.verifyEid on a backend executor. initView restricts and formats the two
 * inputs, and each field has a clear icon that shows only while it holds text. initData offers a
 * switch to another identify method when identifyApi.canReplace() is true. A reject result only
 * shows its message so the user can correct the input, and any other result closes the screen and
 * is passed to nextIdentify. Leaving by the title arrow or the back key counts as failure and
 * cancels the identify flow.
 */
package com.evdatro.android.rskidf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.widget.view.AutoSeparateTextWatcher;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供EID 验证
 */
public class PaybyEidActivity extends BaseActivity {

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

        // The filter sees each inserted chunk as a whole. Typing "Ann" is kept, while pasting
        // "Ann1" is dropped entirely because the chunk fails the pattern.
        eidFullName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //Input empty character
                if (source.equals("")) {
                    // Deletions arrive as an empty source and must pass, since the pattern below
                    // needs at least one character.
                    return source;
                }
                //Enter should support Latin letters and spaces
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                //Filter other characters
                return "";
            }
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
                // The clear icon follows the text, so it hides whenever the name field becomes
                // empty, including right after it is cleared.
                if (s == null || s.toString().isEmpty()) {
                    eidFullNameClose.setVisibility(View.GONE);
                } else {
                    eidFullNameClose.setVisibility(View.VISIBLE);
                }
            }
        });

        eidFullNameClose.setOnClickListener(v -> eidFullName.setText(""));
        addEIDFilter();
        initAction();

        // The page title falls back to a string resource when the key has no dynamic text.
        eidTitle.setTitle(StringResource.getStringByKey("eid_pageTitle",R.string.identify_eid_title));
        StringResource.setText(eidContentHint,"eid_mainHint");
        StringResource.setText(eidFullNameTitle,"eid_fullNameTitle");
        StringResource.setHint(eidFullName,"eid_fullNameHint");
        StringResource.setText(eidEidNoTitle,"eid_eidNoTitle");
        StringResource.setHint(eidEidNo,"eid_eidNoHint");
        StringResource.setText(btnSubmit,"eid_submitButton");
    }

    @Override
    protected void initData() {
        if (HundunSDK.identifyApi.canReplace()) {
            changeAnotherIdentify.setVisibility(View.VISIBLE);
            changeAnotherIdentify.setText(HundunSDK.identifyApi.getChooseAnotherTxt());
            // Hiding the keyboard first keeps it from covering the bottom dialog that
            // replaceLaunch opens.
            changeAnotherIdentify.setOnClickListener(v -> {
                KeyboardUtils.hideSoftInput(this);
                // The screen closes only when the user picks another method; cancelling the dialog
                // leaves it open.
                replaceLaunch(this, aBoolean -> {
                    if (aBoolean) {
                        finish();
                    }
                });
            });
        }
    }

    private void replaceLaunch(Activity activity, Satan<Boolean> chooseCallback) {
        List<CharSequence> strings = new ArrayList<>();
        // Maps each dialog row position to its hint. Only hints that pass the filter below get
        // rows, so row positions differ from positions in the source list.
        SparseArray<IdentifyHint> map = new SparseArray<>();
        // offer every replaceable method except the one currently in use
        HundunSDK.identifyApi.getCurrencyIdentifyHint().map(currencyIdentifyHint -> {
            // Example: if the replaceable hints are A, B and C and B's first method equals the
            // current one, the rows are A and C. The map then holds 0 to A and 1 to C, so tapping
            // row 1 launches C.
            for (IdentifyHint identifyHint : HundunSDK.identifyApi.getCanReplaceIdentifyHints()) {
                if (identifyHint.identifyMethods != null
                        && !identifyHint.identifyMethods.isEmpty()
                        && identifyHint.identifyMethods.get(0).method != currencyIdentifyHint.identifyMethods.get(0).method) {
                    strings.add(identifyHint.identifyMethods.get(0).hint);
                    map.put(strings.size() - 1, identifyHint);
                }
            }
            // The dialog is shown over the top activity, and its cancel callback reports false, so
            // the caller keeps this screen.
            DialogUtils.showBottomDialog(ActivityUtils.getTopActivity(), strings, activity.getString(R.string.widget_cancel), (view, position) -> {
                if (chooseCallback != null) {
                    // The caller is told before replaceLaunch starts the new method, so this
                    // screen's finish is requested first.
                    chooseCallback.engulf(true);
                }
                HundunSDK.identifyApi.replaceLaunch(map.get(position));
            }, v -> {
                if (chooseCallback != null) {
                    chooseCallback.engulf(false);
                }
            });
            // Returns the same hint; the map call is used here for the block's side effects.
            return currencyIdentifyHint;
        });
    }


    private void initAction(){
        btnSubmit.setOnClickListener(v -> submit());
        // The title's back arrow shows the failure toast, cancels the identify flow and closes the
        // screen, just as onBackPressed does.
        eidTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed",R.string.verification_failed));
                HundunSDK.identifyApi.cancel();
                finish();
            }
        });
    }

    /**
     * 提交信息
     */
    private void submit(){
        // Returns early whenever AntiShake.check returns true, before any validation or network
        // work.
        if (AntiShake.check("")){
            return;
        }

        // Spaces are removed before the emptiness check, so a name made only of spaces gets the
        // same toast as an empty one.
        if (TextUtils.isEmpty(eidFullName.getText().toString().replace(" ", ""))) {
            ToastUtils.showLong(StringResource.getStringByKey("eid_fullNameEmptyToast","Please enter your full name."));
            return;
        }

        if (TextUtils.isEmpty(eidEidNo.getText().toString().replace(" ", ""))){
            ToastUtils.showLong(StringResource.getStringByKey("eid_eidNoEmptyToast","Please enter your ID number."));
            return;
        }

        // The loading dialog stays up until the result is handled on the UI executor.
        LoadingDialog.showLoading(this,null,false);
        BackendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Both values are read with spaces removed, the same way they were validated;
                // other characters are sent as they stand.
                ApiResult<IdentifyResult> resultApiResult = HundunSDK.identifyApi.verifyEid(eidFullName.getText().toString().replace(" ",""),
                        eidEidNo.getText().toString().replace(" ",""));
                // The result is handled through UIExecutor rather than inside the BackendExecutor
                // task, so the dialog, toasts and finish run from there.
                UIExecutor.submit(() -> {
                    LoadingDialog.finishLoading();
                    resultApiResult.onSuccess(identifyResult -> {
                        // A reject keeps the screen open with the result's message so the user can
                        // correct the entries. Any other type finishes the screen and forwards the
                        // result.
                        if (identifyResult.result == IdentifyResultType.reject) {
                            ToastUtils.showLong(identifyResult.message);
                        }else {
                            finish();
                            HundunSDK.identifyApi.nextIdentify(identifyResult);}
                    });
                    resultApiResult.onError(error -> ToastUtils.showLong(error.show()));
                });
            }
        });
    }

    /**
     * add filter for eidNo
     */
    private void addEIDFilter(){
        AutoSeparateTextWatcher eidTextWatcher = new AutoSeparateTextWatcher(eidEidNo);
        eidTextWatcher.setTextChangeListener(s -> {
            if (s == null || s.toString().isEmpty()) {
                eidEidNoClose.setVisibility(View.GONE);
            }else {
                eidEidNoClose.setVisibility(View.VISIBLE);
            }
        });
        // These group sizes total 15 characters. With a separator between each of the four groups
        // that makes 15 plus 3, matching the 18-character limit set below.
        eidTextWatcher.setRULES(new int[]{3, 4, 7, 1});
        eidTextWatcher.setSeparator('-');
        // setFilters replaces the field's filters, so the length limit is the only filter on the
        // ID field.
        eidEidNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        eidEidNo.addTextChangedListener(eidTextWatcher);
        eidEidNoClose.setOnClickListener(v -> eidEidNo.setText(""));
    }

    @Override
    public void onBackPressed() {
        // Shows the same failure toast and calls cancel as the title arrow does, then the default
        // back handling closes the screen.
        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed",R.string.verification_failed));
        HundunSDK.identifyApi.cancel();
        super.onBackPressed();
    }

}

/*
 * Lets the user edit their nickname. The field starts with the stored nickname, and a text watcher
 * colours the underline, toggles the clear button and cuts input to 20 characters. Save sends the
 * trimmed name through ProfilePresenter. On success the returned nickname is written into UserAcc
 * and saved, and the activity finishes with RESULT_OK. The pageDynDelegate, started at the end of
 * initView, supplies server texts through updateUIElements for the id from pageId.
 */
package com.evdatro.android.module.profile.viewx;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.profile.FileUploadBean;
import com.evdatro.android.profile.domain.value.profile.UserProfileQueryResponse;
import com.evdatro.android.profile.presenter.ProfilePresenter;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.ralrara.android.common.util.StringUtil;

import java.util.HashMap;

public class SetNicknameActivity extends BaseActivity implements View.OnClickListener, ProfilePresenter.View, PageDyn {

    public static final String DATA_SET_NICK_FORCE = "DATA_SET_NICK_FORCE";
    /**
     * The field shares its type's name, so updateUIElements reaches it explicitly through
     * SetNicknameActivity.this.
     */
    private GBaseTitle GBaseTitle;

    private EditText editTextNickName;
    private RelativeLayout pxrSdkIdentifyCloseRl;
    private Button pxrSdkSaveAddresses;
    private LoadingDialog loadingDialog;
    private View viewBlank;
    private TextView tvNickname;
    /**
     * Created at field initialisation with this activity. onCreate is called only after every view
     * is assigned, so updateUIElements never meets unassigned fields from that start.
     */
    private final PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    private ProfilePresenter presenter;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_set_nickname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ApplicationService applicationService = new ApplicationService();
        presenter = new ProfilePresenter(applicationService, this);
        GBaseTitle = (GBaseTitle) findViewById(R.id.GBaseTitle);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        editTextNickName = (EditText) findViewById(R.id.edit_text_nick_name);
        pxrSdkIdentifyCloseRl = (RelativeLayout) findViewById(R.id.pxr_sdk_identify_close_rl);
        viewBlank = findViewById(R.id.view_blank);
        pxrSdkSaveAddresses = (Button) findViewById(R.id.pxr_sdk_save_addresses);

        //默认已登录，且昵称不为空
        if (UserAcc.getInstance().isLogin() && !TextUtils.isEmpty(UserAcc.getInstance().getNickname())) {
            editTextNickName.setText(UserAcc.getInstance().getNickname());
        }
        editTextNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text turns the underline green (color_00A75D) and shows the clear
                // button. Empty text restores the grey (color_ECECEC) and hides the button.
                if (s != null) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        viewBlank.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00A75D));
                        pxrSdkIdentifyCloseRl.setVisibility(View.VISIBLE);
                    } else {
                        viewBlank.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ECECEC));
                        pxrSdkIdentifyCloseRl.setVisibility(View.GONE);
                    }
                    // Pasting 25 characters shows the toast, keeps the first 20 and puts the caret
                    // at the end. The setText call fires afterTextChanged again with exactly 20
                    // characters, which passes this check, so truncation stops after one round.
                    if (s.toString().length() > 20) {
                        Toast.makeText(mContext, StringResource.getStringByKey("/payby/me/edit/enteredTooLong", R.string.enter_too_long), Toast.LENGTH_SHORT).show();
                        editTextNickName.setText(s.toString().substring(0, 20));
                        editTextNickName.setSelection(20);
                    }
                }
            }
        });
        pxrSdkSaveAddresses.setOnClickListener(this);
        pxrSdkIdentifyCloseRl.setOnClickListener(this);
        pageDynDelegate.onCreate();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Quick repeat taps are dropped before dispatching on the view id, so one tap cannot send
        // Save twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.pxr_sdk_identify_close_rl) {
            editTextNickName.setText("");
        } else if (v.getId() == R.id.pxr_sdk_save_addresses) {
            updateNickname();
        }
    }

    private void updateNickname() {
        // Trimmed, so a whitespace-only entry counts as empty and shows the prompt instead of a
        // request.
        String nickname = editTextNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, StringResource.getStringByKey("/payby/me/edit/enterNickname",R.string.enter_nickname), Toast.LENGTH_SHORT).show();
            return;
        }
        // Request map: a fixed appId, the new nickname and the current head link, which becomes an
        // empty string when none is stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "PAYBY_1.0");
        map.put("nickname", nickname);
        map.put("headLink", StringUtil.getNonNullString(UserAcc.getInstance().getHeadLink()));
        presenter.userProfileModify(map);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void startLoading() {
        // The dialog is created on first use and reused for later loads.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Dismisses only a dialog that exists and is showing, so it may be called without an
        // earlier startLoading.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void userProfileModifySuccess(UserProfileQueryResponse result) {
        // Updates only when a user is cached and the response is non-null; otherwise the screen
        // stays open. The nickname returned by the server is stored, not the typed text.
        if (UserAcc.getInstance().getUser() != null) {
            if (result != null) {
                UserAcc.getInstance().getUser().setNickname(StringUtil.getNonNullString(result.nickname));
                UserAcc.getInstance().saveUser();
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void userProfileModifyFailed() {

    }

    @Override
    public void uploadFileSuccess(FileUploadBean result) {

    }

    @Override
    public void uploadFileFailed() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Acts only on a right result. The "/payby/setnickname/nick" key sets both the label and
        // the field hint, and missing keys leave the existing texts.
        result.rightValue().foreach(uiElement -> {
            uiElement.elementOfKey("/payby/setnickname/titile")
                    .foreach(SetNicknameActivity.this.GBaseTitle::setTitle);
            uiElement.elementOfKey("/payby/setnickname/nick").foreach(tvNickname::setText);
            uiElement.elementOfKey("/payby/setnickname/nick").foreach(editTextNickName::setHint);
            uiElement.elementOfKey("/payby/setnickname/save").foreach(pxrSdkSaveAddresses::setText);
        });
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Id under which the delegate requests this screen's texts; the keys in updateUIElements
        // share this prefix.
        return PageID.with("/payby/setnickname");
    }
}

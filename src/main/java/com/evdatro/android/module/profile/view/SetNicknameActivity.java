/*
 * Lets the user edit and save their nickname. initView binds the views, prefills the field from
 * the current user and watches the text. The save button validates the name and sends it on an IO
 * thread, and a successful save returns RESULT_OK to the caller and closes the screen. Input is
 * capped at 20 characters, and a name that is empty after trimming is refused before any request.
 */
package com.evdatro.android.module.profile.view;

import android.app.Activity;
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
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.member.HundunUser;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class SetNicknameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clear button next to the input, visible only while the field holds text, and tapping it
     * empties the field.
     */
    private RelativeLayout pxrSdkIdentifyCloseRl;
    /**
     * Its background colour reflects whether the field has text.
     */
    private View viewBlank;
    private Button pxrSdkSaveAddresses;
    private GBaseTitle gBaseTitle;
    private TextView tvNickname;
    private EditText editTextNickName;


    @Override
    protected int setResLayoutId() {
        return R.layout.activity_set_nickname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gBaseTitle = (GBaseTitle) findViewById(R.id.GBaseTitle);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        editTextNickName = (EditText) findViewById(R.id.edit_text_nick_name);
        pxrSdkIdentifyCloseRl = (RelativeLayout) findViewById(R.id.pxr_sdk_identify_close_rl);
        viewBlank = findViewById(R.id.view_blank);
        pxrSdkSaveAddresses = (Button) findViewById(R.id.pxr_sdk_save_addresses);
        // Prefills the field with the current nickname when the user lookup succeeds. That setText
        // also fires the watcher, so the clear button and colour match the prefilled text.
        HundunSDK.memberAccountApi.getHundunUser().onSuccess((__) -> {
            editTextNickName.setText(__.getNickname());
        });
        editTextNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s != null) {
                    // Non-empty text shows the clear button and uses color_00A75D; empty text
                    // hides the button and switches back to color_ECECEC.
                    if (!TextUtils.isEmpty(s.toString())) {
                        viewBlank.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00A75D));
                        pxrSdkIdentifyCloseRl.setVisibility(View.VISIBLE);
                    } else {
                        viewBlank.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ECECEC));
                        pxrSdkIdentifyCloseRl.setVisibility(View.GONE);
                    }

                    // Typing or pasting more than 20 characters, for example 25, shows a toast and
                    // keeps the first 20. The setText below fires this watcher again with 20
                    // characters, which passes this check, so the correction doesn't loop.
                    if (s.toString().length() > 20) {
                        Toast.makeText(mContext, StringResource.getStringByKey("/payby/me/edit/enteredTooLong", R.string.enter_too_long), Toast.LENGTH_SHORT).show();
                        // 截取前20个字符
                        editTextNickName.setText(s.toString().substring(0, 20));
                        // 设置光标到末尾
                        editTextNickName.setSelection(20);
                    }
                }
            }
        });
        pxrSdkSaveAddresses.setOnClickListener(this);
        pxrSdkIdentifyCloseRl.setOnClickListener(this);

        //init data
        gBaseTitle.setTitle(StringResource.getStringByKey("/payby/setnickname/titile", R.string.payby_set_nickname));
        StringResource.setText(tvNickname, "/payby/setnickname/nick");
        StringResource.setHint(editTextNickName, "/payby/setnickname/nick");
        StringResource.setText(pxrSdkSaveAddresses, "/payby/setnickname/save");
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {

        if (CheckClickUtil.isFastClick()) return;

        if (v.getId() == R.id.pxr_sdk_identify_close_rl) { //关闭按钮
            editTextNickName.setText("");
        } else if (v.getId() == R.id.pxr_sdk_save_addresses) {
            updateNickname();
        }
    }

    private void updateNickname() {

        // Trimming happens before the check, so a name of only spaces counts as empty and gets the
        // toast, and surrounding spaces are never sent.
        String nickName = editTextNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, StringResource.getStringByKey("/payby/me/edit/enterNickname", R.string.enter_nickname), Toast.LENGTH_SHORT).show();
            return;
        }
        userProfileModify(nickName);
    }

    private void userProfileModify(String nickName) {
        LoadingDialog.showLoading(this, null, true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunUser>>() {
            @Override
            public ApiResult<HundunUser> doInBackground() throws Throwable {
                return HundunSDK.memberAccountApi.setAccountNickname(nickName);
            }

            @Override
            public void onSuccess(ApiResult<HundunUser> hundunVoidApiResult) {
                LoadingDialog.finishLoading();
                hundunVoidApiResult.onSuccess(result-> userProfileModifySuccess());
                hundunVoidApiResult.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * RESULT_OK tells the activity that started this screen that the nickname was saved, and
     * finish then closes this screen.
     */
    public void userProfileModifySuccess() {
        setResult(Activity.RESULT_OK);
        this.finish();
    }

}

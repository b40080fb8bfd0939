/*
 * Shows a facial-recognition failure message with a try-again button, and reports analytics on
 * display and on tap. initData reads the message from the "intent_facial_error" argument.
 * setResultMsg lets a caller replace it later, which needs initView to have bound messageTv first.
 * Tapping try-again asks the host IdentityVerifyActivity to go back, then reports which variant
 * was shown.
 */
package com.evdatro.android.kyc.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.widget.utils.CheckClickUtil;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

public class IdentifyErrorFragment extends BaseFragment implements View.OnClickListener {


    TextView messageTv;
    TextView tryTv;
    /**
     * Becomes true only when the argument message is non-empty; setResultMsg does not change it,
     * so tap tracking reflects the argument alone.
     */
    boolean hasErrorMsg = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_identify_error_fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        messageTv = mContext.findViewById(R.id.pxr_sdk_message_tv);
        tryTv = mContext.findViewById(R.id.pxr_sdk_identify_facial_try);
        tryTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With no arguments, the layout's default message stays and no show event is sent.
        if (bundle != null) {
            String msgDesc = bundle.getString("intent_facial_error");
            if (!TextUtils.isEmpty(msgDesc)) {
                messageTv.setText(msgDesc);
                hasErrorMsg = true;
            }
            setTrackInfo("show_content", "recognition_failed_notices");
        }
    }

    /**
     * A "show_content" event stores the value as page_value, and any other event stores it as
     * icon_position. Example: a tap with a message sends select_content with icon_position
     * notices_try_again. Channel fields follow the same fallback as the success screen.
     */
    private void setTrackInfo(String eventName, String eventValue) {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name(eventName);
        reportModel.setPage_position("id_verification_facial");
        if (StringUtil.strEquals("show_content", eventName)) {
            reportModel.setPage_value(eventValue);
        } else {
            reportModel.setIcon_position(eventValue);
        }
        if (IdentityVerifyActivity.config != null) {
            if (IdentityVerifyActivity.config.partnerValue != null && IdentityVerifyActivity.config.partnerValue.isSome()) {
                reportModel.setPartner_channel(IdentityVerifyActivity.config.partnerValue.unsafeGet().value);
            } else {
                reportModel.setPartner_channel("payby");
            }
            if (IdentityVerifyActivity.config.productValue != null && IdentityVerifyActivity.config.productValue.isSome()) {
                reportModel.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            }
            if (IdentityVerifyActivity.config.refererValue != null && IdentityVerifyActivity.config.refererValue.isSome()) {
                reportModel.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
            }
        }
        ReportManager.getInstance().getReportListener().report(reportModel);
    }


    /**
     * Null or empty messages are ignored, so the current text is kept.
     */
    public void setResultMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            messageTv.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (CheckClickUtil.isFastClick()) return;
        int vID = v.getId();
        if (vID == R.id.pxr_sdk_identify_facial_try) {
            ((IdentityVerifyActivity) getActivity()).onPageBack();
            if (hasErrorMsg) {
                setTrackInfo("select_content", "notices_try_again");
            } else {
                setTrackInfo("select_content", "try_again");
            }
        }
    }
}

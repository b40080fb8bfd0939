/*
 * Asks the user to confirm an upgrade and drives it through IDUpgradePresenter, which reports back
 * through the IDUpgradePresenter.View methods. Yes calls presenter.svaUpgrade and No closes the
 * screen. The presenter is created in initData, so the Yes handler relies on initData having run
 * before the tap. On success the returned target identity goes to CapCtrl and the screen finishes;
 * on failure a dialog is shown.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.fab.SvaUpgradeRsp;
import com.evdatro.android.payment.wallet.presenter.IDUpgradePresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;

public class IDUpgradeActivity extends BaseActivity implements IDUpgradePresenter.View {
    private IDUpgradePresenter presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_id_upgrade;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        GBaseTitle g_base_title = findViewById(R.id.g_base_title);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_no = findViewById(R.id.tv_no);
        TextView tv_yes = findViewById(R.id.tv_yes);

        g_base_title.setTitle(StringResource.getStringByKey("wallet_fab_des_upgrade", R.string.wallet_fab_des_upgrade));
        tv_content.setText(StringResource.getStringByKey("you_have_now_verified_your_emirates_id", R.string.you_have_now_verified_your_emirates_id));
        tv_yes.setText(StringResource.getStringByKey("wallet_fab_yes", R.string.wallet_fab_yes));
        tv_no.setText(StringResource.getStringByKey("wallet_fab_no", R.string.wallet_fab_no));


        tv_yes.setOnClickListener(v -> presenter.svaUpgrade());
        tv_no.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // The presenter receives a freshly built ApplicationService and this activity as its view.
        ApplicationService applicationService = ApplicationService.builder().build();
        presenter = new IDUpgradePresenter(applicationService, this);
    }

    @Override
    public void startLoading() {
        // The dialog is created lazily and set to null when loading finishes, so each loading
        // cycle shows a new LoadingDialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    @Override
    public void svaUpgradeSuccess(SvaUpgradeRsp svaUpgradeRsp) {
        // An empty target identity leaves the screen open with nothing shown. Only a non-empty one
        // is processed, and that closes this activity.
        if (!TextUtils.isEmpty(svaUpgradeRsp.getTargetIdentity())) {
            CapCtrl.processData(svaUpgradeRsp.getTargetIdentity());
            finish();
        }

    }

    @Override
    public void svaUpgradeFailed(ModelError modelError) {
        // The message with its trace code is shown only when non-empty. The screen stays open, so
        // Yes and No remain available.
        if (!TextUtils.isEmpty(modelError.getMsgWithTraceCode())) {
            DialogUtils.showDialog(mContext, modelError.getMsgWithTraceCode());
        }
    }

}

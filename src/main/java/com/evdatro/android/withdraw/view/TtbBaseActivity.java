/*
 * Serves as the common base for withdraw screens. It ties each activity to a page delegate, gives
 * subclasses an ApplicationService builder and manages one lazily created loading dialog. The
 * static-UI callbacks are empty, so subclasses override only the ones they need.
 */
package com.evdatro.android.withdraw.view;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.withdraw.domain.service.ApplicationService;

public abstract class TtbBaseActivity extends BaseActivity implements PageDyn {

    /**
     * Built during field initialization with this, before any subclass field is assigned.
     */
    protected final PageDynDelegate mDelegate = new PageDynDelegate(this);

    protected ApplicationService.ApplicationServiceBuilder getApplicationService() {
        return ApplicationService.builder();
    }

    LoadingDialog loadingDialog = null;

    public void showLoading() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    public void dismissLoading() {
        // Dismisses only a dialog that exists and is showing, so calling this before showLoading
        // does nothing.
        if (null != loadingDialog && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }
}

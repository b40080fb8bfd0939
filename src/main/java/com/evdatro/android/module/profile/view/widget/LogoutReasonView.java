/*
 * Collects the user's reasons for deleting the account and saves them before moving on to the
 * waived step. updateUi sets the title and asks the presenter for the reason list. That list
 * arrives in queryReasonSuccess, which fills the adapter and shows the Next button. Next checks
 * the adapter, sends the selected reasons through saveReason, and saveReasonSuccess moves
 * DeleteAccountActivity to DeleteAccountWaivedFragment. startLoading and finishLoading share one
 * LoadingDialog, created on first use.
 */
package com.evdatro.android.module.profile.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.delete.QueryReasonRsp;
import com.evdatro.android.hundun.dto.delete.Reason;
import com.evdatro.android.hundun.dto.delete.SaveReasonRequest;
import com.evdatro.android.hundun.dto.delete.SaveReasonRsp;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.account.DeleteAccountActivity;
import com.evdatro.android.module.profile.view.account.adapter.LogoutReasonAdapter;
import com.evdatro.android.module.profile.view.account.fragment.DeleteAccountWaivedFragment;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.profile.presenter.LogoutReasonViewPresent;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.List;

public class LogoutReasonView extends BaseCmsView<LogoutReasonView.UiDate, LogoutReasonView.Attributes> implements LogoutReasonViewPresent.View {
    public static final String TAG = "LogoutReasonView";

    private Context mContext;
    private RecyclerView recyclerView;
    private LogoutReasonAdapter adapter;
    private TextView text_tip;
    private Button delete_next;
    private LoadingDialog loadingDialog;
    private LogoutReasonViewPresent present;

    public LogoutReasonView(Context context) {
        super(context);
        initView(context);
    }

    public LogoutReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogoutReasonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;


        inflate(context, R.layout.view_logout_reason, this);

        present = new LogoutReasonViewPresent(this);

        text_tip = (TextView) this.findViewById(R.id.text_tip);

        recyclerView = this.findViewById(R.id.recycler_view);

        delete_next = (Button) this.findViewById(R.id.delete_next);
        // The key is passed with the literal "Next".
        delete_next.setText(StringResource.getStringByKey("kyc_next", "Next"));

        delete_next.setOnClickListener(v -> {
            // If no reasons have loaded yet, the adapter is null. If the adapter reports
            // needToast, a toast asks for a reason and nothing is sent.
            if (adapter == null || adapter.needToast()) {
                ToastUtils.showShort(StringResource.getStringByKey("deleteAccount_balanceReason_Error_otherReason",
                        R.string.please_enter_the_reason));
            } else if (getSelectReasons() != null) {
                SaveReasonRequest request = new SaveReasonRequest();
                request.setReasons(getSelectReasons());
                present.saveReason(request);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    protected void updateUi(UiDate uiDate) {
        // Needs uiDate.attributes to be non-null. Each update fetches the reasons again.
        text_tip.setText(getTextLabel(uiDate.attributes.title));

        present.queryReason();
    }

    @Override
    public void startLoading() {
        // The dialog is created once and then shown again on later calls. finishLoading does
        // nothing if startLoading never ran.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }


    @Override
    public void queryReasonSuccess(QueryReasonRsp queryReasonRsp) {
        // A null reply or a null reason list skips the list update, but Next is still made visible
        // below.
        if (queryReasonRsp != null && queryReasonRsp.getReasons() != null) {

            if (adapter == null) {
                adapter = new LogoutReasonAdapter(mContext, queryReasonRsp.getReasons());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.refresh(queryReasonRsp.getReasons());
            }
        }

        // Looked up again by id. This is the same button as delete_next.
        this.findViewById(R.id.delete_next).setVisibility(VISIBLE);
    }

    @Override
    public void showError(HundunError error) {
        // A null error is ignored.
        if (error != null) {
            DialogUtils.showDialog(mContext, error.show());
        }
    }

    @Override
    public void saveReasonSuccess(SaveReasonRsp saveReasonRsp) {
        // Only inside DeleteAccountActivity does success hide the keyboard and switch to the
        // waived fragment. In any other host it has no visible effect.
        if (mContext instanceof DeleteAccountActivity) {
            KeyboardUtils.hideSoftInput((Activity) mContext);
            ((DeleteAccountActivity) mContext).startToFragment(DeleteAccountWaivedFragment.class.getName());
        }
    }

    @Override
    public List<Reason> getSelectReasons() {
        if (adapter != null) {
            return adapter.getSelectReasons();
        } else {
            return null;
        }
    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    public static class Attributes extends CmsAttributes {
        public String title;
        public String desc;
        public String descImg;
        public String backgroundUrl;
        public String target;
    }
}

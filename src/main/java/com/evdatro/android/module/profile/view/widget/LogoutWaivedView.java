/*
 * Shows what the user gives up by deleting the account, and runs the deletion once it is
 * confirmed. The item list comes straight from the CMS data in updateUi, and each item's text is
 * resolved through getTextLabel. Confirm walks a chain of presenter calls, each one started from
 * the previous callback: checkLogout, then queryBalance if no check item is "N", then
 * identifyMethods if the balance status is "Y", then an identity check and logout. A failed check,
 * or any other balance status, sends DeleteAccountActivity to the check or balance fragment
 * instead.
 */
package com.evdatro.android.module.profile.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.PayByLogoutEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.delete.CheckItem;
import com.evdatro.android.hundun.dto.delete.CheckLogoutRsp;
import com.evdatro.android.hundun.dto.delete.LogoutRequest;
import com.evdatro.android.hundun.dto.delete.LogoutRsp;
import com.evdatro.android.hundun.dto.delete.QueryBalanceRsp;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.account.AccountActivity;
import com.evdatro.android.module.profile.view.account.DeleteAccountActivity;
import com.evdatro.android.module.profile.view.account.adapter.LogoutWaivedAdapter;
import com.evdatro.android.module.profile.view.account.fragment.DeleteAccountBalanceFragment;
import com.evdatro.android.module.profile.view.account.fragment.DeleteAccountCheckFragment;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.profile.presenter.LogoutWaivedPresenter;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.List;

public class LogoutWaivedView extends BaseCmsView<LogoutWaivedView.UiDate, LogoutWaivedView.Attributes> implements LogoutWaivedPresenter.View {
    public static final String TAG = LogoutWaivedView.class.getSimpleName();
    private LogoutWaivedPresenter presenter;
    private Context mContext;
    private RecyclerView recycler_view;
    /**
     * Built from CMS data on the first update and refreshed after that.
     */
    private LogoutWaivedAdapter adapter;
    private TextView text_tip;
    private Button think_again;
    private Button confirm_delete;

    public LogoutWaivedView(Context context) {
        super(context);
        initView(context);
    }

    public LogoutWaivedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogoutWaivedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        presenter = new LogoutWaivedPresenter(this);
        mContext = context;

        inflate(context, R.layout.view_logout_waived, this);

        text_tip = (TextView) this.findViewById(R.id.text_tip);

        recycler_view = this.findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(manager);

        // The listener is set on the view found by id, before the think_again field is assigned.
        // Pressing it goes back only when the context is an Activity.
        findViewById(R.id.think_again)
                .setOnClickListener(v -> {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                });

        think_again = findViewById(R.id.think_again);
        confirm_delete = findViewById(R.id.confirm_delete);

        think_again.setText(StringResource.getStringByKey("sld_delete_thinkAgain", R.string.let_me_think_again));
        confirm_delete.setText(StringResource.getStringByKey("deleteAccount_submitDelete_title", R.string.confirm_to_delete_account));
        // This starts the chain. The next step runs in checkLogoutSuccess.
        confirm_delete.setOnClickListener(v -> presenter.checkLogout());
    }

    @Override
    protected void updateUi(UiDate uiDate) {
        // Without attributes, nothing is updated. With a null data list, only the title changes.
        if (uiDate.attributes == null) return;
        text_tip.setText(getTextLabel(uiDate.attributes.title));

        if (uiDate.attributes.data == null) return;

        if (adapter == null) {
            adapter = new LogoutWaivedAdapter(mContext, uiDate.attributes.data);
            // Gives the adapter a label for each language key. A null label becomes "", so the
            // adapter never receives null.
            adapter.setOnGetLanguageText(languageKey -> {
                String text = getTextLabel(languageKey);
                return text != null ? text : "";
            });
            recycler_view.setAdapter(adapter);
        } else {
            adapter.refresh(uiDate.attributes.data);
        }
    }


    @Override
    public void checkLogoutSuccess(CheckLogoutRsp checkLogoutRsp) {
        if (checkLogoutRsp != null) {
            // Example: items with isPass Y, N, Y stop the loop at the second item, so the check
            // fragment opens. A null or empty list, or items with a null isPass, count as passing
            // and lead to the balance query.
            boolean isNoPass = false;

            List<CheckItem> checkItems = checkLogoutRsp.getCheckItems();
            if (checkItems != null && !checkItems.isEmpty()) {
                for (int i = 0; i < checkItems.size(); i++) {
                    CheckItem item = checkItems.get(i);
                    if ("N".equalsIgnoreCase(item.getIsPass())) {
                        isNoPass = true;
                        break;
                    }
                }
            }

            // Outside DeleteAccountActivity, a failed check does nothing visible.
            if (isNoPass) {
                if (mContext instanceof DeleteAccountActivity) {
                    ((DeleteAccountActivity) mContext).startToFragment(DeleteAccountCheckFragment.class.getName());
                }
            } else {
                presenter.queryBalance();
            }
        }
    }

    @Override
    public void queryBalanceSuccess(QueryBalanceRsp queryBalanceRsp) {
        if (queryBalanceRsp != null) {
            // Only "Y" in any case moves on to identity. Anything else, including null, opens the
            // balance fragment. The balance view itself treats only "N" as blocking.
            if ("Y".equalsIgnoreCase(queryBalanceRsp.getBalanceStatus())) {
                presenter.identifyMethods();
            } else {
                if (mContext instanceof DeleteAccountActivity) {
                    ((DeleteAccountActivity) mContext).startToFragment(DeleteAccountBalanceFragment.class.getName());
                }
            }
        }
    }

    @Override
    public void identifyMethodsSuccess(IdentifyHint identifyHint) {
        // 打开身份认证显示
        HundunSDK.identifyApi.launch(IdentifyEventType.PAYMENT, identifyHint, verification -> {
            // The ticket from the same hint goes into the logout request.
            if (verification.result == IdentifyResultType.pass) {
                // 调注销接口
                LogoutRequest request = new LogoutRequest();
                request.setTicket(identifyHint.identifyTicket);
                presenter.logout(request);
            } else if (verification.result == IdentifyResultType.reject) {
                ToastUtils.showLong(verification.message);
            }
        });
    }

    @Override
    public void logoutSuccess(LogoutRsp logoutRsp) {
        // logoutRsp must be non-null. A null or empty message shows no dialog and closes no
        // screens.
        String msg = logoutRsp.getRespMsg();
        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showDialog(mContext, msg, StringResource.getStringByKey("logout_waived_ok", R.string.logout_waived_ok), v -> {
                // When the reply says isDown, a PayByLogoutEvent is published. Otherwise
                // AccountActivity is finished. In both cases DeleteAccountActivity is finished
                // once the dialog button is pressed.
                if (logoutRsp.isDown()) {
                    EVBus.getInstance().publish(new PayByLogoutEvent());
                } else {
                    ActivityUtils.finishActivity(AccountActivity.class);
                }

                ActivityUtils.finishActivity(DeleteAccountActivity.class);
            });
        }
    }

    @Override
    public void showError(HundunError error) {
        // error must be non-null here. Its show() text is displayed in a dialog.
        DialogUtils.showDialog(mContext, error.show());
    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    /**
     * updateUi reads title for the header and data for the list.
     */
    public static class Attributes extends CmsAttributes {
        public String title;
        public List<LogoutWaivedItemData> data;
    }

    /**
     * One row of CMS data, handed to LogoutWaivedAdapter as it is.
     */
    public static class LogoutWaivedItemData {
        public String language_key;
        public String type;
    }
}

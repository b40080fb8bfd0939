/*
 * Screen shown when receiving a red packet hits a limit. It displays an icon, a message and a list
 * of options taken from intent extras. Tapping a KYC option hands off to the static ActionCallback
 * and closes the screen. Tapping any other option resends the receive request with the exchange
 * currency set to GP through RedPkgReceivePresent, whose outcome returns through this activity's
 * View methods. Callers fill the extras with startReceiveLimitActivity and must register the
 * callback with setActionCallback; it is cleared on back press and in onDestroy.
 */
package com.evdatro.android.cashgift.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.cashgift.domain.service.ApplicationService;
import com.evdatro.android.cashgift.domain.value.LimitUiAction;
import com.evdatro.android.cashgift.domain.value.LimitUiBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveBean;
import com.evdatro.android.cashgift.domain.value.RedPkgReceiveRequest;
import com.evdatro.android.cashgift.presenter.RedPkgReceivePresent;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CashGiftReceiveLimitActivity extends BaseActivity implements RedPkgReceivePresent.View {
    private ImageView cashgiftLimitIcon;
    private TextView cashgiftLimitTip;
    private RecyclerView cashgiftLimitRecycler;
    private RedPkgReceivePresent redPkgReceivePresent;
    private String iconUrl;
    private String returnMsg;
    private List<LimitUiBean> limitUiBeans;
    private LoadingDialog processDialog;
    private RedPkgReceiveRequest redPkgReceiveRequest;
    /**
     * Static, so a caller can set it before the activity exists. Only the last value set is kept,
     * and it is nulled on back press and destroy, so it must be set again before each launch.
     */
    private static ActionCallback actionCallback;
    private String groupId;

    /**
     * Every argument except groupId must be non-null. A null groupId is later sent as a null
     * ticket. No NEW_TASK flag is set, so cxt should be an Activity.
     */
    public static void startReceiveLimitActivity(Context cxt, String iconUrl, String returnMsg, ArrayList<LimitUiBean> limitUiBeans, RedPkgReceiveRequest request, String groupId) {
        Objects.requireNonNull(cxt);
        Objects.requireNonNull(iconUrl);
        Objects.requireNonNull(returnMsg);
        Objects.requireNonNull(limitUiBeans);
        Objects.requireNonNull(request);
        Intent intent = new Intent(cxt, CashGiftReceiveLimitActivity.class);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("returnMsg", returnMsg);
        // putParcelableArrayListExtra requires LimitUiBean to be Parcelable.
        intent.putParcelableArrayListExtra("limitUiBeans", limitUiBeans);
        intent.putExtra("redPkgReceiveRequest", request);
        intent.putExtra("groupId", groupId);
        intent.putExtra("type", 1);
        cxt.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.cashgift_receive_limit_aty;

    }

    /**
     * The presenter gets this activity as its view, so results come back to onRedPkgReceiveSuccess
     * or onRedPkgReceiveFailure.
     */
    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        redPkgReceivePresent = new RedPkgReceivePresent(applicationService, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created before any list click can call it.
        initPresenter();
        cashgiftLimitIcon = findViewById(R.id.cashgift_limit_icon);
        cashgiftLimitTip = findViewById(R.id.cashgift_limit_tip);
        cashgiftLimitRecycler = (RecyclerView) findViewById(R.id.cashgift_limit_recycler);

        GBaseTitle title = findViewById(R.id.title_back);
        // The title back arrow notifies cancel and finishes. The callback itself is cleared later,
        // in onDestroy.
        title.setLeftClickListener(v -> {
            if (actionCallback != null) {
                actionCallback.cancel();
            }
            finish();
        });
    }

    @Override
    protected void initData() {
        iconUrl = getIntent().getStringExtra("iconUrl");
        returnMsg = getIntent().getStringExtra("returnMsg");
        // The same list goes to the adapter and is indexed by position in the click handler, so
        // both always refer to the same items.
        limitUiBeans = getIntent().getParcelableArrayListExtra("limitUiBeans");
        groupId = getIntent().getStringExtra("groupId");
        redPkgReceiveRequest = getIntent().getParcelableExtra("redPkgReceiveRequest");
        GlideUtils.display(this, iconUrl, cashgiftLimitIcon);
        cashgiftLimitTip.setText(returnMsg);
        cashgiftLimitRecycler.setLayoutManager(new LinearLayoutManager(this));
        MyAdapter adapter = new MyAdapter(this, limitUiBeans);
        adapter.setOnItemClickListner(new BaseRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The action string is compared with the KYC enum name. Any other value, including
                // null, takes the currency-change branch.
                if (LimitUiAction.KYC.name().equals(limitUiBeans.get(position).action)) {
                    if (actionCallback != null) {
                        // The screen closes only when a callback is set. With none set, tapping
                        // KYC does nothing.
                        actionCallback.toKyc();
                        finish();
                    }
                } else {//更改币种接口
                    // This changes the request object read from the intent in place, so repeated
                    // taps resend the same modified request.
                    redPkgReceiveRequest.ticket = groupId;
                    redPkgReceiveRequest.exchangeCurrency = SupportCurrency.GP.name();
                    redPkgReceivePresent.redPkgReceiveRequest(redPkgReceiveRequest);
                }
            }
        });
        cashgiftLimitRecycler.setAdapter(adapter);

    }

    /**
     * An inner, non-static class, so it can use the outer activity's mContext when loading images.
     */
    class MyAdapter extends BaseRvAdapter<LimitUiBean> {
        public MyAdapter(Context context, List<LimitUiBean> dataList) {
            super(context, dataList, R.layout.cashgift_receive_limit_item);
        }

        @Override
        protected void bindData(BaseViewHolder holder, LimitUiBean dataBean, int position) {
            GlideUtils.display(CashGiftReceiveLimitActivity.this.mContext, dataBean.iconUrl, (ImageView) holder.getView(R.id.icon));
            ((TextView) holder.getView(R.id.title)).setText(dataBean.title);
            ((TextView) holder.getView(R.id.desc)).setText(dataBean.desc);
        }
    }

    /**
     * Creates one dialog lazily and reuses it on later calls.
     */
    public void startLoading() {
        if (processDialog == null) {
            processDialog = new LoadingDialog(this);
        }
        processDialog.showDialog();
    }

    /**
     * Does nothing if startLoading never ran.
     */
    public void finishLoading() {
        if (processDialog != null) {
            processDialog.dismissDialog();
        }
    }

    @Override
    public void onRedPkgReceiveSuccess(RedPkgReceiveBean o) {
        if (actionCallback != null) {
            actionCallback.onRedPkgReceiveSuccess(o);
        }
        finish();
    }

    @Override
    public void onRedPkgReceiveFailure(ModelError e) {
        if (!TextUtils.isEmpty(e.message)) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setActionCallback(ActionCallback actionCallback) {
        CashGiftReceiveLimitActivity.actionCallback = actionCallback;
    }

    /**
     * The caller implements toKyc for the KYC option, onRedPkgReceiveSuccess for a successful
     * retry and cancel for either back action.
     */
    public interface ActionCallback {
        void toKyc();

        void onRedPkgReceiveSuccess(RedPkgReceiveBean o);

        void cancel();
    }

    @Override
    public void onBackPressed() {
        if (actionCallback != null) {
            actionCallback.cancel();
        }
        actionCallback = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference when the screen goes away, so a later launch does not reuse
        // a stale callback.
        actionCallback = null;
        super.onDestroy();
    }
}

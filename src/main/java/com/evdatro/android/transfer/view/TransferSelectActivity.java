/*
 * Shows the transfer start screen, with three entry rows (mobile number, bank account, friend) and
 * a list of recent transfer recipients. initView binds the views, fills their labels from
 * StringResource keys, wires each row's click and sets row visibility by the current host app.
 * initData then fetches the recent recipients. Both network calls run through
 * ThreadUtils.executeByIo after a non-cancellable LoadingDialog is shown, and the ApiResult's
 * onSuccess and onError handlers turn the outcome into either the next screen or the list, or else
 * a long toast.
 */
package com.evdatro.android.transfer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.transfer.TransferIdentityInfo;
import com.evdatro.android.hundun.dto.transfer.TransferRecentSendInfos;
import com.evdatro.android.hundun.dto.transfer.TransferScenesArgs;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.transfer.api.TransferApi;
import com.evdatro.android.transfer.view.countly.TransferBuryingPoint;
import com.evdatro.android.transfer.view.viewholder.TransferRecentAdapter;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.recyclerview.decoration.LinearSpacesItemDecoration;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;

public class TransferSelectActivity extends BaseActivity {

    private PaybyTitleView mTitle;
    private TextView mTransferVia;
    protected LinearLayout mMobileTransfer;
    private TextView mTvMobileTransfer;
    private LinearLayout mBankTransfer;
    private TextView mTvBankTransfer;
    protected LinearLayout mMyFriend;
    protected TextView mTvMyFriend;
    private TextView mRecent;
    private RecyclerView mRecycler;
    private ImageView mIvNoRecent;
    private TextView mTvNoRecent;
    /**
     * Created only when the recent-recipient list arrives non-empty; the item-click handler reads
     * the tapped recipient from its data array by position.
     */
    TransferRecentAdapter adapter;
    /**
     * Uid of the contact picked in the friend flow; it is set before the background lookup starts
     * and copied into the returned identity info when that lookup succeeds.
     */
    protected String friendUid;

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_activity_transfer_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);
        mTransferVia = findViewById(R.id.transfer_via);
        mMobileTransfer = findViewById(R.id.mobile_transfer);
        mTvMobileTransfer = findViewById(R.id.tv_mobile_transfer);
        mBankTransfer = findViewById(R.id.bank_transfer);
        mTvBankTransfer = findViewById(R.id.tv_bank_transfer);
        mMyFriend = findViewById(R.id.my_friend);
        mTvMyFriend = findViewById(R.id.tv_my_friend);
        mRecent = findViewById(R.id.recent);
        mRecycler = findViewById(R.id.recycler);
        mIvNoRecent = findViewById(R.id.iv_no_recent);
        mTvNoRecent = findViewById(R.id.tv_no_recent);
        // The title uses the dynamic value for the key, with R.string.transfer_name passed as the
        // fallback.
        mTitle.setTitle(StringResource.getStringByKey("transfer_title", R.string.transfer_name));
        StringResource.setText(mTransferVia, "transfer_via");
        StringResource.setText(mTvMobileTransfer, "transfer_mobile_no");
        StringResource.setText(mTvBankTransfer, "bank_account");
        StringResource.setText(mTvMyFriend, "payby_my_friend");
        StringResource.setText(mRecent, "recent_contacts");
        StringResource.setText(mTvNoRecent, "phone_input_no_recent");
        mMobileTransfer.setOnClickListener(v -> {
            // Logs a click event with page "transfer" and element "mobile_no" before opening the
            // number input screen.
            TransferBuryingPoint.commonClickEvent("transfer", "mobile_no");
            Intent intent = new Intent(this, MobileTransferInputNumActivity.class);
            startActivity(intent);
        });
        mBankTransfer.setOnClickListener(v -> {
            TransferBuryingPoint.commonClickEvent("transfer", "bank_account");
            // The bank flow is handed to the TransferApi obtained through ApiUtils; this screen
            // does not wait for or read its outcome.
            ApiUtils.getApi(TransferApi.class).transferToBank(this);
        });
        mMyFriend.setOnClickListener(v -> {
            // Opens the contact picker with an empty preselection list; if nothing is picked the
            // callback does nothing, otherwise only the first picked user is used.
            ApiUtils.getApi(SDKApi.class).openContactsForUserInfo(this, 1, new ArrayList<>(), appUsers -> {
                if (!appUsers.isEmpty()) {
                    friendUid = appUsers.get(0).uid.value;
                    // The loading dialog is finished at the start of onSuccess, before the result
                    // is examined, so both the success and error paths clear it.
                    LoadingDialog.showLoading(this, null, false);
                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferIdentityInfo>>() {
                        @Override
                        public ApiResult<TransferIdentityInfo> doInBackground() {
                            // Runs on the IO thread and looks up the transfer identity for the
                            // picked friend's uid.
                            return HundunSDK.transferApi.toFriendInit(appUsers.get(0).uid.value);
                        }
                        @Override
                        public void onSuccess(ApiResult<TransferIdentityInfo> transferIdentityInfoApiResult) {
                            LoadingDialog.finishLoading();
                            transferIdentityInfoApiResult.onSuccess(result -> {
                                // The identity passed to the submit screen is replaced with the
                                // picked uid, whatever the server returned in that field.
                                result.identity = friendUid;
                                MobileTransferSubmitActivity.startSumbit(TransferSelectActivity.this,
                                        result, 0, result.payeeMobile, null, null, null);
                            });
                            transferIdentityInfoApiResult.onError(error -> {
                                ToastUtils.showLong(error.show());
                            });
                        }
                    });
                }
            });
        });
        // The friend row is made visible for every host app except the two ids listed, and the
        // mobile-number row is hidden for one specific host; ids are compared case-insensitively,
        // and nothing changes when no current host app is found.
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            if (!("ae.evdatro.android.saladin".equalsIgnoreCase(hostApp.value) || "payby".equalsIgnoreCase(hostApp.value))) {
                mMyFriend.setVisibility(View.VISIBLE);
            }
            if("botim-pay".equalsIgnoreCase(hostApp.value)){
                mMobileTransfer.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initData() {
        // Loading is shown before the fetch and finished first thing in onSuccess.
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<TransferRecentSendInfos>>() {
            @Override
            public ApiResult<TransferRecentSendInfos> doInBackground() {
                // Fetches recent recipients for the F_TRANSFER_ALL scene off the main thread.
                return HundunSDK.transferApi.commonTransferRecent(
                        TransferScenesArgs.F_TRANSFER_ALL);
            }

            @Override
            public void onSuccess(ApiResult<TransferRecentSendInfos> recentSendInfosApiResult) {
                LoadingDialog.finishLoading();
                recentSendInfosApiResult.onSuccess(recentContacts -> {
                    // A null or empty list counts as no history: the recycler is hidden and the
                    // placeholder image and text are shown instead.
                    if (recentContacts.recentSendList != null && recentContacts.recentSendList.size() > 0) {
                        adapter = new TransferRecentAdapter(TransferSelectActivity.this, recentContacts.recentSendList);
                        adapter.setOnItemClickListner((view, i) -> {
                            // A tap is routed through EventDistribution using the tapped
                            // recipient's routingKey, so the destination comes from the returned
                            // data rather than from this screen.
                            EventDistribution.runEvents(new RouteEvents(adapter.getDataArray().get(i).routingKey));
                        });
                        mRecycler.setLayoutManager(new LinearLayoutManager(TransferSelectActivity.this));
                        // Adds 8dp spacing between rows, taken from the dimens_8dp resource.
                        mRecycler.addItemDecoration(new LinearSpacesItemDecoration(
                                getResources().getDimensionPixelSize(R.dimen.dimens_8dp)));
                        mRecycler.setAdapter(adapter);
                    } else {
                        mRecycler.setVisibility(View.GONE);
                        mIvNoRecent.setVisibility(View.VISIBLE);
                        mTvNoRecent.setVisibility(View.VISIBLE);
                    }
                });
                recentSendInfosApiResult.onError(error -> {
                    ToastUtils.showLong(error.show());
                });
            }
        });
    }
}

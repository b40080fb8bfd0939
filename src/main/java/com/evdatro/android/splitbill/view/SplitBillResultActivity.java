/*
 * Shows the outcome of one split bill, either one the user requested or one they were asked to pay
 * into, and lets a participant pay their share. The launch helpers put a bill number in the
 * intent, plus a sub-bill number for a participant, and initData passes both to ResultPresenter.
 * The presenter is given this activity as its view. The show* methods paint one of two headers,
 * showList fills the member list, payment opens the cash desk, and onFail reports errors. All
 * views are bound in initView, which must run before any presenter callback touches them.
 */
package com.evdatro.android.splitbill.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillItem;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.splitbill.presenter.ResultPresenter;
import com.evdatro.android.splitbill.view.adapter.SplitBillCollectAdapter;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;

public class SplitBillResultActivity extends BaseActivity implements ResultPresenter.View {

    private PaybyTitleView mTitle;
    private LinearLayout mHeadRoot;
    private PaybyIconfontTextView mStateIcon;
    private TextView mSplitBillTitle1;
    private TextView mSplitBillTitle2;
    private TextView mSplitBillTitle3;
    private TextView mSplitBillBtnPay;
    private TextView mMembersTitle;
    private RecyclerView mMembersRecycler;
    private LinearLayout mEmpty;
    private TextView mEmptyTitle;
    private LinearLayout mHeadRootPay;
    private ImageView mHeadIcon;
    private TextView mHeadIconTv;
    private TextView mSplitBillTitlePay1;
    private TextView mSplitBillTitlePay2;
    private TextView mMembersTitle2;
    /**
     * Created once in initRecyclerView with an empty list; showList then replaces that list's
     * contents in place rather than creating a new adapter.
     */
    SplitBillCollectAdapter adapter;

    /**
     * Created in initData; the pay button listener set in showNeedPayResult also uses it, so that
     * listener only works after initData has run.
     */
    ResultPresenter presenter;

    /**
     * Opened for a bill the user created, so no subBillNo extra is added and initData passes null
     * for it.
     */
    public static void startRequestResult(Activity activity, String billNo) {
        Intent intent = new Intent(activity, SplitBillResultActivity.class);
        intent.putExtra("billNo", billNo);
        activity.startActivity(intent);
    }

    /**
     * Uses request code 1000; the caller only gets RESULT_OK back if payment reaches the cash desk
     * result view, which then finishes this screen.
     */
    public static void startParticipatedResult(Activity activity, String billNo,String subBillNo) {
        Intent intent = new Intent(activity, SplitBillResultActivity.class);
        intent.putExtra("billNo", billNo);
        intent.putExtra("subBillNo", subBillNo);
        activity.startActivityForResult(intent,1000);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_split_bill_resultl;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.title);

        mHeadRoot = findViewById(R.id.head_root);
        mStateIcon = findViewById(R.id.state_icon);
        mSplitBillTitle1 = findViewById(R.id.split_bill_title_1);
        mSplitBillTitle2 = findViewById(R.id.split_bill_title_2);
        mSplitBillTitle3 = findViewById(R.id.split_bill_title_3);
        mSplitBillBtnPay = findViewById(R.id.split_bill_btn_pay);
        mMembersTitle = findViewById(R.id.members_title);
        mMembersRecycler = findViewById(R.id.members_recycler);
        mEmpty = findViewById(R.id.empty);
        mEmptyTitle = findViewById(R.id.empty_title);

        mHeadRootPay = findViewById(R.id.head_root_pay);
        mHeadIcon = findViewById(R.id.head_icon);
        mHeadIconTv = findViewById(R.id.head_icon_tv);
        mSplitBillTitlePay1 = findViewById(R.id.split_bill_title_pay_1);
        mSplitBillTitlePay2 = findViewById(R.id.split_bill_title_pay_2);
        mMembersTitle2 = findViewById(R.id.members_title2);

        // Static labels are set once here; every state-dependent text is filled in later by the
        // presenter callbacks.
        mTitle.setText(StringResource.getStringByKey("split_bill_details", R.string.split_bill_history));
        StringResource.setText(mSplitBillBtnPay, "split_bill_pay_now");
        StringResource.setText(mEmptyTitle, "split_bill_no_one_paid_yet");
        // Needs mMembersRecycler, which is bound just above.
        initRecyclerView();
    }

    @Override
    protected void initData() {
        presenter = new ResultPresenter(this);
        // For a requester launch the subBillNo extra is absent, so the second argument is null.
        presenter.querySplitBillInfo(getIntent().getStringExtra("billNo"),
                getIntent().getStringExtra("subBillNo"));
    }

    protected void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mMembersRecycler.setLayoutManager(linearLayoutManager);
        adapter = new SplitBillCollectAdapter(this, new ArrayList<>(), false);
        mMembersRecycler.setAdapter(adapter);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void showFinishResult(MyRequestSplitBillItem splitBillInfoData) {
        // Completed bill: green header with white text, and the third line shows the total to
        // collect.
        mHeadRoot.setBackgroundColor(getResources().getColor(R.color.color_00A75D));
        mStateIcon.setText(R.string.payby_iconf_state_success);
        mStateIcon.setTextColor(getResources().getColor(R.color.payby_bg_ffffff));
        mSplitBillTitle1.setTextColor(getResources().getColor(R.color.payby_bg_ffffff));
        mSplitBillTitle2.setTextColor(getResources().getColor(R.color.payby_bg_ffffff));
        mSplitBillTitle3.setTextColor(getResources().getColor(R.color.payby_bg_ffffff));
        mSplitBillTitle3.setVisibility(View.VISIBLE);

        mSplitBillTitle1.setText(splitBillInfoData.statusDesc);

        // TextUtils.isEmpty is true for both null and "", so a missing remark falls back to the
        // generic split bill title.
        mSplitBillTitle2.setText(TextUtils.isEmpty(splitBillInfoData.remark) ? StringResource.getStringByKey("split_bill_title", R.string.split_bill_title) : splitBillInfoData.remark);

        // The currency is joined straight onto the amount with no space, whereas showPaidResult
        // and showNeedPayResult put a space between them.
        mSplitBillTitle3.setText(
                splitBillInfoData.receivableAmount.currency +
                        NumberUtils.format(splitBillInfoData.receivableAmount.amount.doubleValue(), true, 2)
                        + " " + StringResource.getStringByKey("split_bill_should_be_collected", "should be collected"));
    }

    @Override
    public void showExpiredOrClosedResult(MyRequestSplitBillItem splitBillInfoData, boolean isClose) {
        mHeadRoot.setBackgroundColor(getResources().getColor(R.color.payby_bg_f7f7f7));
        // isClose picks the failed icon, otherwise the error icon; both cases share the grey
        // header and dark text.
        mStateIcon.setText(isClose ? R.string.payby_iconf_state_failed : R.string.payby_iconf_state_error);
        mStateIcon.setTextColor(getResources().getColor(R.color.payby_bg_000000));
        mSplitBillTitle1.setTextColor(getResources().getColor(R.color.payby_text_d9000000));
        mSplitBillTitle2.setTextColor(getResources().getColor(R.color.payby_text_d9000000));
        mSplitBillTitle3.setVisibility(View.VISIBLE);
        mSplitBillTitle3.setTextColor(getResources().getColor(R.color.payby_text_d9000000));

        mSplitBillTitle1.setText(splitBillInfoData.statusDesc);

        mSplitBillTitle2.setText(TextUtils.isEmpty(splitBillInfoData.remark) ? StringResource.getStringByKey("split_bill_title", R.string.split_bill_title) : splitBillInfoData.remark);

        mSplitBillTitle3.setText(
                splitBillInfoData.receivableAmount.currency +
                        NumberUtils.format(splitBillInfoData.receivableAmount.amount.doubleValue(), true, 2)
                        + " " + StringResource.getStringByKey("split_bill_should_be_collected", "should be collected"));
    }

    @Override
    public void showPaidResult(MyRequestSplitBillItem splitBillInfoData) {
        // mSplitBillTitle3 is not touched here, so it keeps whatever visibility the layout gives
        // it.
        mHeadRoot.setBackgroundColor(getResources().getColor(R.color.color_00A75D));
        mStateIcon.setText(R.string.payby_iconf_state_success);
        mStateIcon.setTextColor(getResources().getColor(R.color.payby_bg_ffffff));
        mSplitBillTitle1.setTextColor(getResources().getColor(R.color.payby_bg_ffffff));
        mSplitBillTitle2.setTextColor(getResources().getColor(R.color.payby_bg_ffffff));

        // The paid figure comes from currentSubBillInfo, this user's own share, so that object and
        // its amount must be non-null.
        mSplitBillTitle1.setText(StringResource.getStringByKey("paid", "Paid")
                + " "
                +splitBillInfoData.currentSubBillInfo.subBillAmount.currency
                + " "
                + NumberUtils.format(splitBillInfoData.currentSubBillInfo.subBillAmount.amount.doubleValue(), true, 2));

        // Joins the bill total, the "should be collected" label and the remark (or the generic
        // title) with "-" into one line.
        mSplitBillTitle2.setText(
                splitBillInfoData.receivableAmount.currency
                        + " "
                        + NumberUtils.format(splitBillInfoData.receivableAmount.amount.doubleValue(), true, 2)
                        + " "
                        + StringResource.getStringByKey("split_bill_should_be_collected", "should be collected")
                        + "-" +
                        ( TextUtils.isEmpty(splitBillInfoData.remark)  ?
                                StringResource.getStringByKey("split_bill_title", R.string.split_bill_title)
                                : splitBillInfoData.remark)
        );
    }

    @Override
    public void showNeedPayResult(MyRequestSplitBillItem splitBillInfoData) {
        // The default avatar is shown first so the image slot is filled before the user lookup
        // answers.
        mHeadIcon.setVisibility(View.VISIBLE);
        mHeadIcon.setImageResource(R.drawable.widget_default_avatar);
        // Without a receiver uid there is nothing to look up, so the text initial is shown in
        // place of the image.
        if (!TextUtils.isEmpty(splitBillInfoData.receiveUid)) {
            // Whenever the lookup answers, it switches between the image and the text initial
            // based on the avatar it gets back.
            ApiUtils.getApi(SDKApi.class).getUserInfo(splitBillInfoData.receiveUid, appUser -> {
                // An avatar counts only if it carries a bitmap or a uri; a null avatar or one with
                // neither falls to the text initial.
                if (appUser.avatar != null && (appUser.avatar.bitmap().isSome() || appUser.avatar.uri().isSome())) {
                    mHeadIcon.setVisibility(View.VISIBLE);
                    mHeadIconTv.setVisibility(View.GONE);
                    // If both a bitmap and a uri are present, the bitmap is set first and the
                    // Glide load from the uri then replaces it.
                    appUser.avatar.bitmap().foreach(bitmap -> {
                        mHeadIcon.setImageBitmap(bitmap);
                    });
                    appUser.avatar.uri().foreach(uri -> {
                        GlideUtils.display(this, uri.toString(), mHeadIcon);
                    });
                } else {
                    mHeadIconTv.setVisibility(View.VISIBLE);
                    mHeadIcon.setVisibility(View.GONE);
                }
            });
        } else {
            mHeadIconTv.setVisibility(View.VISIBLE);
            mHeadIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(splitBillInfoData.receiveNickname)) {
            // A nickname starting with "+" and longer than three characters shows its last two
            // characters, so "+97150" gives "50". "+12" has length 3, so it takes the else branch
            // and shows "+".
            if (splitBillInfoData.receiveNickname.startsWith("+") && splitBillInfoData.receiveNickname.length()>3) {
                mHeadIconTv.setText(splitBillInfoData.receiveNickname.substring(splitBillInfoData.receiveNickname.length() - 2));
            } else {
                mHeadIconTv.setText(splitBillInfoData.receiveNickname.substring(0, 1));
            }
        }

        // Both avatar variants are clipped to an oval, so whichever one stays visible looks round.
        mHeadIconTv.setClipToOutline(true);
        mHeadIconTv.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        mHeadIcon.setClipToOutline(true);
        mHeadIcon.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

        // The payer header replaces the status header used by the other show* methods.
        mHeadRootPay.setVisibility(View.VISIBLE);
        mHeadRoot.setVisibility(View.GONE);

        mSplitBillTitlePay1.setText(splitBillInfoData.receiveNickname
                + " "
                + StringResource.getStringByKey("split_bill_call_you_to_pay", "Call you to pay")
                + " "
                + (TextUtils.isEmpty(splitBillInfoData.remark) ? StringResource.getStringByKey("split_bill_title", R.string.split_bill_title) : splitBillInfoData.remark));
        // The large amount is this user's share; mMembersTitle2 below shows the bill's full total.
        mSplitBillTitlePay2.setText(
                splitBillInfoData.currentSubBillInfo.subBillAmount.currency
                        + " "
                        + NumberUtils.format(splitBillInfoData.currentSubBillInfo.subBillAmount.amount.doubleValue(), true, 2));
        mMembersTitle2.setVisibility(View.VISIBLE);
        mMembersTitle2.setText(splitBillInfoData.receivableAmount.currency
                + " "
                + NumberUtils.format(splitBillInfoData.receivableAmount.amount.doubleValue(), true, 2)
                + " "
                + StringResource.getStringByKey("split_bill_should_be_collected", "should be collected"));

        // At click time the bill number is read from the intent and the sub-bill number from the
        // loaded data. The presenter's answer is expected to come back through payment or onFail.
        mSplitBillBtnPay.setOnClickListener(v -> {
            presenter.createPaymentOrder(getIntent().getStringExtra("billNo"), splitBillInfoData.currentSubBillInfo.subBillNo);
        });
    }

    @Override
    public void showList(MyRequestSplitBillItem splitBillInfoData) {
        // A null or empty sub-bill list shows the empty view instead of rows.
        if (splitBillInfoData.subBillList != null && !splitBillInfoData.subBillList.isEmpty()) {
            mEmpty.setVisibility(View.GONE);
            // Clearing and refilling the adapter's own array keeps the list object it was created
            // with; notifyDataSetChanged then redraws every row.
            adapter.getDataArray().clear();
            adapter.getDataArray().addAll(splitBillInfoData.subBillList);
            adapter.notifyDataSetChanged();
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }
        // The paid summary needs receivedAmount. It formats receivedSize, the currency and the
        // amount into the keyed member-paid string; without receivedAmount the title is hidden.
        if (splitBillInfoData.receivedAmount != null) {
            mMembersTitle.setVisibility(View.VISIBLE);
            mMembersTitle.setText(StringResource.getStringByKey("split_bill_member_paid", R.string.split_bill_member_paid,
                    splitBillInfoData.receivedSize,
                    splitBillInfoData.receivedAmount.currency,
                    NumberUtils.format(splitBillInfoData.receivedAmount.amount.doubleValue(), true, 2)
            ));
        } else {
            mMembersTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void payment(String token) {
        // The token comes from the presenter after createPaymentOrder; only the token is set on
        // the boot config.
        CashDeskBootConfig bootConfig = new CashDeskBootConfig.Builder()
                .setToke(token)
                .build();
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(SplitBillResultActivity.this, bootConfig, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                // Shows the cash desk's own result screen, then sets RESULT_OK and finishes, so a
                // caller that used startParticipatedResult receives request 1000 with RESULT_OK.
                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(SplitBillResultActivity.this, payResultWrap);
                setResult(Activity.RESULT_OK);
                finish();
            }

            // Cancelling leaves this screen open with no result set, so the user can press pay
            // again.
            @Override
            public void onCancel() {
            }
        }, null);
    }

    @Override
    public void onFail(String error) {
        // The error text is shown as a long toast; no view state changes, so the screen keeps
        // whatever it showed before.
        ToastUtils.showLong(error);
    }
}

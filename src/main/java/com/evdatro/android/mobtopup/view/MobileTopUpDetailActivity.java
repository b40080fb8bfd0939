/*
 * Shows the outcome of one top-up order. The order number from the launching intent goes to
 * MobileTopUpDetailPresenter with role "payer", and the presenter calls billDetailBack to fill in
 * the title, signed amount, status and a list of name/value rows. The activity is also the
 * presenter's view for the loading dialog, and a PageDyn page whose elements can replace the
 * toolbar title. billDetailBack writes to the views found in initData, so it relies on initData
 * having run first.
 */
package com.evdatro.android.mobtopup.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.mobtopup.domain.entity.detail.BillDetailBean;
import com.evdatro.android.mobtopup.domain.entity.detail.BillTradeDetailRequest;
import com.evdatro.android.mobtopup.domain.service.ApplicationService;
import com.evdatro.android.mobtopup.presenter.MobileTopUpDetailPresenter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.ralrara.android.common.util.NumberFormatUtil;

public class MobileTopUpDetailActivity extends BaseActivity implements MobileTopUpDetailPresenter.View,PageDyn {

    protected MobileTopUpDetailPresenter mobileTopUpDetailPresenter;

    TextView mTvResultTitle;
    TextView mTvMoney;
    TextView mTvResult;
    LinearLayout linearLayout;

    private LoadingDialog mProcessDialog;
    /**
     * Bound to this activity as its PageDyn. Its onCreate is called at the end of initView, after
     * the bill request has been sent.
     */
    protected PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * Opens the detail screen for one order. The extra key here must match the key read in
     * initView.
     */
    public static void  startMobileTopUpResult(Context context, String orderNo) {
        Intent intent = new Intent(context, MobileTopUpDetailActivity.class);
        intent.putExtra("intent_order_no", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.mobtopup_detail_aty;
    }

    /**
     * Builds a default ApplicationService and registers this activity as the presenter's view.
     * initView calls it before it uses the presenter.
     */
    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        mobileTopUpDetailPresenter = new MobileTopUpDetailPresenter(applicationService,this);
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        initPresenter();
        BillTradeDetailRequest request = new BillTradeDetailRequest();
        request.orderNo = getIntent().getStringExtra("intent_order_no");
        // Asks for the bill from the paying side. The order number is passed on unchanged, so it
        // is null when the intent has no such extra.
        request.role = "payer";
        mobileTopUpDetailPresenter.billDetail(request);
        pageDynDelegate.onCreate(this);
    }

    @Override
    protected void initData() {
        mTvResultTitle = findViewById(R.id.pxr_money_result_title);
        mTvMoney = findViewById(R.id.pxr_money);
        mTvResult = findViewById(R.id.pxr_success);
        linearLayout = findViewById(R.id.pxr_wallet_deal_detail_info);
    }

    @Override
    public void billDetailBack(BillDetailBean bean) {
        mTvResultTitle.setText(bean.title);
        // Builds "sign currency amount": direction 1 gives "+" and any other value gives "-", and
        // the amount goes through fmtMicrometer. For example, direction 2 with currency USD gives
        // "- USD " followed by the formatted amount.
        String text = String.format("%s %s %s", bean.direction == 1 ? "+" : "-", bean.currencyCode, NumberFormatUtil.fmtMicrometer(bean.tradeAmount));
        mTvMoney.setText(text);
        mTvResult.setText(bean.status);
        // Appends one row for each field, in order, to whatever the container already holds.
        for (int i = 0; i < bean.showFields.size(); i++) {
            addDetailInfo(bean.showFields.get(i).name,bean.showFields.get(i).value);
        }
    }

    private void addDetailInfo(String key, String value) {
        // Fields with a null value are skipped, so they add no empty row.
        if(value == null) return;
        // Inflated without a parent, so the root's layout params are lost. They are set again
        // below: full width, wrapped height and a 10dp top margin.
        View layout = LayoutInflater.from(this).inflate(R.layout.mobtopup_deal_detail_info, null);
        TextView sdkDealDetailTitle = layout.findViewById(R.id.pxr_sdk_deal_detail_title);
        sdkDealDetailTitle.setText(key);
        TextView sdkDealDetailContent = layout.findViewById(R.id.pxr_sdk_deal_detail_content);
        sdkDealDetailContent.setText(value);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.mobtopup_dimen_10dp);
        layout.setLayoutParams(layoutParams);
        linearLayout.addView(layout);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startLoading() {
        // Creates the dialog once, on first use, and reuses it. finishLoading does nothing if
        // loading never started.
        if (mProcessDialog == null) {
            mProcessDialog = new LoadingDialog(this);
        }
        mProcessDialog.setCancelable(false);
        mProcessDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (mProcessDialog != null){
            mProcessDialog.dismissDialog();
        }
    }

    @Override
    public void showBizError(String title, String message) {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/mobileTopUp/detail");
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {

        // Applies only a successful result, and only if it has the title key. Otherwise the title
        // set by the layout stays.
        result.rightValue().foreach(els -> {
            els.elementOfKey("/sdk/mobileTopUp/detail/title")
                    .foreach(((GBaseTitle) findViewById(R.id.mobtopup_title))::setTitle);
        });

    }
}

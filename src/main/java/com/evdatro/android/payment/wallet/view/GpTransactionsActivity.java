/*
 * Shows a paged list of the current month's GP and AED_GP bill entries and opens a bill's detail
 * screen when one is tapped. initData builds a single PayBillListRequest that is reused for every
 * page. The first request passes isRefresh true, and each load-more raises pageNum and asks again
 * with false. Results arrive in billListBack, which appends to mList (the list the adapter was
 * built with) and turns load-more off after a short page. showModelError steps pageNum back, and
 * the title text comes from the page's dynamic elements.
 */
package com.evdatro.android.payment.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.wallet.api.utils.Gp;
import com.evdatro.android.payment.wallet.api.utils.GpUtils;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.SupportCurrency;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListBean;
import com.evdatro.android.payment.wallet.domain.values.bill.PayBillListRequest;
import com.evdatro.android.payment.wallet.domain.values.bill.QueryFilterConditionBean;
import com.evdatro.android.payment.wallet.presenter.PayWalletTransactionsPresent;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GpTransactionsActivity extends BaseActivity implements PayWalletTransactionsPresent.View, PageDyn {

    MyAdapter mAdapter;
    View mEmptyView;
    /**
     * Created in initData and changed in place as pages advance; the load-more listener and
     * showModelError both dereference it, so they depend on initData having run first.
     */
    PayBillListRequest mRequest;
    /**
     * The same list instance is handed to MyAdapter and indexed by the click listener, so every
     * change is followed by notifyDataSetChanged to keep rows and positions in step.
     */
    List<PayBillListBean.BillItemInfo> mList = new ArrayList<>();
    private PayWalletTransactionsPresent present;
    private SmartRefreshLayout mRefresh;
    private RecyclerView gpTransactionRecycler;
    protected final PageDynDelegate mDelegate = new PageDynDelegate(this);


    @Override
    protected int setResLayoutId() {
        return R.layout.gp_transaction_aty;
    }

    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        present = new PayWalletTransactionsPresent(applicationService, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPresenter();

        mRefresh = findViewById(R.id.wallet_transactions_refresh);
        gpTransactionRecycler = findViewById(R.id.gp_transaction_recycler);
        mEmptyView = findViewById(R.id.wallet_transactions_empty);
        initRefreshView();
        mDelegate.onCreate(this);

    }

    @Override protected void initData() {
        mAdapter = new MyAdapter(this, mList);
        // A tap that CheckClickUtil reports as too soon after the previous one is dropped, so a
        // double tap opens one detail screen.
        mAdapter.setOnItemClickListner((view, position) -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            Intent intent = new Intent(GpTransactionsActivity.this, PayBillTradeDetailActivity.class);
            // The row position indexes mList directly, which holds because the adapter was built
            // over this same list.
            intent.putExtra("intent_bill_id", mList.get(position).billId);
            startActivity(intent);
        });
        gpTransactionRecycler.setLayoutManager(new LinearLayoutManager(this));
        gpTransactionRecycler.addItemDecoration(new DividerItemDecoration(GpTransactionsActivity.this, DividerItemDecoration.VERTICAL));
        gpTransactionRecycler.setAdapter(mAdapter);
        mRequest = new PayBillListRequest();
        mRequest.pageSize = 20;
        // pageNum is raised before the first request and again on each load-more; showModelError
        // lowers it when a page fails.
        mRequest.pageNum++;
        Date date = new Date();
        // The month filter is the current month in "yyyy-MM" form, formatted with an English
        // locale so the digits do not depend on the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
        mRequest.month = format.format(date);
        mRequest.paymentMethods = new ArrayList<>();
        mRequest.paymentMethods.add(SupportCurrency.GP.name());
        mRequest.paymentMethods.add(SupportCurrency.AED_GP.name());
        mRequest.combinePayShowCurrency = SupportCurrency.GP.name();
        // isRefresh true makes billListBack clear mList before adding the first page.
        present.billList(mRequest, true);

    }

    private void initRefreshView() {
        // Pull-to-refresh is off, so the request month and page sequence only change through
        // load-more.
        mRefresh.setEnableRefresh(false);
        mRefresh.setEnableLoadMore(true);
        // Each load-more asks for the next page with isRefresh false, so its rows are appended
        // rather than replacing the list.
        mRefresh.setOnLoadMoreListener(refreshLayout -> {
            mRequest.pageNum++;
            present.billList(mRequest, false);
        });
    }

    @Override public void billListBack(PayBillListBean r, boolean isRefresh) {
        // A null dataList adds nothing, and load-more is then switched off below.
        if (isRefresh) mList.clear();
        if (r.dataList != null) mList.addAll(r.dataList);
        mAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mRefresh.finishLoadMore();
        // A full page means more may follow: with pageSize 20, a page of 20 rows keeps load-more
        // on, while 7 rows or a null list turns it off.
        if (r.dataList != null && r.dataList.size() >= mRequest.pageSize) {
            mRefresh.setEnableLoadMore(true);
        } else {
            mRefresh.setEnableLoadMore(false);
        }
    }

    @Override
    public void queryFilterConditionBack(QueryFilterConditionBean queryFilterConditionBean) {

    }

    @Override public void startLoading() {
    }

    @Override public void finishLoading() {
    }

    @Override public void showModelError(ModelError e) {
        // A failed page ends the load-more spinner and is asked for again on the next load-more.
        mRefresh.finishLoadMore();
        // The guard keeps pageNum from dropping below 1 when the very first page fails.
        if (mRequest.pageNum > 1) {
            mRequest.pageNum--;
        }
        if (mList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override public void onBeginLoadStaticUIElement() {

    }

    @Override public void onFinishLoadStaticUIElement() {

    }

    @Override public PageID pageId() {
        return PageID.with("/sdk/wallet/gp");
    }

    @Override public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful element result is used; an error result leaves the title unchanged.
        result.rightValue().foreach(p -> {
            p.elementOfKey("/sdk/wallet/gp/gp_transaction_title").foreach(((GBaseTitle) findViewById(R.id.gp_transaction_title))::setTitle);
        });
    }

    static class MyAdapter extends BaseRvAdapter<PayBillListBean.BillItemInfo> {

        public MyAdapter(Context context, List<PayBillListBean.BillItemInfo> dataArray) {
            super(context, dataArray, R.layout.wallet_transactions_content_item);
        }

        @Override protected void bindData(BaseViewHolder helper, PayBillListBean.BillItemInfo item, int position) {
            TextView info = helper.getView(R.id.wallet_transactions_content_info);
            info.setText(item.productName);
            // Rows in this list hide the generic money field and show the GP amount group instead.
            helper.getView(R.id.wallet_transactions_content_money).setVisibility(View.GONE);
            helper.getView(R.id.wallet_transactions_content_gp_ll).setVisibility(View.VISIBLE);
            // The amount text is cleared, then only written when currencyCode is GP.
            TextView tv_gp = helper.getView(R.id.wallet_transactions_content_gp);
            tv_gp.setText("");
            if (SupportCurrency.GP.name().equals(item.currencyCode)) {
                // The amount is truncated to a whole number before formatting, so "12.9" becomes
                // 12; direction 1 adds "+" and any other value adds "-".
                tv_gp.setText(String.format("%s%s", (item.direction == 1 ? "+" : "-"), GpUtils.GpToString(Gp.with(new BigDecimal(item.tradeAmount).longValue()))));
            }
            TextView tv_time = helper.getView(R.id.wallet_transactions_content_time);
            // createTime is passed through as epoch milliseconds and shown as day-month and
            // 24-hour time.
            tv_time.setText(unixTimestamp2Time(item.createTime, "dd-MM HH:mm"));

        }

        /**
         * A new SimpleDateFormat is built on every call, so no formatter instance is shared
         * between rows.
         */
        public String unixTimestamp2Time(long millisecond, String pattern) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return format.format(new Date(millisecond));
        }
    }
}

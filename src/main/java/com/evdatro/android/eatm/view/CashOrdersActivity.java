/*
 * Shows a paged list of cash-in or cash-out orders, switched between by two tab-like text views.
 * initData builds the request (a window from the first day of the month three months back until
 * now, in pages of 10) and takes the starting type from the intent. onResume and each tab click
 * reload page 0, and the load-more listener fetches the next page. queryCashOrder calls the API in
 * the background, drops replies made stale by a type switch, and passes good pages to
 * queryCashOrderSuccess. That method mixes month header rows into the list the adapter shows, and
 * the PageDyn callbacks replace the tab, title and empty-state texts.
 */
package com.evdatro.android.eatm.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.eatm.presenter.CashorderPresenter;
import com.evdatro.android.eatm.view.adapter.CashOrdersAdapter;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.api.EatmApi;
import com.evdatro.android.hundun.dto.PageData2;
import com.evdatro.android.hundun.dto.eatm.CashOrderBean;
import com.evdatro.android.hundun.dto.eatm.CashOrderItemBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CashOrdersActivity extends BaseActivity implements  PageDyn{
    /**
     * Started in initData; once started, texts for this page arrive through updateUIElements.
     */
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    private GBaseTitle titleCashOrders;
    private TextView cashOrderCashin;
    private TextView cashOrderCashout;
    private SmartRefreshLayout cashOrderRefresh;
    private RecyclerView cashOrderRecyclerview;
    private LinearLayout empty;
    private TextView noRecord;

    /**
     * True means the next reply replaces the list and restarts headers from the current month;
     * false means it is appended.
     */
    private boolean isRefresh;
    /**
     * Raised by each selectOrderType call; a reply whose captured value differs from it is
     * ignored.
     */
    private int mTypeSeq;
    /**
     * Set to "cashin" or "cashout" by selectOrderType; it picks the endpoint and is passed to the
     * adapter.
     */
    String mType;
    PageData2 mRequest;
    /**
     * The same list instance handed to the adapter, holding header rows (type 1, acceptedTime at a
     * month start) and order rows in display order.
     */
    List<CashOrderItemBean> mList;
    CashOrdersAdapter mAdapter;
    /**
     * Month start of the newest header added; kept across load-more pages so an appended page does
     * not repeat a month header.
     */
    long mTime;

    CashorderPresenter cashorderPresenter;
    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cash_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleCashOrders = (GBaseTitle)findViewById(R.id.title_cash_orders);
        cashOrderCashin = (TextView)findViewById(R.id.cash_order_cashin);
        cashOrderCashout = (TextView)findViewById(R.id.cash_order_cashout);
        cashOrderRefresh = (SmartRefreshLayout)findViewById(R.id.cash_order_refresh);
        cashOrderRecyclerview = (RecyclerView)findViewById(R.id.cash_order_recyclerview);

        empty = (LinearLayout)findViewById(R.id.nearby_stores_empty);
        noRecord = (TextView)findViewById(R.id.no_record);
        // A tab click rebuilds the list from page 0 for the new type; the counter raised in
        // selectOrderType makes any reply still pending for the old type be dropped.
        cashOrderCashin.setOnClickListener(v -> {
            selectOrderType(true);
            mRequest.pageParam.number = 0;
            isRefresh = true;
            queryCashOrder();
        });
        cashOrderCashout.setOnClickListener(v -> {
            selectOrderType(false);
            mRequest.pageParam.number = 0;
            isRefresh = true;
            queryCashOrder();
        });
    }

    private void queryCashOrder(){
        // Captured at request time so the callback can compare them with the state when the reply
        // arrives.
        final int seq = mTypeSeq;
        final int page = mRequest.pageParam.number;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<CashOrderBean>>() {

            @Override
            public ApiResult<CashOrderBean> doInBackground() throws Throwable {
                if ("cashin".equals(mType)){
                   return  EatmApi.inst.cashInQueryOrderPage(mRequest);
                }else {
                    return  EatmApi.inst.cashOutQueryOrderPage(mRequest);
                }

            }

            @Override
            public void onSuccess(ApiResult<CashOrderBean> result) {
                // Example: a cash-in page is in flight with seq 1 and the user taps cash-out,
                // raising mTypeSeq to 2, so the cash-in reply is discarded.
                if (seq != mTypeSeq) {
                    return;
                }
                // On error a toast is shown, the spinner stops and a failed page is requested again next time.
                result.onError(error->{
                    ToastUtils.showLong(error.show());
                    // The page is rolled back only if no reset or later load has changed the
                    // number meanwhile, and page 0 is never rolled back.
                    if (page > 0 && mRequest.pageParam.number == page) {
                        mRequest.pageParam.number = page - 1;
                    }
                    cashOrderRefresh.finishLoadMore();
                });
                result.onSuccess(success->queryCashOrderSuccess(success));
            }
        });
    }

    /**
     * Highlights the chosen tab by swapping text colours and backgrounds; it calls mAdapter, so it
     * must not run before the adapter is created in initData.
     */
    private   void selectOrderType(boolean isCashIn){
        mTypeSeq++;
        if (isCashIn){
            mType = "cashin";
            cashOrderCashin.setTextColor(getResources().getColor(R.color.widget_common_theme_color));
            cashOrderCashout.setTextColor(getResources().getColor(R.color.widget_black));

            cashOrderCashin.setBackgroundResource(R.drawable.cash_in_section_bg);
            cashOrderCashout.setBackgroundResource(R.drawable.cash_out_section_bg);

        }else{
            mType = "cashout";
            cashOrderCashout.setTextColor(getResources().getColor(R.color.widget_common_theme_color));
            cashOrderCashin.setTextColor(getResources().getColor(R.color.widget_black));

            cashOrderCashout.setBackgroundResource(R.drawable.cash_in_section_bg);
            cashOrderCashin.setBackgroundResource(R.drawable.cash_out_section_bg);
        }
        mAdapter.setType(mType);
    }

    private void showEmpty(boolean isShow){
        if (isShow){
            cashOrderRefresh.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }else{
            cashOrderRefresh.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        pageDynDelegate.onCreate(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        cashOrderRecyclerview.setLayoutManager(manager);
        DividerItemDecoration decoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.recycler_decoration);
        decoration.setDrawable(drawable);
        cashOrderRecyclerview.addItemDecoration(decoration);

        // Any value other than "cashout", including a missing extra, selects cash-in further down.
        Intent intent = getIntent();
        if (intent != null){
            mType = intent.getStringExtra("eatm_cash_order_type");
        }
        mList = new ArrayList<CashOrderItemBean>();
        mAdapter = new CashOrdersAdapter(this);
        mAdapter.setData(mList);
        cashOrderRecyclerview.setAdapter(mAdapter);

        // Window example: on 15 May the request covers 1 Feb 00:00:00.000 until now; in January,
        // month 0 minus 3 relies on Calendar's lenient rollover to give October of the previous
        // year.
        mRequest = new PageData2();
        mRequest.endTime = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND,0);
        c.setTimeInMillis(c.getTime().getTime());
        int mounth = c.get(Calendar.MONTH);
        c.set(Calendar.MONTH, mounth - 3);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.SECOND, 0);
        mRequest.startTime = c.getTime().getTime();
        PageData2.PageParam param = new PageData2.PageParam();
        // Page size 10 matches the fewer-than-10 test that decides whether more pages exist.
        param.size = 10;
        mRequest.pageParam = param;

        // Pull-to-refresh is off; reloads come only from onResume and the tabs, and paging only
        // from load-more.
        cashOrderRefresh.setEnableRefresh(false);
        cashOrderRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; if it fails, the error handler
                // rolls it back.
                mRequest.pageParam.number++;
                queryCashOrder();
                isRefresh = false;
            }
        });


        if ("cashout".equals(mType)){
           selectOrderType(false);
        }else{
            selectOrderType(true);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume dereferences mRequest, so it relies on initData having run first; every return
        // to the screen reloads from page 0.
        mRequest.pageParam.number = 0;
        isRefresh = true;
        queryCashOrder();
    }

    public void queryCashOrderSuccess(CashOrderBean success) {
        if (isRefresh) {
            mList.clear();
            // An empty first page shows the empty view and returns before the adapter is notified
            // or load-more is changed.
            if (success.items.size() == 0) {
                showEmpty(true);
                return;
            }else {
                showEmpty(false);
                cashOrderRefresh.setEnableLoadMore(true);
            }
            //显示时间
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND,0);
            // With c at today's midnight, this gives the first day of the current month, e.g. 1
            // May 00:00 on 15 May; a header for it is always the first row after a refresh.
            mTime = getMonth(c.getTime().getTime(),0);
            CashOrderItemBean cashorder = new CashOrderItemBean();
            cashorder.acceptedTime = mTime;
            cashorder.type = 1;
            mList.add(cashorder);
        }
        showEmpty(false);
        //判断是否还有更多
        if (success.items.size() < 10) {
            cashOrderRefresh.setEnableLoadMore(false);
        } else {
            // A full page stops loading more only when the page number just requested is the
            // last index (pages count from 0).
            if (success.totalPages == mRequest.pageParam.number + 1) {
                cashOrderRefresh.setEnableLoadMore(false);
            } else {
                cashOrderRefresh.setEnableLoadMore(true);
            }
        }
        for ( int i = 0 ; i < success.items.size(); i ++){
            // step back month by month, adding a month header once the item falls inside it
            while (success.items.get(i).acceptedTime < mTime ) {
                // Example: with mTime 1 May and an item on 20 Mar, the first step to 1 Apr adds
                // nothing since April is still after the item, and the next step to 1 Mar adds a
                // March header, so an empty month gets no header; mTime only moves back, so an
                // item newer than mTime lands under the current header.
                mTime = getMonth(mTime,1);
                if (mTime < success.items.get(i).acceptedTime){
                    CashOrderItemBean cashorder = new CashOrderItemBean();
                    cashorder.acceptedTime = mTime;
                    cashorder.type = 1;
                    mList.add(cashorder);
                }
            }
            mList.add(success.items.get(i));
        }
        // A full notify is used because both header rows and order rows may have been added or, on
        // refresh, replaced.
        mAdapter.notifyDataSetChanged();
        // Stops the load-more spinner for both refreshes and appended pages.
        cashOrderRefresh.finishLoadMore();

    }

    /**
     * Returns the first day of the month i months before timeUnix, keeping its time of day; i=0
     * gives that month's start, and a March date with i=1 gives 1 Feb.
     */
    private long getMonth(long timeUnix, int i) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeUnix);
        int mounth = c.get(Calendar.MONTH);
        c.set(Calendar.MONTH, mounth - i);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime().getTime();
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // The element keys read in updateUIElements start with this same path.
        return PageID.with("/sdk/E-ATM/orders");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Each text is set only when the result has a right value and the key is present;
        // otherwise the layout's own text stays.
        result.rightValue().foreach(uiElement -> {
        uiElement.elementOfKey("/sdk/E-ATM/orders/pxr_sdk_nearby_type_cash_in")
                 .foreach(cashOrderCashin::setText);
        uiElement.elementOfKey("/sdk/E-ATM/orders/pxr_sdk_nearby_type_cash_out")
                 .foreach(cashOrderCashout::setText);
        uiElement.elementOfKey("/sdk/E-ATM/orders/pxr_sdk_title_cash_orders")
                 .foreach(titleCashOrders::setTitle);
        uiElement.elementOfKey("/sdk/E-ATM/orders/pxr_sdk_no_record")
                 .foreach(noRecord::setText);
        });
    }
}

/*
 * Shows the paged list of split bills the user took part in, filling the second tab of the history
 * screen. initData creates a HistoryListPresenter with type 2, sets up the RecyclerView and the
 * refresh layout, then starts a refresh. The presenter answers through the View callbacks; this
 * class fills its list only from refreshData and loadData and leaves the request-item callbacks
 * empty. refreshData replaces the adapter's list, loadData appends a page, and the page size
 * decides whether load-more stays on.
 */
package com.evdatro.android.splitbill.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.hundun.dto.splitbill.MyParticipantSplitBillItem;
import com.evdatro.android.hundun.dto.splitbill.MyRequestSplitBillItem;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.splitbill.presenter.HistoryListPresenter;
import com.evdatro.android.splitbill.view.adapter.SplitBillHistoryAdapter;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//参与
public class SplitBillHistoryListFragment extends BaseFragment implements HistoryListPresenter.View {
    private LinearLayout mEmpty;
    private TextView mEmptyTitle;
    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    HistoryListPresenter presenter;
    SplitBillHistoryAdapter adapter;
    private LinearLayout mEmptyTipsRoot;
    private TextView mEmptyTipsTxt;
    private TextView mEmptyTipsClick;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_split_bill_history_list;
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        mRefreshLayout = parent.findViewById(R.id.refreshLayout);
        mRecycler = parent.findViewById(R.id.recycler);
        mEmpty = parent.findViewById(R.id.empty);
        mEmptyTitle = parent.findViewById(R.id.empty_title);
        mEmptyTipsRoot = parent.findViewById(R.id.empty_tips_root);
        mEmptyTipsTxt = parent.findViewById(R.id.empty_tips_txt);
        mEmptyTipsClick = parent.findViewById(R.id.empty_tips_click);
        StringResource.setText(mEmptyTitle,"empty_list_no_records");
        StringResource.setText(mEmptyTipsTxt,"split_bill_empty_list_tips_txt");
        StringResource.setText(mEmptyTipsClick,"split_bill_empty_list_tips_click");
    }

    @Override
    protected void initData() {
        // The presenter must exist before the refresh listeners below can call it; type 2 selects
        // the participated list.
        presenter = new HistoryListPresenter(this);
        presenter.type = 2;
        initRecyclerView();
        initRefreshView();
        //进入页面自动刷新
        mRefreshLayout.autoRefresh();
        presenter.refresh();
    }

    protected void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(manager);
        adapter = new SplitBillHistoryAdapter(getContext(),new ArrayList<>());
        adapter.setOnItemClickListner((view, position) -> {
            // Reads the bill number and sub-bill number from the adapter's current list at the
            // tapped position to open that bill's result.
            SplitBillResultActivity.startParticipatedResult(getActivity(),adapter.getDataArray().get(position).billNo,adapter.getDataArray().get(position).subBillNo);
        });
        mRecycler.setAdapter(adapter);
    }

    private void initRefreshView() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> { //上拉加载
            presenter.loadMore();
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.refresh();
        });
    }
    @Override
    public void startRefresh() {

    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void refreshDataRequest(List<MyRequestSplitBillItem> mData) {

    }

    @Override
    public void refreshData(List<MyParticipantSplitBillItem> mData) {
        // A non-empty refresh hides any empty view shown earlier by noRefreshData and turns
        // load-more back on, since a short page or noLoadData may have turned it off.
        mEmpty.setVisibility(View.GONE);
        adapter.setDataArray(mData);
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void startLoadMore() {
    }

    @Override
    public void finishLoadMore() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void loadDataRequest(List<MyRequestSplitBillItem> mData) {

    }

    @Override
    public void loadData(List<MyParticipantSplitBillItem> mData) {
        mEmpty.setVisibility(View.GONE);
        // A null page adds nothing but is still treated as the last page below.
        if(mData!=null){
            adapter.getDataArray().addAll(mData);
        }
        adapter.notifyDataSetChanged();
        //是否有更多数据
        if (mData == null || mData.size() < 10) {
            mRefreshLayout.setEnableLoadMore(false);//没有更多数据了
        } else {
            mRefreshLayout.setEnableLoadMore(true);//可以继续加载更多
        }
    }
    @Override
    public void noRefreshData() {
        mEmpty.setVisibility(View.VISIBLE);
        // The tips row with its link is only built for presenter type 1, the initiated list.
        if(presenter.type ==1){//仅发起请求的列表
            mEmptyTipsRoot.setVisibility(View.VISIBLE);
            SpannableString s = new SpannableString(mEmptyTipsClick.getText());
            // The span runs from 0 to the full text length, making the whole tip a link to the
            // split bill home screen, and it is underlined below; LinkMovementMethod is what lets
            // the TextView pass taps to the ClickableSpan.
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    SplitBillHomeActivity.start(getActivity(),null);
                }
            }, 0, mEmptyTipsClick.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new UnderlineSpan(), 0, mEmptyTipsClick.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEmptyTipsClick.setText(s);
            mEmptyTipsClick.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void noLoadData() {
        // With no further page, load-more stays off until the next refreshData turns it back on.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showRefreshError(String msg) {
        ToastUtils.showLong(msg);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads from the first page; both the refresh animation and the presenter
        // reload are started, as in initData.
        if(resultCode == Activity.RESULT_OK){
            presenter.refresh();
            mRefreshLayout.autoRefresh();
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of transfer messages fed by
 * `MobileTransferMessagePresenter`. Pull-to-refresh and each resume reset `currentPage` to 1.
 * Load-more increments it before asking the presenter, and the presenter answers through
 * `onMessageList` or `showBizError`, which step it back when a page fails. Title and empty-state
 * texts come from the page-dynamics delegate via `updateUIElements`. `onResume` queries through
 * `presenter`, so `initData` must have created it first.
 */
package com.evdatro.android.transfer.view;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.transfer.domain.entity.mobile.MessageList;
import com.evdatro.android.transfer.presenter.MobileTransferMessagePresenter;
import com.evdatro.android.transfer.view.viewholder.MessageCardHolder;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.android.widget.xrecycler.XRecyclerView;

public class MobileTransferMessageActivity extends BaseActivity implements MobileTransferMessagePresenter.View, PageDyn {
    private GBaseTitle titleBack;
    private LoadingDialog loadingDialog;
    private PaybyRecyclerView rvMsg;
    private PaybyRecyclerAdapter adapter;
    private LinearLayout llNoRecord;
    private TextView noRecord;
    /**
     * This comment says "bridge": the presenter links this view to the message data.
     */
    private MobileTransferMessagePresenter presenter;//桥梁
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * One-based page index. It is raised before a load-more request and lowered again if that page
     * fails or comes back empty, so it always names the last page loaded successfully.
     */
    private int currentPage = 1;


    @Override
    protected int setResLayoutId() {
        return R.layout.activity_message_notification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBack = findViewById(R.id.title_back);
        rvMsg = findViewById(R.id.rv_msg);
        llNoRecord = findViewById(R.id.ll_empty);
        noRecord = findViewById(R.id.no_record);
        pageDynDelegate.onCreate(this);
        adapter = rvMsg.getAdapter();
        rvMsg.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                presenter.queryMessageList(currentPage);
                rvMsg.setLoadingMoreEnabled(true);
            }

            @Override
            public void onLoadMore() {
                currentPage++;
                presenter.queryMessageList(currentPage);
            }
        });
        rvMsg.setLoadingMoreEnabled(true);
        rvMsg.setPullRefreshEnabled(true);
        // Item decoration draws no divider line and only adds 15 dp spacing between cards.
        rvMsg.getItemDecoration().setNeedDraw(0);
        rvMsg.getItemDecoration().setItemOffsets(MeasureUtil.dip2px(15));
        rvMsg.getItemDecoration().setColor(getResources().getColor(R.color.widget_white));
        rvMsg.setLoadingMoreText(getString(R.string.widget_srl_footer_loading),"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 1;
        presenter.queryMessageList(1);
        rvMsg.setLoadingMoreEnabled(true);
    }

    @Override
    protected void initData() {
        presenter = new MobileTransferMessagePresenter(this);
    }


    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/home/notification");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/home/notification/title").foreach(s -> titleBack.setTitle(s));
            staticUIElement.elementOfKey("/sdk/home/notification/no_record").foreach(s -> noRecord.setText(s));
        });
    }

    @Override
    public void startLoading() {
        // At most one dialog exists at a time. Further calls while one is showing do nothing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.showDialog();
        }
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            // The field is cleared so that the next `startLoading` creates a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void showBizError(ModelError modelError) {
        // A failed first page switches to the empty-state view. A failed later page undoes the
        // optimistic page increment so the next load-more retries that same page.
        if (currentPage == 1) {
            llNoRecord.setVisibility(android.view.View.VISIBLE);
            rvMsg.setVisibility(android.view.View.GONE);
            rvMsg.refreshComplete();
        } else {
            currentPage--;
            rvMsg.loadMoreComplete();
        }
        // The trace code, or an empty string if there is none, is shown in brackets after the
        // message.
        Toast.makeText(this, modelError.message + "[" + modelError.traceCode.getOrElse(() -> "") + "]", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageList(MessageList messageList) {
        if (messageList != null && messageList.messages != null) {
            rvMsg.setVisibility(android.view.View.VISIBLE);
            llNoRecord.setVisibility(android.view.View.GONE);
            if (currentPage == 1) {
                // Page 1 replaces the list, which covers both refresh and resume. Later pages
                // append.
                adapter.clearData();
            }
            adapter.addAll(messageList.messages, MessageCardHolder.class, (code, position, item, items) -> {
                // Each item's click payload is treated as a URL string and handed to `CapCtrl` for
                // processing.
                String orderUrl = (String) item;
                CapCtrl.processData(orderUrl);
            });

            // Stops paging once the loaded items reach the server's total `count`. For example,
            // with a count of 25 and 10 per page, pages 1 and 2 give 20 and paging continues, and
            // page 3 gives 25 and load-more is disabled.
            if (adapter.getItemCount() >= messageList.count) {
                rvMsg.loadFinish(false);
                rvMsg.setLoadingMoreEnabled(false);
            } else {
                if (currentPage == 1) {
                    rvMsg.refreshComplete();
                } else {
                    rvMsg.loadMoreComplete();
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null message list on page 1 shows the empty state. On a later page it is handled
            // like a failed page: the index steps back and no toast is shown.
            if (currentPage == 1) {
                llNoRecord.setVisibility(android.view.View.VISIBLE);
                rvMsg.setVisibility(android.view.View.GONE);
            } else {
                currentPage--;
                rvMsg.loadMoreComplete();
            }
        }
    }
}

/*
 * Shows a paged list of messages from the message API, with pull-to-refresh and load-more.
 * initView wires the recycler's loading listener, initData asks for page 1, and each request runs
 * on an IO thread behind a loading dialog. On an error, the response callback restores the paging
 * state. On success it hands the response to onMessageList, which fills the adapter with card or
 * rich items and decides whether more pages may exist. The field pageNum is shared by the
 * listener, the error handler and onMessageList: it is raised before a load-more request and
 * lowered again if that request fails.
 */
package com.evdatro.android.module.cms.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.PageData;
import com.evdatro.android.hundun.dto.message.Message;
import com.evdatro.android.hundun.dto.message.MessageResponse;
import com.evdatro.android.module.cms.view.holder.CardMessageHolder;
import com.evdatro.android.module.cms.view.holder.RichMessageHolder;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerAdapter;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.android.widget.xrecycler.XRecyclerView;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class MessageCenterActivity extends BaseActivity {

    private PaybyRecyclerView rvMsg;
    /**
     * One-based number of the last page requested; onMessageList reads it to tell a first page
     * from a later one.
     */
    private int pageNum = 1;
    private static final int PAGE_SIZE = 20;
    private PaybyRecyclerAdapter adapter;
    private TextView noRecord;
    private LinearLayout llNoRecord;
    private GBaseTitle titleBack;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBack = findViewById(R.id.title_back);
        rvMsg = findViewById(R.id.rv_msg);
        llNoRecord = findViewById(R.id.ll_empty);
        noRecord = findViewById(R.id.no_record);
        adapter = rvMsg.getAdapter();

        rvMsg.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                queryMessageList(pageNum, PAGE_SIZE);
                // A last page turns load-more off, so a refresh has to turn it back on.
                rvMsg.setLoadingMoreEnabled(true);
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                queryMessageList(pageNum, PAGE_SIZE);
            }
        });
        rvMsg.setLoadingMoreEnabled(true);
        rvMsg.setPullRefreshEnabled(true);
        rvMsg.getItemDecoration().setNeedDraw(0);
        // Gap between items, 8 dp converted to pixels; the decoration colour is transparent, so
        // only the spacing shows.
        rvMsg.getItemDecoration().setItemOffsets(MeasureUtil.dip2px(8));
        rvMsg.getItemDecoration().setColor(getResources().getColor(R.color.widget_transparent));
        rvMsg.setLoadingMoreText(this.getString(R.string.widget_srl_footer_loading), "");
        titleBack.setTitle(StringResource.getStringByKey("message_center_title", R.string.message_center_title));
        noRecord.setText(StringResource.getStringByKey("message_center_empty", R.string.message_center_empty));
    }

    /**
     * Inside the callbacks, pageNum is this parameter, fixed for this request, not the field.
     */
    private void queryMessageList(int pageNum, int pageSize) {
        LoadingDialog.showLoading(MessageCenterActivity.this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<MessageResponse>>() {
            @Override
            public ApiResult<MessageResponse> doInBackground() throws Throwable {
                PageData pageData = new PageData();
                pageData.pageSize = pageSize;
                pageData.pageNum = pageNum;
                return HundunSDK.messageApi.queryMessageList(pageData);
            }

            @Override
            public void onSuccess(ApiResult<MessageResponse> result) {
                // The dialog is closed before the result is checked, so both outcomes dismiss it.
                LoadingDialog.finishLoading();
                result.onError(error -> {
                    if (pageNum == 1) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvMsg.setVisibility(View.GONE);
                        rvMsg.refreshComplete();
                    } else {
                        // The field is lowered so the next load-more asks for the same page again;
                        // if page 3 fails, pageNum goes back to 2 and the next scroll requests 3.
                        MessageCenterActivity.this.pageNum--;
                        rvMsg.loadMoreComplete();
                    }
                    ToastUtils.showShort(error.show());
                });
                result.onSuccess(messageList -> onMessageList(messageList));
            }
        });
    }

    @Override
    protected void initData() {
        queryMessageList(pageNum, PAGE_SIZE);
    }

    public void onMessageList(MessageResponse messageList) {
        // A null or empty response on page 1 shows the empty view, while on a later page it means
        // the end of the list.
        if (messageList == null || messageList.messages == null || messageList.messages.size() <= 0) {
            if (pageNum == 1) {
                llNoRecord.setVisibility(View.VISIBLE);
                rvMsg.setVisibility(View.GONE);
            } else {
                rvMsg.loadFinish(false);
                // 不能再加载更多的标志位
                rvMsg.setLoadingMoreEnabled(false);
            }
        } else {
            rvMsg.setVisibility(View.VISIBLE);
            if (pageNum == 1) {
                // Only a first page (start or refresh) replaces the list; later pages append.
                adapter.clearData();
            }
            // The count taken just before an add is the adapter position of the added item. For
            // example, with 20 shown, a card added after three more items is position 23.
            for (int i = 0; i < messageList.messages.size(); i++) {
                Message message = messageList.messages.get(i);
                // Template types other than card and rich are not added to the list.
                if (message.templateType.equalsIgnoreCase("card")) {
                    // A card at index 0 of this page leaves the decoration untouched; any later
                    // card marks its own position with setNeedNotDraw.
                    if (i != 0) {
                        rvMsg.getItemDecoration().setNeedNotDraw(adapter.getItemCount());
                    }
                    // On a click, the holder's payload is cast to a String and passed to
                    // CapCtrl.processData.
                    adapter.add(message.cardMsg, CardMessageHolder.class, (code, p, objs, extras) -> {
                        String data = (String) objs;
                        CapCtrl.processData(data);
                    });
                } else if (message.templateType.equalsIgnoreCase("rich")) {
                    // The creation time lives on the outer message, so it is copied into the rich
                    // payload that RichMessageHolder receives.
                    message.richMsg.gmtCreate = message.gmtCreate;
                    adapter.add(message.richMsg, RichMessageHolder.class, (code, p, objs, extras) -> {
                        String data = (String) objs;
                        CapCtrl.processData(data);
                    });
                }
            }
            // count is the total on the server, so reaching it ends paging; with count 45 and 20
            // per page, the third page brings the adapter to 45 and load-more is turned off.
            if (messageList.count <= adapter.getItemCount()) {
                rvMsg.loadFinish(false);
                // 不能再加载更多的标志位
                rvMsg.setLoadingMoreEnabled(false);
            } else {
                if (pageNum == 1) {
                    rvMsg.refreshComplete();
                } else {
                    rvMsg.loadMoreComplete();
                }
            }
            // One full refresh after every item of the page has been added.
            adapter.notifyDataSetChanged();
        }
    }
}

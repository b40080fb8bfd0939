/*
 * Shows a list of sent-history entries in a RecyclerView inside a pull-to-refresh layout, fed by
 * TcgSendHistoryVM. initData sets up the list and the refresh listeners, asks the view model to
 * refresh, then observes its receiveModel. Each state change closes the active indicator and may
 * show an error toast, and each data change either replaces or appends the list. The shared flag
 * refreshOrLoadMore records which kind of request is in flight. Tapping a row opens
 * TipsCashGiftShowActivity, and a successful activity result triggers a new refresh.
 */
package com.evdatro.android.tipscashgift.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.evdatro.android.base.BaseFragment
import com.evdatro.android.hundun.HundunError
import com.evdatro.android.hundun.dto.tipscashgift.SendHistoryInfo
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.tipscashgift.view.adapter.SendHistoryAdapter
import com.evdatro.android.tipscashgift.view.vm.TcgSendHistoryVM
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter
import com.evdatro.android.widget.refresh.api.RefreshLayout
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener
import com.evdatro.android.widget.refresh.listener.OnRefreshListener
import com.evdatro.lego.android.base.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_tips_cash_gift_history.*

class TipsCashGiftSendFragment : BaseFragment() {
    // Created lazily on first use and scoped to this fragment through ViewModelProvider(this).
    private val viewModel by lazy {
        ViewModelProvider(this).get(TcgSendHistoryVM::class.java)
    }
    var adapter: SendHistoryAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tips_cash_gift_history
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        StringResource.setText(emptyTitle, "empty_list_no_records")
    }

    override fun initData() {
        initRecyclerView()
        initRefreshView()
        refreshLayout.autoRefresh()
        viewModel.refresh()
        initObserver()
    }

    fun initObserver() {
        // Every state emission first closes whichever indicator refreshOrLoadMore points at. Only
        // an Error whose error is a HundunError shows a toast, and all other states do nothing
        // more.
        viewModel.receiveModel.state.observe(this, Observer {
            finishRefresh()
            when (it) {
                StateLiveData.State.Error -> {
                    if (viewModel.receiveModel.error is HundunError) {
                        val error = viewModel.receiveModel.error as HundunError
                        ToastUtils.showLong(error.show())
                    }
                }
                else -> {
                }
            }
        })
        viewModel.receiveModel.observe(this, Observer {
            // A null or empty histories list counts as "no data" and goes to noLoadData.
            if (it.histories.isNullOrEmpty()) {
                noLoadData()
            } else {
                loadData(it.histories)
            }
        })
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler.layoutManager = layoutManager
        adapter = SendHistoryAdapter(context, ArrayList())
        adapter?.setOnItemClickListner(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                activity?.let {
                    // Looks up the tapped position in the adapter's current data and does nothing
                    // if the adapter or the entry is null.
                    adapter?.dataArray?.get(position)?.let {
                        TipsCashGiftShowActivity.start(activity as Activity, it.orderNo)
                    }
                }
            }

        })
        recycler.adapter = adapter
    }

    private fun initRefreshView() {
        // Load-more stays off until loadData receives a page, so the first load can only be a
        // refresh.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The flag is set before the request so that the observers append the results and
                // close the load-more indicator rather than the refresh one.
                refreshOrLoadMore = false
                viewModel.loadMore()
            }
        })
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshOrLoadMore = true
                viewModel.refresh()
            }
        })

    }

    private fun finishRefresh() {
        if (refreshOrLoadMore) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    // True means refresh, so results replace the list and no data shows the empty view. False
    // means load-more, so results are appended and no data stops paging. It starts true so the
    // first load replaces the list.
    var refreshOrLoadMore = true

    fun loadData(list: List<SendHistoryInfo>) {
        if (refreshOrLoadMore) {
            empty.visibility = View.GONE
            // A refresh swaps in the whole new list.
            adapter?.dataArray = list
            refreshLayout.setEnableLoadMore(true)
        } else {
            empty.visibility = View.GONE
            // A load-more appends to the existing array and redraws the list.
            adapter!!.dataArray.addAll(list)
            adapter?.notifyDataSetChanged()
        }
        // A page with fewer than 10 items is treated as the last one. For example, 7 items turn
        // load-more off, while 10 or more leave it on.
        if (list.size < 10) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.setEnableLoadMore(true)
        }
    }

    fun noLoadData() {
        if (refreshOrLoadMore) {
            // The empty view appears only after a refresh. After a load-more, the list already
            // shown is kept and paging stops.
            empty.visibility = View.VISIBLE
        } else {
            refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK. For any request code, it resets to refresh mode and reloads.
        if (-1 == resultCode) {
            refreshOrLoadMore = true
            viewModel.refresh()
            refreshLayout.autoRefresh()
        }
    }
}

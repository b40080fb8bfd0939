/*
 * Lists received tips cash gifts in a vertical RecyclerView with pull-to-refresh and load-more,
 * fed by TcgReceiveHistoryVM. The refresh and load-more listeners set refreshOrLoadMore and then
 * call the view model. The observers registered in initObserver read that flag to choose which
 * indicator to stop, whether to replace or append rows, and what an empty page means. A RESULT_OK
 * activity result starts a refresh again.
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
import com.evdatro.android.hundun.dto.tipscashgift.ReceiveHistoryInfo
import com.evdatro.android.ktx.mvvm.StateLiveData
import com.evdatro.android.pagedyn.StringResource
import com.evdatro.android.tipscashgift.view.adapter.ReceiveHistoryAdapter
import com.evdatro.android.tipscashgift.view.vm.TcgReceiveHistoryVM
import com.evdatro.android.widget.refresh.api.RefreshLayout
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener
import com.evdatro.android.widget.refresh.listener.OnRefreshListener
import com.evdatro.lego.android.base.utils.ToastUtils

import kotlinx.android.synthetic.main.fragment_tips_cash_gift_history.*

open class TipsCashGiftReceiveListFragment : BaseFragment() {
    // Created lazily on first use and scoped to this fragment through ViewModelProvider.
    private val viewModel: TcgReceiveHistoryVM by lazy {
        ViewModelProvider(this)[TcgReceiveHistoryVM::class.java]
    }

    // Created in initRecyclerView with an empty list. On load-more, loadData appends straight to
    // its backing array.
    var adapter: ReceiveHistoryAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tips_cash_gift_history
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        StringResource.setText(emptyTitle, "empty_list_no_records")
    }

    // True while the latest request is a refresh and false for a load-more. It is read by
    // finishRefresh, loadData and noLoadData, so it must be set before each request.
    var refreshOrLoadMore = true

    override fun initData() {
        initRecyclerView()
        initRefreshView()
        // Shows the refresh indicator for the first load; the viewModel.refresh call below
        // requests the data.
        refreshLayout.autoRefresh()
        viewModel.refresh()
        // The observers are registered after the first refresh is requested. LiveData delivers its
        // latest value to an observer once it is active, so a result that arrives earlier is still
        // received.
        initObserver()
    }

    fun initObserver() {
        // Every state change stops the indicator that matches the current flag. Only an Error
        // state whose error is a HundunError shows a toast.
        viewModel.receiveModel.state.observe(this, Observer { state ->
            finishRefresh()
            state?.let {
                when (it) {
                    StateLiveData.State.Error -> {
                        if (viewModel.receiveModel.error is HundunError) {
                            ToastUtils.showLong((viewModel.receiveModel.error as HundunError?)?.show())
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        // A null or empty histories list goes to noLoadData; any other list goes to loadData.
        viewModel.receiveModel.observe(this, Observer { r ->
            if (r.histories == null || r.histories.isEmpty()) {
                noLoadData()
            } else
                loadData(r.histories)
        })
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recycler.layoutManager = layoutManager
        adapter = ReceiveHistoryAdapter(context, ArrayList())
        adapter!!.setOnItemClickListner { view, position -> }
        recycler.adapter = adapter
    }

    private fun initRefreshView() {
        // Load-more starts enabled. loadData and noLoadData turn it off when a page signals that
        // no more data follows.
        refreshLayout.setEnableLoadMore(true) //加载更多
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The flag is cleared before loadMore, so the page that comes back is appended
                // instead of replacing the list.
                refreshOrLoadMore = false
                viewModel.loadMore()
            }
        })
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
        } else refreshLayout.finishLoadMore()
    }

    fun loadData(list: List<ReceiveHistoryInfo>) {
        if (refreshOrLoadMore) {
            empty.visibility = View.GONE
            // A refresh replaces the adapter data. A load-more appends to the existing array and
            // redraws the whole list.
            adapter?.setDataArray(list)
        } else {
            empty.visibility = View.GONE
            adapter!!.getDataArray().addAll(list)
            adapter?.notifyDataSetChanged()
        }
        // A page of 10 or fewer items turns load-more off. For example, a page of 10 rows disables
        // it and a page of 11 keeps it on.
        if (list.size <= 10) refreshLayout.setEnableLoadMore(false) else refreshLayout.setEnableLoadMore(true)
    }

    fun noLoadData() {
        if (refreshOrLoadMore) {
            // An empty refresh only shows the empty view. An empty load-more page instead disables
            // further load-more and leaves the current rows as they are.
            empty.visibility = View.VISIBLE
        } else {
            refreshLayout.setEnableLoadMore(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK reloads the list, as a refresh with the refresh indicator shown.
        if (resultCode == Activity.RESULT_OK) {
            refreshOrLoadMore = true
            viewModel.refresh()
            refreshLayout.autoRefresh()
        }
    }
}

/*
 * Lists nearby stores one page at a time, filtered by type and optionally by name. initData builds
 * a single NearbyStoresRequest that every later query reuses and changes in place. Search, type
 * selection and load-more each set the request fields and the isRefresh flag before calling
 * NearbyStorePresenter.queryNearbyStore. queryStoreSuccess then uses isRefresh to decide whether
 * to replace or append results and whether more pages may be loaded. PageDynDelegate drives
 * updateUIElements, which swaps titles, labels and dialog texts for dynamic strings keyed under
 * this page's id.
 */
package com.evdatro.android.eatm.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.eatm.domain.entity.NearbyStoresBean;
import com.evdatro.android.eatm.domain.entity.request.NearbyStoresRequest;
import com.evdatro.android.eatm.domain.entity.request.PageParam;
import com.evdatro.android.eatm.presenter.NearbyStorePresenter;
import com.evdatro.android.eatm.view.adapter.NearbyStoresAdapter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.refresh.SmartRefreshLayout;
import com.evdatro.android.widget.refresh.api.RefreshLayout;
import com.evdatro.android.widget.refresh.listener.OnLoadMoreListener;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.TextViewDrawable;

import java.util.ArrayList;
import java.util.List;

public class NearbyStoresActivity extends BaseActivity implements PageDyn, NearbyStorePresenter.View, View.OnClickListener {
    private PaybyIconfontTextView ivBack;
    private PaybyIconfontTextView ivSearch;
    private RelativeLayout rlTitle;
    private TextView nearbyStoresTitleText;
    private TextViewDrawable nearbyStoresTitleType;
    private RelativeLayout rlSearch;
    private EditText nearbyStoresTitleEdit;
    private PaybyIconfontTextView nearbyStoresTitleEditClear;
    private SmartRefreshLayout nearbyStoresRefresh;
    private LinearLayout llEmpty;
    private RecyclerView nearbyStoresRecyclerview;
    private TextView noRecord;

    NearbyStorePresenter nearbyStorePresenter;
    NearbyStoresAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing or filling it and then calling
     * notifyDataSetChanged updates the view.
     */
    List<NearbyStoresBean.ItemsBean> mList;
    /**
     * The single request is reused for every query. name, type and pageParam.number hold the
     * current filter and page between calls.
     */
    NearbyStoresRequest mRequest;
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * When true, the next successful response replaces the list (first load, search, type change).
     * When false, it appends a loaded page. It is set just before each query.
     */
    private boolean isRefresh;

    @Override
    public void onClick(View v) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        // The dialog gets the current label fields, which updateUIElements may already have
        // replaced with dynamic text.
        if (v.getId() == R.id.nearby_stores_title_type) {
            showNearbyStoresType(typeAll, typeCashIn, typeCashOut, typeCancel);
        } else if (v.getId() == R.id.iv_search) {
            // The search icon toggles: the first tap opens the search bar, and a tap while it is
            // visible runs the search.
            if (rlSearch.getVisibility() == View.VISIBLE) {
                clickSearch();
            } else {
                showSearch(true);
            }
        } else if (v.getId() == R.id.iv_back) {
            // Back leaves the screen only from the title bar. In search mode it just returns to
            // the title bar.
            if (rlTitle.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                showSearch(false);
            }
        } else if (v.getId() == R.id.nearby_stores_title_edit_clear) {
            // Clearing only empties the text field; it sends no new query.
            nearbyStoresTitleEdit.setText("");
        }
    }

    private void clickSearch() {
        // The typed name, which may be empty, becomes the filter. The page goes back to 0 and
        // isRefresh is set, so the response replaces the list rather than appending to it.
        mRequest.name = nearbyStoresTitleEdit.getText().toString();
        mRequest.pageParam.number = 0;
        isRefresh = true;
        nearbyStorePresenter.queryNearbyStore(mRequest);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Swaps the title bar and the search bar. Focus is requested before showSoftInput so the
     * keyboard opens for the search field.
     */
    private void showSearch(boolean isSearch) {
        if (isSearch) {
            rlTitle.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
            nearbyStoresTitleEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(nearbyStoresTitleEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh container and the empty layout are always shown one at a time, never both.
     */
    private void showEmpty(boolean isEmpty) {
        if (isEmpty) {
            nearbyStoresRefresh.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            nearbyStoresRefresh.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every successful query. Because the name is already stored in mRequest, clearing
     * the field does not drop the filter for later load-more pages.
     */
    private void searchComplete() {
        nearbyStoresTitleEdit.setText("");
        showSearch(false);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_nearby_stores;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        ivSearch = findViewById(R.id.iv_search);
        rlTitle = findViewById(R.id.rl_title);
        nearbyStoresTitleText = findViewById(R.id.nearby_stores_title_text);
        nearbyStoresTitleType = findViewById(R.id.nearby_stores_title_type);
        rlSearch = findViewById(R.id.rl_search);
        nearbyStoresTitleEdit = findViewById(R.id.nearby_stores_title_edit);
        nearbyStoresTitleEditClear = findViewById(R.id.nearby_stores_title_edit_clear);
        nearbyStoresRefresh = findViewById(R.id.nearby_stores_refresh);
        llEmpty = findViewById(R.id.nearby_stores_empty);
        nearbyStoresRecyclerview = findViewById(R.id.nearby_stores_recyclerview);
        noRecord = findViewById(R.id.no_record);

        nearbyStorePresenter = new NearbyStorePresenter(this);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        nearbyStoresTitleEditClear.setOnClickListener(this);
        nearbyStoresTitleType.setOnClickListener(this);

        // These resource strings are the initial type labels. updateUIElements may overwrite them
        // with dynamic text.
        typeAll = getString(R.string.e_atm_nearby_type_all);
        typeCashIn = getString(R.string.e_atm_cash_in_title);
        typeCashOut = getString(R.string.e_atm_cash_out_title);
        typeCancel = getString(R.string.widget_cancel);
    }

    @Override
    protected void initData() {
        // If updateUIElements runs before the adapter below exists, its mAdapter null check skips
        // the adapter labels and tel.
        pageDynDelegate.onCreate(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        nearbyStoresRecyclerview.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        mAdapter = new NearbyStoresAdapter(this);
        mAdapter.setData(mList);
        nearbyStoresRecyclerview.setAdapter(mAdapter);

        mRequest = new NearbyStoresRequest();
        PageParam pageParam = new PageParam();
        mRequest.pageParam = pageParam;
        // Every session starts with the ALL filter until the user picks another type in the
        // dialog.
        mRequest.type = Constant.NEARBY_STORE_TYPE_ALL;

        // Pull-to-refresh is off, so only load-more pages in. A fresh first page comes only from
        // search or a type change.
        nearbyStoresRefresh.setEnableRefresh(false);
        nearbyStoresRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is incremented before the query, and isRefresh is false, so the
                // result is appended. For example, after page 0 the first load-more asks for page
                // 1.
                mRequest.pageParam.number++;
                isRefresh = false;
                nearbyStorePresenter.queryNearbyStore(mRequest);
            }
        });

        // The first query replaces the empty list, using the ALL type set above.
        isRefresh = true;
        nearbyStorePresenter.queryNearbyStore(mRequest);
    }

    /**
     * Changing the type restarts paging at 0 and replaces the list. Any name filter already in
     * mRequest stays in effect.
     */
    private void selectNearbyStoresType(String typeName, String type) {
        nearbyStoresTitleType.setText(typeName);
        mRequest.type = type;
        mRequest.pageParam.number = 0;
        isRefresh = true;
        nearbyStorePresenter.queryNearbyStore(mRequest);
    }

    /**
     * These start empty, are filled from resources in initView, and may be replaced in
     * updateUIElements. The dialog always reads their current values.
     */
    String typeAll = "";
    String typeCashIn = "";
    String typeCashOut = "";
    String typeCancel = "";

    /**
     * The parameters shadow the fields of the same names. The only shown caller passes those
     * fields.
     */
    private void showNearbyStoresType(String typeAll, String typeCashIn, String typeCashOut, String typeCancel) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.nearby_store_type, null, false);

        TextView nearbyStoresTypeAll = contentView.findViewById(R.id.nearby_stores_type_all);
        TextView nearbyStoresTypeCashIn = contentView.findViewById(R.id.nearby_stores_type_cash_in);
        TextView nearbyStoresTypeCashOut = contentView.findViewById(R.id.nearby_stores_type_cash_out);
        TextView nearbyStoresTypeCancel = contentView.findViewById(R.id.nearby_stores_type_cancel);
        nearbyStoresTypeCancel.setText(typeCancel);
        nearbyStoresTypeAll.setText(typeAll);
        nearbyStoresTypeCashIn.setText(typeCashIn);
        nearbyStoresTypeCashOut.setText(typeCashOut);

        ViewHolder viewHolder = new ViewHolder(contentView);

        // Every click the dialog reports dismisses it. Only the three type rows start a new query;
        // cancel just closes the dialog.
        DialogPlus.newDialog(this)
                .setContentHolder(viewHolder)
                .setShowTitle(false)
                .setOnClickListener((dialog, v) -> {
                    if (v.getId() == R.id.nearby_stores_type_all) {
                        selectNearbyStoresType(typeAll, Constant.NEARBY_STORE_TYPE_ALL);
                    } else if (v.getId() == R.id.nearby_stores_type_cash_in) {
                        selectNearbyStoresType(typeCashIn, Constant.NEARBY_STORE_TYPE_CASHIN);
                    } else if (v.getId() == R.id.nearby_stores_type_cash_out) {
                        selectNearbyStoresType(typeCashOut, Constant.NEARBY_STORE_TYPE_CASHOUT);
                    }
                    dialog.dismiss();
                })
                .create()
                .show(true);
    }


    @Override
    public void queryStoreSuccess(NearbyStoresBean nearbyStoresBean) {
        // searchComplete runs for load-more responses too, so the search bar closes after any
        // successful query.
        searchComplete();
        // On a refresh, the old items are dropped first. An empty first page shows the empty
        // layout and returns before the load-more settings and finishLoadMore below.
        if (isRefresh) {
            mList.clear();
            if (nearbyStoresBean.items.size() == 0) {
                showEmpty(true);
                return;
            } else {
                showEmpty(false);
                // Load-more is switched back on after a non-empty first page. The checks below may
                // turn it off again.
                nearbyStoresRefresh.setEnableLoadMore(true);
            }
        }
        showEmpty(false);
        // Fewer than 10 items counts as the last page. Load-more also stops when the current page
        // number is the last index, e.g. totalPages 3 with number 2.
        if (nearbyStoresBean.items.size() < 10) {
            nearbyStoresRefresh.setEnableLoadMore(false);
        } else if (nearbyStoresBean.totalPages == mRequest.pageParam.number + 1) {
            nearbyStoresRefresh.setEnableLoadMore(false);
        } else {
            nearbyStoresRefresh.setEnableLoadMore(true);
        }
        // The items are appended to the just-cleared list on a refresh, or onto the earlier pages
        // on load-more.
        mList.addAll(nearbyStoresBean.items);
        mAdapter.notifyDataSetChanged();
        // This ends the load-more indicator on every path that reaches here, including first
        // loads.
        nearbyStoresRefresh.finishLoadMore();
    }

    /**
     * Default phone label format, with %s as the slot for the number. updateUIElements may replace
     * it with the dynamic nearby_tel text.
     */
    private String tel = "TEL: %s";

    @Override
    public PageID pageId() {
        // Every element key read in updateUIElements starts with this page id path.
        return PageID.with("/sdk/E-ATM/nearbyStores");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result changes the UI. On failure, the resource texts set earlier stay
        // in place.
        result.rightValue().foreach(element -> {
            // elementOfKey yields a value only for keys present, so missing keys leave the current
            // text unchanged.
            element.elementOfKey("/sdk/E-ATM/nearbyStores/title_nearby_stores")
                    .foreach(s -> nearbyStoresTitleText.setText(s));

            element.elementOfKey("/sdk/E-ATM/nearbyStores/pxr_sdk_no_record")
                    .foreach(s -> noRecord.setText(s));

            element.elementOfKey("/sdk/E-ATM/nearbyStores/nearby_type_all")
                    .foreach(s -> nearbyStoresTitleType.setText(s));

            // The adapter labels and tel are updated only once the adapter exists.
            if (mAdapter != null) {
                mAdapter.updateMaxMoney(pageDynDelegate.getStringByKey("/sdk/E-ATM/nearbyStores/pxr_sdk_nearby_max_money", mContext.getString(R.string.e_atm_nearby_max_money)));
                mAdapter.updateCashIn(pageDynDelegate.getStringByKey("/sdk/E-ATM/nearbyStores/nearby_type_cash_in", getString(R.string.e_atm_cash_in_title)));
                mAdapter.updateCashOut(pageDynDelegate.getStringByKey("/sdk/E-ATM/nearbyStores/nearby_type_cash_out", getString(R.string.e_atm_cash_out_title)));
                tel = pageDynDelegate.getStringByKey("/sdk/E-ATM/nearbyStores/nearby_tel");
            }

            // The type labels are refreshed here so the next type dialog shows the dynamic text,
            // falling back to the bundled resources.
            typeAll = pageDynDelegate.getStringByKey("/sdk/E-ATM/nearbyStores/nearby_type_all", getString(R.string.e_atm_nearby_type_all));
            typeCashIn = pageDynDelegate.getStringByKey("/sdk/E-ATM/nearbyStores/nearby_type_cash_in", getString(R.string.e_atm_cash_in_title));
            typeCashOut = pageDynDelegate.getStringByKey("/sdk/E-ATM/nearbyStores/nearby_type_cash_out", getString(R.string.e_atm_cash_out_title));
            typeCancel = pageDynDelegate.getStringByKey("/sdk/E-ATM/nearbyStores/nearby_type_cancel", getString(R.string.widget_cancel));
        });
    }

    /**
     * No loading state is shown while dynamic elements load, and nothing happens when loading
     * finishes.
     */
    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }
}

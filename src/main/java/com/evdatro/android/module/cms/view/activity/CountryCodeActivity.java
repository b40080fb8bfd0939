/*
 * Lets the user pick a country area code from a server list, narrowed as they type, and returns
 * the choice to the calling screen. initData reads the "scenes" extra, attaches the search watcher
 * and starts an unfiltered query. Each query runs on an IO thread and is numbered through
 * mQuerySeq, so a reply that arrives after a newer query has started is dropped. The search icon
 * switches between a label and an edit field, keeping its mode in the view's tag. Tapping a row
 * copies that entry into a CountryCodeData and finishes with CmsModel.COUNTRY_CODE_RESULT.
 */
package com.evdatro.android.module.cms.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.cms.CmsCountryInformation;
import com.evdatro.android.hundun.dto.cms.CmsCountryInformationInfo;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.StatusbarUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeActivity extends BaseActivity {

    private RelativeLayout mLayoutBack;
    private EditText mSearch;
    private RecyclerView mRecycler;
    MyAdapter adapter;
    private TextView mTvSearch;
    private PaybyIconfontTextView mSearchIcon;
    private LinearLayout mTitleRoot;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_phone_country_code_choose;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleRoot = findViewById(R.id.title_root);
        // Top padding equal to the status bar height keeps the title below the status bar.
        mTitleRoot.setPadding(0, StatusbarUtils.getInstance().statusBarHeight(this), 0, 0);
        mLayoutBack = findViewById(R.id.layout_back);
        mSearch = findViewById(R.id.search);
        mTvSearch = findViewById(R.id.tv_search);
        mSearchIcon = findViewById(R.id.search_icon);
        mRecycler = findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mLayoutBack.setOnClickListener(v -> finish());
        mSearchIcon.setOnClickListener(v -> {
            // Only the tag "search" opens the input; any other tag, null included, takes the
            // branch that returns to label mode.
            if (TextUtils.equals((CharSequence) v.getTag(), "search")) {
                v.setTag("input");
                mTvSearch.setVisibility(View.GONE);
                mSearch.setVisibility(View.VISIBLE);
                // setText fires the text watcher added in initData, so opening or closing search
                // re-queries with an empty string.
                mSearch.setText("");
                mSearch.requestFocus();
                mSearchIcon.setText(R.string.payby_iconf_close);
                KeyboardUtils.showSoftInput();
            } else {
                mSearchIcon.setText(R.string.payby_iconf_search);
                v.setTag("search");
                mTvSearch.setVisibility(View.VISIBLE);
                mSearch.setVisibility(View.GONE);
                mSearch.setText("");
                mSearch.clearFocus();
                KeyboardUtils.hideSoftInput(this);
            }
        });
        StringResource.setHint(mSearch, "search_text");
        StringResource.setText(mTvSearch, "PXRP_Address_AddNewCountryName");
    }


    @Override
    protected void initData() {
        // Read before the first query, because doInBackground reads this field for every request.
        scenes = getIntent().getStringExtra("scenes");
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Every change to the text starts a new query; the sequence check in query keeps
                // only the latest reply.
                query(s.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        adapter = new MyAdapter(this, new ArrayList<>());
        // The position indexes whatever data array the adapter currently holds, so after a
        // filtered reply it points into the filtered list.
        adapter.setOnItemClickListner((view, position) -> chooseCode(adapter.getDataArray().get(position)));
        mRecycler.setAdapter(adapter);

        // The dialog is shown only for this first load, though every reply calls finishLoading.
        LoadingDialog.showLoading(CountryCodeActivity.this, null, true);
        query(null);
    }

    public String scenes;
    private int mQuerySeq;

    private void query(String search) {
        // The number is taken on the calling thread before the task starts; with the initial query
        // as 1, typing "a" then "ab" gives 2 and 3, and if the reply for 2 arrives last it is
        // ignored because mQuerySeq is then 3.
        final int seq = ++mQuerySeq;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<CmsCountryInformation>>() {
            @Override
            public ApiResult<CmsCountryInformation> doInBackground() throws Throwable {
                return HundunSDK.cmsApi.getAllCmsCountryAreaCode(scenes, search);
            }

            @Override
            public void onSuccess(ApiResult<CmsCountryInformation> result) {
                LoadingDialog.finishLoading();
                // A superseded reply is dropped whether it succeeded or failed, so it shows no
                // list and no error toast.
                if (seq != mQuerySeq) {
                    return;
                }
                result.onSuccess(data -> showCountryCode(data.list));
                result.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    /**
     * Each row shows the country's full name and its area code.
     */
    private static class MyAdapter extends BaseRvAdapter<CmsCountryInformationInfo> {

        public MyAdapter(final Context context, final List<CmsCountryInformationInfo> dataArray) {
            super(context, dataArray, R.layout.item_phone_country_code);
        }

        @Override
        protected void bindData(final BaseViewHolder viewHolder, final CmsCountryInformationInfo s, final int position) {
            TextView nameView = ((TextView) viewHolder.getView(R.id.country_name));
            TextView coderView = ((TextView) viewHolder.getView(R.id.country_code));
            nameView.setText(s.countryFullName);
            coderView.setText(s.areaCode);
        }
    }

    public void showCountryCode(List<CmsCountryInformationInfo> countryCodeData) {
        // The whole list is swapped for the reply's list, not merged with it.
        adapter.setDataArray(countryCodeData);
    }


    /**
     * Copies the chosen entry field by field into the result object placed under
     * "COUNTRY_CODE_RESULT_DATA".
     */
    private void chooseCode(CmsCountryInformationInfo countryInformationInfo) {
        Intent intent = new Intent();
        CountryCodeData countryCodeData = new CountryCodeData();
        countryCodeData.areaCode = countryInformationInfo.areaCode;
        countryCodeData.icon = countryInformationInfo.icon;
        countryCodeData.englishName = countryInformationInfo.englishName;
        countryCodeData.countrySimpleName = countryInformationInfo.countrySimpleName;
        countryCodeData.countryFullName = countryInformationInfo.countryFullName;
        countryCodeData.countryCode = countryInformationInfo.countryCode;
        intent.putExtra("COUNTRY_CODE_RESULT_DATA", countryCodeData);
        setResult(CmsModel.COUNTRY_CODE_RESULT, intent);
        finish();
    }
}

/*
 * Shows a searchable, letter-indexed list of countries and returns the tapped one to the calling
 * screen. initData builds the list from a JSON nationality list passed in the intent, or falls
 * back to the bundled asset list. initRecyclerView then copies it into allCountries and into a
 * working selectedCountries list that backs the adapter. Typing in the search box refilters
 * selectedCountries from allCountries, and touching the side bar scrolls to that letter. Both
 * listeners use adapter and layoutManager, which exist only after initRecyclerView has run. A tap
 * sends the country back as JSON under intent_country_select with RESULT_OK and finishes.
 */
package com.evdatro.android.kyc.view.country;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evdatro.android.kyc.domain.entity.resp.NationalityNamesResp;
import com.evdatro.android.kyc.view.R;
import com.ralrara.android.common.base.BaseActivity;
import com.ralrara.android.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PickActivity extends BaseActivity {
    private RecyclerView countryRv;
    private SideBar sideBar;
    private EditText etSearch;
    private TextView tvLetter;
    private CountryAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<Country> countryList;
    /**
     * Filtered subset currently shown; rebuilt on every search edit.
     */
    private ArrayList<Country> selectedCountries = new ArrayList<>();
    /**
     * Unfiltered master copy that every search starts from.
     */
    private ArrayList<Country> allCountries = new ArrayList<>();

    @Override
    protected int setResLayoutId() {
        return R.layout.kyc_activity_pick;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        countryRv = (RecyclerView) findViewById(R.id.rv_pick);
        sideBar = (SideBar) findViewById(R.id.side);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvLetter = (TextView) findViewById(R.id.tv_letter);
        initSearchEt();
        initSideView();
    }

    private void initSideView() {
        // Adds a "#" index to the side bar, passing the current index count as its position.
        sideBar.addIndex("#", sideBar.indexes.size());
        sideBar.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String s) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(s);
                // A result of -1 means the adapter has no entry for that letter, so the list stays
                // where it is. Otherwise, offset 0 puts that letter's entry at the top.
                int letterPosition = adapter.getLetterPosition(s);
                if (letterPosition != -1) {
                    layoutManager.scrollToPositionWithOffset(letterPosition, 0);
                }
            }

            @Override
            public void onReset() {
                tvLetter.setVisibility(View.GONE);
            }
        });
    }

    private void initSearchEt() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Case-insensitive substring match on the name: "an" keeps Japan and Andorra.
                // Empty text keeps every country, because every string contains the empty string.
                String searchText = editable.toString();
                selectedCountries.clear();
                for (Country countryEntity : allCountries) {
                    if (countryEntity.nationalityName.toLowerCase().contains(searchText.toLowerCase())) {
                        selectedCountries.add(countryEntity);
                    }
                }
                adapter.update(selectedCountries);
            }
        });
    }

    private void initRecyclerView() {
        allCountries.clear();
        // Copies are taken so that filtering never edits countryList, which may be the shared
        // static cache in Country.
        allCountries.addAll(countryList);
        selectedCountries.clear();
        selectedCountries.addAll(allCountries);
        adapter = new CountryAdapter(selectedCountries);
        countryRv.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        countryRv.setLayoutManager(layoutManager);
        countryRv.setAdapter(adapter);
        countryRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String nationalityListJson = intent.getStringExtra("intent_kyc_nationality");
        countryList = new ArrayList<>();
        // Three cases fall back to the asset list: no extra, a parsed bean whose nationalityNames
        // list is missing or empty, or JSON that Gson rejects.
        if(!TextUtils.isEmpty(nationalityListJson)) {
            try {
                Gson gson = new Gson();
                NationalityNamesResp bean = gson.fromJson(nationalityListJson, NationalityNamesResp.class);
                if (bean != null && bean.nationalityNames != null && bean.nationalityNames.size() > 0) {
                    for (NationalityNamesResp.NationalityNamesInnerBean innerBean : bean.nationalityNames) {
                        Country country = new Country(innerBean.internationalTelephoneCode, innerBean.nationalityName);
                        countryList.add(country);
                    }
                } else {
                    // With a null callback, asset read or parse errors are only printed, leaving
                    // an empty or partial list.
                    countryList =  Country.getAll(this, null);
                }
            }catch (JsonSyntaxException e){
                countryList =  Country.getAll(this, null);
            }
        }else {
            countryList =  Country.getAll(this, null);
        }
        initRecyclerView();
    }

    class CountryAdapter extends PyAdapter<RecyclerView.ViewHolder> {
        public CountryAdapter(List<? extends PyEntity> pylist) {
            super(pylist);
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.kyc_country_item_letter, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.kyc_item_country_large_padding, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, final PyEntity entity, int position) {
            // Both casts assume rows created by onCreateHolder and items from the Country list;
            // any other PyEntity type here would throw ClassCastException.
            VH vh = (VH) holder;
            final Country country = (Country) entity;
            vh.tvName.setText(country.nationalityName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent data = new Intent();
                    // The caller can rebuild the Country from this extra with Country.fromJson.
                    data.putExtra("intent_country_select", country.toJson());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity entity, int position) {
            LetterHolder realHolder = (LetterHolder) holder;
            // Section headers show their letter upper-cased, whatever case the entity holds.
            realHolder.textView.setText(entity.letter.toUpperCase());
        }
    }
}

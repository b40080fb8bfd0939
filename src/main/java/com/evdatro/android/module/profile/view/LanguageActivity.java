/*
 * Lets the user pick an app language from the set StringResource supports, and applies it when
 * Save is pressed. initData builds one row per supported language and marks the current language
 * using Env. It then wires row taps to the adapter's chooseIndex and the Save button's enabled
 * state. changeLang reads chooseIndex to update the request header, locale and string resources,
 * then closes the screen.
 */
package com.evdatro.android.module.profile.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.module.profile.view.utils.LanguageUtils;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.view.GBaseTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanguageActivity extends BaseActivity {

    LanguageAdapter adapter;

    private RecyclerView recycler;
    private GBaseTitle title;
    private Button save;
    /**
     * Row index of the language that was current when the screen opened, not a language code. It
     * stays 0 if no row matches.
     */
    private int oldLang;

    @Override
    protected int setResLayoutId() {
        return R.layout.language_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recycler = findViewById(R.id.recycler);
        save = findViewById(R.id.save);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        title = findViewById(R.id.title);
        title.setTitle(StringResource.getStringByKey("select_language", R.string.select_language));
        save.setText(StringResource.getStringByKey("save",R.string.payby_save));
    }

    @Override
    protected void initData() {
        List<LanguageItem> items = new ArrayList<>();
        for (Map.Entry<String, String> stringStringEntry : StringResource.getSupportLang().entrySet()) {
            // The map value becomes the shown label and the map key becomes the language code.
            LanguageItem languageItem = new LanguageItem(stringStringEntry.getValue(), stringStringEntry.getKey());
            items.add(languageItem);
        }
        adapter = new LanguageAdapter(this, items);
        // The loop runs only when findCurrentLang has a right value. Otherwise chooseIndex and
        // oldLang both stay 0, so the first row shows as selected.
        Env.findCurrentLang().rightValue().foreach(lang -> {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).lang.equals(lang.value)) {
                    adapter.chooseIndex = i;
                    oldLang = i;
                    break;
                }
            }
        });
        // Save is enabled only when the tapped row differs from the starting row. For example,
        // with oldLang 2, tapping row 2 disables Save and tapping row 3 enables it.
        // notifyDataSetChanged rebinds every row so the previous mark hides.
        adapter.setOnItemClickListner((view, i) -> {
            adapter.chooseIndex = i;
            if (oldLang == i) {
                save.setEnabled(false);
            } else {
                save.setEnabled(true);
            }
            adapter.notifyDataSetChanged();
        });
        recycler.setAdapter(adapter);
        save.setOnClickListener(v -> changeLang());
    }

    /**
     * Only the row at chooseIndex is applied: header, stored language, locale, then a string
     * resource reset. The screen finishes even if no row matched.
     */
    private void changeLang() {
        for (int i = 0; i < adapter.getDataArray().size(); i++) {
            if (i == adapter.chooseIndex) {
                CGS.updateRequestHeader(CGSRequestHeader.contentLanguage(adapter.getDataArray().get(i).lang));
                LanguageUtils.applyPreviousLanguage(this, adapter.getDataArray().get(i).lang);
                LanguageUtils.changeLocale(adapter.getDataArray().get(i).lang);
                StringResource.resetLang();
                break;
            }
        }
        finish();


    }

    private static class LanguageItem {
        String title, lang;

        public LanguageItem(String title, String lang) {
            this.title = title;
            this.lang = lang;
        }
    }

    private static class LanguageAdapter extends BaseRvAdapter<LanguageItem> {
        /**
         * Shared between the click listener, which sets it, and bindData and changeLang, which
         * read it.
         */
        public int chooseIndex;


        public LanguageAdapter(Context context, List<LanguageItem> dataArray) {
            super(context, dataArray, R.layout.language_item);
        }

        @Override
        protected void bindData(BaseViewHolder baseViewHolder, LanguageItem item, int i) {
            TextView tvTitle = (TextView) baseViewHolder.getView(R.id.title);
            tvTitle.setText(item.title);
            View choose = baseViewHolder.getView(R.id.choose);
            choose.setVisibility(chooseIndex == i ? View.VISIBLE : View.GONE);
        }
    }
}

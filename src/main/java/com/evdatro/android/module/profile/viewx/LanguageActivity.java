/*
 * Shows the app's supported languages as a list and applies the one the user picks. initView binds
 * the list, the save button and the title text; initData builds one row per entry of
 * StringResource.getSupportLang() and marks the current language as both selected and original.
 * Tapping a row moves the check mark and enables save only when the row differs from the original.
 * Save runs changeLang, which applies the chosen code to the request header, locale and string
 * resources, then closes the screen.
 */
package com.evdatro.android.module.profile.viewx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.module.profile.viewx.utils.LanguageUtils;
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
    private RecyclerView recycler;
    private Button save;
    LanguageAdapter adapter;
    /**
     * Row index of the language active on entry; the click handler compares against it. It stays 0
     * when no row matches, so the first row then counts as the original.
     */
    private int oldLang;

    private GBaseTitle title;
    @Override
    protected int setResLayoutId() {
        return R.layout.language_activity;
    }

    @Override
    protected void initView(Bundle bundle) {
        recycler = findViewById(R.id.recycler);
        save = findViewById(R.id.save);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        title = findViewById(R.id.title);
        title.setTitle(StringResource.getStringByKey("select_language",R.string.select_language));
        save.setText(StringResource.getStringByKey("save",R.string.payby_save));
    }

    @Override
    protected void initData() {
        List<LanguageItem> list = new ArrayList<>();
        Map<String, String> map = StringResource.getSupportLang();
        for (Map.Entry<String, String> e: map.entrySet()) {
            list.add(new LanguageItem(e.getValue(),e.getKey()));
        }
        adapter = new LanguageAdapter(this,list);
        // If no row's lang equals the current value, chooseIndex and oldLang both keep their
        // default 0.
        Env.findCurrentLang().rightValue().foreach((Lang lang) -> {
            for (int i = 0;i < list.size();i ++){
                if (list.get(i).lang.equals(lang.value)){
                    adapter.chooseIndex = i;
                    oldLang = i;
                    break;
                }
            }
        });

        // Picking the original row again disables save, so reselecting the current language cannot
        // trigger a reapply. notifyDataSetChanged rebinds every row so the previous check mark is
        // hidden.
        adapter.setOnItemClickListner((v, layoutPosition) -> {
            adapter.chooseIndex = layoutPosition;
            if (oldLang == layoutPosition){
                save.setEnabled(false);
            }else {
                save.setEnabled(true);
            }
            adapter.notifyDataSetChanged();
        });
        recycler.setAdapter(adapter);
        save.setOnClickListener(v -> {
            changeLang();
        });
    }

    private void changeLang() {
        // Acts only on the row at chooseIndex; with an empty list nothing is applied, but the
        // screen still finishes.
        for (int i = 0;i < adapter.getDataArray().size();i ++){
            if (i == adapter.chooseIndex){
                CGS.updateRequestHeader(
                        CGSRequestHeader.contentLanguage(adapter.getDataArray().get(i).lang));
                LanguageUtils.applyPreviousLanguage(this, adapter.getDataArray().get(i).lang);
                LanguageUtils.changeLocale(adapter.getDataArray().get(i).lang);
                StringResource.resetLang();
                break;
            }
        }

        finish();
    }


    /**
     * title is the shown name (map value); lang is the code (map key) matched against Lang.value
     * and sent to LanguageUtils.
     */
    private static class LanguageItem{
        public LanguageItem( String title, String lang) {
            this.title = title;
            this.lang = lang;
        }
        String title;
        String lang;
    }
    private static class LanguageAdapter extends BaseRvAdapter<LanguageItem>{
        /**
         * Position that shows the check mark, written directly by the activity.
         */
        public int chooseIndex;

        public LanguageAdapter(Context context, List<LanguageItem> list) {
            super(context, list, R.layout.language_item);
        }

        @Override
        protected void bindData(BaseViewHolder holder, LanguageItem item, int position) {
            TextView title = holder.getView(R.id.title);
            title.setText(item.title);
            // With chooseIndex 2, only the row at position 2 shows the choose view; all others are
            // GONE.
            holder.getView(R.id.choose).setVisibility(chooseIndex == position?View.VISIBLE:View.GONE);
        }
    }
}

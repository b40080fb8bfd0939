/*
 * Shows a bottom-sheet dialog that lists items in a RecyclerView through ChooseBottomAdapter and
 * hands the picked one to a click listener. The chained setters only store options that showDialog
 * reads, so they must be called before it. In normal mode the Next button passes
 * adapter.getChoose() as the view's tag. In hint mode the button is hidden, and tapping an item
 * passes that item, with its position, at once. Lists over 9 items get a fixed height, and lists
 * over 99 get a search box that filters by name prefix.
 */
package com.evdatro.android.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.dialog.adapter.ChooseBottomAdapter;
import com.evdatro.android.widget.dialog.base.BaseDialogImp;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.dialog.model.ChooseBottomModel;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.R;
import com.evdatro.lego.android.base.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseBottomDialog<T extends ChooseBottomModel> extends BaseDialogImp {
    private DialogPlus dialogProcess;
    private RecyclerView recycler;

    /**
     * The full, unfiltered list, and filter always starts from it, so clearing the search restores
     * every item.
     */
    List<T> chooseBottomModels;
    ChooseBottomAdapter adapter;

    View.OnClickListener listener;
    /**
     * Set by setNextHint; when true, tapping an item both selects it and closes the dialog.
     */
    boolean hintNext;
    private Button next;
    String nextStr;
    String title;

    public ChooseBottomDialog(Context mContext, List<T> hostsApps) {
        super(mContext);
        chooseBottomModels = hostsApps;
    }

    public ChooseBottomDialog setOnNext(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ChooseBottomDialog setNextHint() {
        hintNext = true;
        return this;
    }

    public ChooseBottomDialog setNextButton(String next) {
        this.nextStr = next;
        return this;
    }

    public ChooseBottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public DialogPlus getDialog() {
        return dialogProcess;
    }

    @Override
    public void showDialog() {
        if (dialogProcess != null && dialogProcess.isShowing()) {
            return;
        }
        ViewHolder vh = new ViewHolder(R.layout.widget_choose_bottom_dialog);
        dialogProcess = DialogPlus.newDialog(mContext)
                .setContentHolder(vh)
                .setShowTitle(true)
                .setTitle(true, title)
                .setGravity(Gravity.BOTTOM)
                .setInAnimation(R.anim.widget_dialog_bottom_enter)
                .setOutAnimation(R.anim.widget_dialog_bottom_exit)
                .create();
        View inflatedView = vh.getInflatedView();
        recycler = inflatedView.findViewById(R.id.recycler);
        next = inflatedView.findViewById(R.id.next);
        initView(inflatedView);
        // Keeps the layout's default button label when no text was set.
        if (!TextUtils.isEmpty(nextStr)) {
            next.setText(nextStr);
        }

        // Created before the listeners are attached, because both click lambdas read it.
        adapter = new ChooseBottomAdapter(mContext, chooseBottomModels);
        if (hintNext) {
            next.setVisibility(View.GONE);
        } else {
            next.setOnClickListener(v -> {
                if (listener != null) {
                    // The tag carries the chosen model to the listener; with no listener set, the
                    // dialog still dismisses.
                    v.setTag(adapter.getChoose());
                    listener.onClick(v);
                }
                dismissDialog();
            });
        }
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        if (chooseBottomModels.size() > (9)) {//当列表超过9条就要滚动显示，则设置固定的高
            recycler.getLayoutParams().height = mContext.getResources().getDimensionPixelSize(R.dimen.dimens_560dp);
        }
        recycler.setAdapter(adapter);
        // Every tap marks the item as chosen; only in hint mode does the tap also deliver it and
        // close the dialog.
        adapter.setOnItemClickListner((view, i) -> {
            adapter.choose(i);
            if (hintNext) {
                if (listener != null) {
                    // The unchecked cast treats the adapter's choice as one of the T items;
                    // position is set to the index i that the adapter reports for the click.
                    T item = (T) adapter.getChoose();
                    item.position = i;
                    view.setTag(item);
                    listener.onClick(view);
                }
                dismissDialog();
            }
        });
        dialogProcess.show(true);
    }

    @Override
    public void dismissDialog() {
        // Hides the soft keyboard first, since the search box may hold focus; the cast requires
        // mContext to be an Activity. Nulling the field lets the next showDialog build a fresh
        // dialog.
        if (dialogProcess != null && dialogProcess.isShowing()) {
            KeyboardUtils.hideSoftInput((Activity) mContext);
            dialogProcess.dismiss();
            dialogProcess = null;
        }
    }


    private FrameLayout mSearchEditRoot;
    private LinearLayout mSearchRoot;
    private EditText mSearch;
    private TextView mSearchCancel;

    private void initView(View view) {

        /** search **/
        mSearchRoot = view.findViewById(R.id.search_root);
        mSearch = view.findViewById(R.id.search);
        mSearchCancel = view.findViewById(R.id.search_cancel);
        mSearchEditRoot = view.findViewById(R.id.search_edit_root);

        // The search listeners are wired up only in this branch; with 99 or fewer items the search
        // row is hidden and typing never calls filter.
        if (chooseBottomModels.size() > (99)) {//当列表超过99条时显示搜索框
            // Clearing the text triggers filter with an empty string, which restores the full
            // list. Moving focus to the root hides this cancel button through the focus listener
            // below.
            mSearchCancel.setOnClickListener(v -> {
                mSearch.setText("");
                mSearchRoot.requestFocus();
                mSearchRoot.requestFocusFromTouch();
                KeyboardUtils.hideSoftInput(mSearch);

            });

            mSearchEditRoot.setClipToOutline(true);
            mSearchEditRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);

            mSearchRoot.setVisibility(View.VISIBLE);
            mSearch.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    mSearchCancel.setVisibility(View.VISIBLE);
                } else {
                    mSearchCancel.setVisibility(View.GONE);
                }
            });
            mSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters on every keystroke, so the list follows the text as typed.
                    filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            mSearchRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text clears filterTxt and resets the adapter to the full list. Otherwise it keeps
     * items whose name starts with the text, ignoring case: filter "ba" keeps "Banana" and "bar"
     * but not "Abba".
     */
    public void filter(String filter) {
        if (TextUtils.isEmpty(filter)) {
            adapter.filterTxt = null;
            adapter.setDataArray(chooseBottomModels);
        } else {
            adapter.filterTxt = filter;
            List<T> temp = new ArrayList();
            for (T p : chooseBottomModels) {
                if (p.name.toLowerCase().startsWith(filter.toLowerCase())) {
                    temp.add(p);
                }
            }
            adapter.setDataArray(temp);
        }
    }
}

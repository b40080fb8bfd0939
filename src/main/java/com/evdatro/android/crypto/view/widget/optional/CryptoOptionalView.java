/*
 * Shows TradeLimit entries in a horizontal list, tracks one selected entry and scrolls it into
 * view. A click listener may be set before or after data arrives. It is stored and then applied
 * when the first setData call creates the OptionalViewAdapter, and later calls reuse that adapter
 * and update its selection and entries. getCode and getSelect read the selection back through the
 * adapter, and return null and 0 before any data has been set.
 */
package com.evdatro.android.crypto.view.widget.optional;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.adapter.OptionalViewAdapter;
import com.evdatro.android.hundun.dto.crypto.TradeLimit;

import java.util.List;

public class CryptoOptionalView extends FrameLayout {
    private Context context;
    private RecyclerView recyclerView;
    private CenterLayoutManager manager;
    /**
     * Kept so that a listener set before the adapter exists can be applied once setData creates
     * the adapter.
     */
    private OptionalViewAdapter.OnItemClickListener onItemClickListener;
    private OptionalViewAdapter adapter;

    public CryptoOptionalView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CryptoOptionalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CryptoOptionalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_crypto_optional, this, true);
        recyclerView = findViewById(R.id.recycler_view);
        manager = new CenterLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setLayoutManager(manager);
    }

    public void setOnItemClickListener(OptionalViewAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (this.adapter != null) {
            this.adapter.setOnItemClickListener(listener);
        }
    }

    public void setData(List<TradeLimit> trades, String code) {
        // Defaults to the first entry when code is empty or matches no asset code. With asset
        // codes "AB" and "CD" and a code of "cd", the case-insensitive match picks index 1.
        int selectPos = 0;
        if (!TextUtils.isEmpty(code)) {
            for (int i = 0; i < trades.size(); i++) {
                if (code.equalsIgnoreCase(trades.get(i).getAssetCode())) {
                    selectPos = i;
                    break;
                }
            }
        }
        if (adapter == null) {
            adapter = new OptionalViewAdapter(context, trades);
            if (onItemClickListener != null) {
                adapter.setOnItemClickListener(onItemClickListener);
            }
            adapter.setSelect(selectPos);
            recyclerView.setAdapter(adapter);
        } else {
            // Later calls keep the existing adapter and its listener, and only update the
            // selection and the entries.
            adapter.setSelect(selectPos);
            adapter.refresh(trades);
        }
        int finalSelectPos = selectPos;
        // Posting defers the scroll until the view handles its queued work, which comes after the
        // adapter has received its new items.
        recyclerView.post(() -> {
            recyclerView.smoothScrollToPosition(finalSelectPos);
        });
    }

    public String getCode() {
        if (adapter != null) {
            return adapter.getCode();
        }
        return null;
    }

    public int getSelect() {
        if (adapter != null) {
            return adapter.getSelect();
        }
        return 0;
    }

    public void smoothScrollToPosition(int pos) {
        // Scrolls through the layout manager, passing a new RecyclerView.State instead of the
        // view's own state.
        manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), pos);
    }
}

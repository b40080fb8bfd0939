/*
 * Horizontal, scrollable list of coin items that keeps the user's selected position across data
 * refreshes. setData creates the adapter on the first call and refreshes it on later calls,
 * carrying the selection index over, and then scrolls that item into view. A click listener can be
 * set before or after the first setData, because it is stored and applied once the adapter exists.
 * Before the first setData, getCode returns null and getSelect returns 0.
 */
package com.evdatro.android.crypto.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.adapter.OptionalHomeViewAdapter;
import com.evdatro.android.crypto.view.widget.optional.CenterLayoutManager;
import com.evdatro.android.hundun.dto.crypto.CoinItem;

import java.util.List;

public class CryptoHomeOptionalView extends FrameLayout {

    private RecyclerView recyclerView;

    private OptionalHomeViewAdapter adapter;

    private Context context;

    private OptionalHomeViewAdapter.OnItemClickListener onItemClickListener;

    private CenterLayoutManager manager;

    public CryptoHomeOptionalView(Context context) {
        super(context);
        init(context);
    }
    public CryptoHomeOptionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CryptoHomeOptionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With attachToRoot true, the layout's views become children of this FrameLayout, so
        // findViewById below finds the list.
        LayoutInflater.from(context).inflate(R.layout.layout_crypto_optional, this,true);

        recyclerView = findViewById(R.id.recycler_view);
        manager = new CenterLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

    }

    public void setOnItemClickListener(OptionalHomeViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if(adapter != null){
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setData(List<CoinItem> data){
        // The selection is read before any refresh, so reloaded data keeps the same index, e.g. a
        // selection of 3 stays at 3 even if the list order changed.
        int select;
        if(adapter == null){
            select = 0;
        }else {
            select = adapter.getSelect();
        }

        if(adapter == null){
            adapter = new OptionalHomeViewAdapter(context,data);

            if(onItemClickListener != null){
                adapter.setOnItemClickListener(onItemClickListener);
            }
            adapter.setSelect(select);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.setSelect(select);
            adapter.refresh(data);
        }

        // The scroll is posted to the view's queue instead of running at once, so it runs after
        // the adapter change in this call.
        recyclerView.post(() -> recyclerView.smoothScrollToPosition(select));

    }

    public String getCode(){
        if(adapter != null){
            return adapter.getCode();
        }
        return null;
    }

    public int getSelect() {
        if(adapter != null){
            return adapter.getSelect();
        }
        return 0;
    }

    /**
     * Goes straight to the layout manager with a new empty State, not through the RecyclerView's
     * own smoothScrollToPosition.
     */
    public void smoothScrollToPosition(int position) {
        manager.smoothScrollToPosition(recyclerView,new RecyclerView.State(),position);
    }
}

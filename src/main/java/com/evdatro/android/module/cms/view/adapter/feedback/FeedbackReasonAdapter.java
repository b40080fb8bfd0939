/*
 * Fills a wrapping linear layout with one inflated text item per reason, without a RecyclerView,
 * and tracks one chosen reason by index. The constructor calls add for each reason in list order.
 * add inflates the item, inserts it at the given index, and binds its text and chosen state.
 * chooseItem walks all children to move the active state and color. A tap reports the item's
 * current child index to the listener, but the tap does not change choose on its own.
 */
package com.evdatro.android.module.cms.view.adapter.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.widget.view.WarpLinearLayout;

import java.util.List;

public class FeedbackReasonAdapter {

    private WarpLinearLayout linearLayout;
    private List<String> reasons;
    private OnItemClickListener mListener;
    /**
     * Starts at 0, so the first reason is bound as chosen during construction.
     */
    public int choose = 0;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public FeedbackReasonAdapter(WarpLinearLayout linearLayout, List<String> reasons) {
        this.linearLayout = linearLayout;
        this.reasons = reasons;

        // Views are added in list order, so each child index matches the position of its reason in
        // the list.
        for (int i = 0; i < reasons.size(); i++) {
           add(i, reasons.get(i));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void add(int index, String s) {
        View view = onCreateViewHolder(linearLayout, s);
        linearLayout.addView(view, index);
        // Binding compares the passed index with choose, so an item added later at the chosen
        // index shows as active.
        onBindViewHolder(new MyHolder(view), s, index);
    }

    public String getChooseItem() {
        // Reads from the list given to the constructor, using choose as the index.
        return reasons.get(choose);
    }

    public void chooseItem(int choose) {
        if(this.choose == choose) return;
        this.choose = choose;
        // Each child itself is cast to TextView, so the item layout's root must be the text view.
        // Only the child at the new index becomes active and colored color_00A75D, and all others
        // get widget_black_40.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            TextView view = (TextView) linearLayout.getChildAt(i);
            if(i==choose){
                view.setActivated(true);
                view.setTextColor(ContextCompat.getColor(linearLayout.getContext(), R.color.color_00A75D));
            }else {
                view.setActivated(false);
                view.setTextColor(ContextCompat.getColor(linearLayout.getContext(), R.color.widget_black_40));
            }
        }
    }

    public void remove(int index) {
        // Later children shift down one index. A tap still reports the right position because the
        // index is looked up at click time.
        linearLayout.removeViewAt(index);
    }

    class MyHolder {
        private final TextView reasonText;

        public MyHolder(View itemView) {
            reasonText = itemView.findViewById(R.id.feedback_reason_text);
            reasonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read when the click happens, not captured at bind time. It
                    // therefore stays correct after views are added or removed before this one.
                    onItemClick(linearLayout.indexOfChild(itemView));
                }
            });
        }

        private void onItemClick(int position) {
            // Taps are ignored until setOnItemClickListener has been called.
            if (mListener != null) {
                mListener.onClick(position);
            }
        }
    }

    private View onCreateViewHolder(ViewGroup viewGroup, String s) {
        // The layout serves as parent only for layout parameters and the view is not attached
        // here, since add attaches it at the chosen index.
        return LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.widget_feedback_reason_item, viewGroup, false);
    }


    private void onBindViewHolder(MyHolder myHolder, String data, int position) {
        if (position == choose) {
            myHolder.reasonText.setActivated(true);
            myHolder.reasonText.setTextColor(ContextCompat.getColor(linearLayout.getContext(), R.color.color_00A75D));
        } else {
            myHolder.reasonText.setActivated(false);
            myHolder.reasonText.setTextColor(ContextCompat.getColor(linearLayout.getContext(), R.color.widget_black_40));
        }
        myHolder.reasonText.setText(data);
    }
}

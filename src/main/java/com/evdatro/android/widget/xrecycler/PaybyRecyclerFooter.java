/*
 * Load-more footer for the recycler lists, built from an inflated layout holding one label.
 * initView inflates the layout, sets its background and default hints, and attaches it to this
 * view. The hint setters only store text. setState later copies the matching hint into the label
 * and shows or hides the footer. States 1, 2 and 3 show the loading, loading-done and no-more
 * hints. States 0 and -1 hide the footer, and any other value changes nothing.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.widget.view.R;

public class PaybyRecyclerFooter extends LoadingMoreFooter {

    /**
     * Texts shown by setState; setters take effect only at the next matching setState call.
     */
    private String                  loadingHint;
    private String                  noMoreHint;
    private String                  loadingDoneHint;
    private TextView                labelView;
    /**
     * Inflated content view, null until initView has run.
     */
    private View                    view;

    public PaybyRecyclerFooter(Context context) {
        super(context);
    }

    public PaybyRecyclerFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.loadmore_refresh_footer, null);
        view.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.widget_white_f7));
        labelView = view.findViewById(R.id.loading_label);
        // The footer itself gets RecyclerView layout params because it is placed as a row inside
        // the list.
        setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        loadingHint = getContext().getString(R.string.widget_srl_footer_loading);
        loadingDoneHint = getContext().getString(R.string.widget_srl_footer_nothing);
        // By default the no-more state shows the same text as the loading-done state, until
        // setNoMoreHint replaces it.
        noMoreHint = loadingDoneHint;
    }

    /**
     * Needs initView to have run first, because it writes to the inflated view. colorId is a color
     * resource id, resolved through ContextCompat.
     */
    public void setFooterBackground(int colorId){
        view.setBackgroundColor(ContextCompat.getColor(getContext(),colorId));
    }

    @Override
    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    @Override
    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    @Override
    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    @Override
    public void setState(int state) {
        // Each branch wraps its view calls in try/catch, so a failure is only printed and the
        // footer keeps its previous label and visibility.
        switch(state) {
            case 1:
                try {
                    labelView.setText(loadingHint);
                    setVisibility(VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    labelView.setText(loadingDoneHint);
                    setVisibility(VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    labelView.setText(noMoreHint);
                    setVisibility(VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case -1:
                try {
                    setVisibility(GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // States 0 and -1 behave the same: the footer is hidden and the label text is left
            // unchanged.
            case 0:
                try {
                    setVisibility(GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}

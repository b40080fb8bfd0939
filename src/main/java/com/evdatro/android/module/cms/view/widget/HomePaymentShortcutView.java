/*
 * Shows a grid of CMS-configured shortcuts, each an icon and a title that dispatches a target when
 * tapped. The constructors inflate a layout that holds a RecyclerView. updateUi then applies a
 * grid layout with the configured column count and builds a fresh adapter over the items list. The
 * adapter binds the title, the icon and an optional text colour for each item. The click handler
 * reports an analytics label and hands the item's target to CapCtrl.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.countly.CmsBuryingPoint;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;

import java.util.List;

public class HomePaymentShortcutView extends BaseCmsView<HomePaymentShortcutView.UiDate, HomePaymentShortcutView.Attributes> {
    public static final String TYPE = HomePaymentShortcutView.class.getSimpleName();
    private RecyclerView recyclerView;
    private ViewGroup layout_view;


    public HomePaymentShortcutView(Context context) {
        super(context);
        initView(context);

    }

    public HomePaymentShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public HomePaymentShortcutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.home_payment_shortcut, this);
        recyclerView = findViewById(R.id.base_recycler_view);
    }


    @Override
    protected void updateUi(UiDate uiDate) {

        // column becomes the grid's span count; GridLayoutManager rejects a span count below 1
        // with an IllegalArgumentException.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), uiDate.attributes.column));
        // A new adapter is created on every update and replaces the old one, so the whole list is
        // rebound.
        ShortcutAdapter shortcutAdapter = new ShortcutAdapter(getContext(), uiDate.attributes.items, R.layout.home_payment_shortcuts_item);
        shortcutAdapter.setOnItemClickListner((view, position) -> {
            String title = uiDate.attributes.items.get(position).title;
            // The analytics label uses the language map's entry for the title key when that entry
            // is non-empty; otherwise it falls back to getTextLabel with resource id 0.
            if (uiDate.language != null && !TextUtils.isEmpty(uiDate.language.get(title))) {
                CmsBuryingPoint.commonClickEvent(uiDate.language.get(title));
            } else {
                CmsBuryingPoint.commonClickEvent(getTextLabel(title, 0));
            }
            // After the click is logged, the item's target string is handed to CapCtrl to act on.
            CapCtrl.processData(uiDate.attributes.items.get(position).target);
        });
        recyclerView.setAdapter(shortcutAdapter);
    }


    private class ShortcutAdapter extends BaseRvAdapter<Shortcut> {

        public ShortcutAdapter(Context mContext, List<Shortcut> dataArray, int layoutId) {
            super(mContext, dataArray, layoutId);

        }

        @Override
        protected void bindData(BaseViewHolder baseViewHolder, Shortcut commodity, int position) {

            TextView title = baseViewHolder.getView(R.id.discover_title);
            // title is a label key rather than display text, and it is resolved through
            // getTextLabel.
            title.setText(getTextLabel(commodity.title, 0));
            if (!TextUtils.isEmpty(commodity.imgUrl)) {
                GlideUtils.display(baseViewHolder.itemView.getContext(), commodity.imgUrl, R.drawable.default_icon, baseViewHolder.getView(R.id.discover_icon));
            }
            if (!TextUtils.isEmpty(commodity.textColor)) {
                // textColor must be in a format Color.parseColor accepts, such as "#RRGGBB"; any
                // other value throws IllegalArgumentException during binding.
                title.setTextColor(Color.parseColor(commodity.textColor));
            }

        }

    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }


    public static class Attributes extends CmsAttributes {
        public List<Shortcut> items;
        public int column;
        public String backgroundColor;
    }

    public static class Shortcut {
        public String title;
        public String imgUrl;
        public String target;
        public String textColor;
    }


}

/*
 * Shows a titled grid of shortcut tiles, each with an icon, a label and an optional badge image,
 * inside a RecyclerView clipped to rounded corners. The constructor inflates the layout and caches
 * its views. updateUi then sets the title, sizes the grid by the configured column count and binds
 * a new DiscoverAdapter over the discovers list. Tapping a tile sends a "discover" click event
 * with the tile's looked-up title, then passes the tile's target to CapCtrl.processData.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class DiscoverShortcutsView extends BaseCmsView<DiscoverShortcutsView.UiDate, DiscoverShortcutsView.Attributes> {

    public static final String TYPE = "DiscoverShortcuts";

    private RecyclerView recycler;
    private TextView tvTitle;

    /**
     * Fixed label key, so the heading text does not depend on the CMS attributes.
     */
    private static final String title = "title";

    public DiscoverShortcutsView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverShortcutsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverShortcutsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which initView then looks up by id.
        inflate(getContext(), R.layout.discover_shortcuts_view, this);
        initView();
    }

    @Override
    public void updateUi(UiDate layoutDate) {
        tvTitle.setText(getTextLabel(title, 0));
        // column must be at least 1, because GridLayoutManager rejects a span count below 1. For
        // example, column 4 lays the tiles out four per row.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), layoutDate.attributes.column));
        DiscoverAdapter adapter = new DiscoverAdapter(getContext(), layoutDate.attributes.discovers, R.layout.discover_shortcuts_item);
        // position indexes the same discovers list that the adapter was built from, so the clicked
        // tile's title and target are read from layoutDate rather than from the holder.
        adapter.setOnItemClickListner((view, position) -> {
            CmsBuryingPoint.commonClickEvent("discover", layoutDate.language.get(layoutDate.attributes.discovers.get(position).title));
            CapCtrl.processData(layoutDate.attributes.discovers.get(position).target);
        });
        recycler.setAdapter(adapter);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        recycler = findViewById(R.id.recycler);
        // The outline is recomputed from the view's current width and height, so the rounded
        // rectangle follows any size change. The corner radius is the dimens_8dp resource.
        recycler.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        getResources().getDimensionPixelSize(R.dimen.dimens_8dp));
            }
        });
        // Without clipping, the outline would only shape shadows; with it, the tiles are clipped
        // to the rounded corners.
        recycler.setClipToOutline(true);

    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    public static class Attributes extends CmsAttributes {
        public List<Discovers> discovers;
        public int column;

    }

    public static class Discovers {
        public String imgUrl;
        public String title;
        public String target;
        public String tipsUrl;
    }


    private class DiscoverAdapter extends BaseRvAdapter<Discovers> {

        public DiscoverAdapter(Context mContext, List<Discovers> dataArray, int resLayoutId) {
            super(mContext, dataArray, resLayoutId);
        }

        @Override
        protected void bindData(BaseViewHolder baseViewHolder, Discovers discovers, int position) {
            ((TextView) baseViewHolder.getView(R.id.discover_title)).setText(getTextLabel(discovers.title, 0));
            // Holders are recycled, so when there is no icon URL, setImageResource(0) clears the
            // image left over from a previous tile.
            if (!TextUtils.isEmpty(discovers.imgUrl))
                GlideUtils.display(baseViewHolder.itemView.getContext(), discovers.imgUrl, ((ImageView) baseViewHolder.getView(R.id.discover_icon)));
            else
                ((ImageView) baseViewHolder.getView(R.id.discover_icon)).setImageResource(0);
            ImageView imageView = ((ImageView) baseViewHolder.getView(R.id.discover_tips));
            // The badge is shown only when tipsUrl is non-empty. Otherwise it is cleared and set
            // to GONE, so a reused holder cannot keep an old badge or its space.
            if (!TextUtils.isEmpty(discovers.tipsUrl)) {
                GlideUtils.display(baseViewHolder.itemView.getContext(), discovers.tipsUrl, ((ImageView) baseViewHolder.getView(R.id.discover_tips)));
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setImageResource(0);
                imageView.setVisibility(GONE);
            }
        }
    }
}

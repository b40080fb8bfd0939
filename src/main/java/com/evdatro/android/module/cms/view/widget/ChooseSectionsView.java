/*
 * Renders a CMS section with a title, an optional subtitle and a two-column grid of image tiles,
 * each with an optional caption. Every updateUi call builds a fresh adapter over the configured
 * items and wires tile taps to CapCtrl.processData with the tile's target. The spacing decoration
 * is added only on the first call. Tile images prefer imgUrl_ar in right-to-left layouts and fall
 * back to imgUrl.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.recyclerview.decoration.GridSpacingItemDecoration;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.lego.android.base.utils.ViewUtils;

import java.util.List;

public class ChooseSectionsView extends BaseCmsView<ChooseSectionsView.UiDate, ChooseSectionsView.Attributes> {

    public static final String TYPE = "ChooseSectionsView";
    private TextView textTitle;
    private TextView textDescription;
    private RecyclerView recycler;

    public ChooseSectionsView(Context context) {
        this(context, null);
    }

    public ChooseSectionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseSectionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initView, because initView looks up
        // children from it.
        inflate(getContext(), R.layout.cms_choose_section_view, this);
        initView();
    }




    @Override
    public void updateUi(UiDate layoutDate) {
        // Title and subtitle are read from the uiDate field's attributes and go through
        // getTextLabel before display.
        textTitle.setText(getTextLabel(uiDate.attributes.title));
        //描述空,那么不显示
        if (!TextUtils.isEmpty(uiDate.attributes.subtitle)) {
            textDescription.setVisibility(VISIBLE);
            textDescription.setText(getTextLabel(uiDate.attributes.subtitle));
        } else {
            textDescription.setVisibility(GONE);
        }
        // A new two-span GridLayoutManager is set on every update.
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Decorations accumulate on a RecyclerView, and updateUi can run more than once on the
        // same one. So the 8dp spacing for the 2-column grid is added only when no decoration
        // exists yet.
        if (recycler.getItemDecorationCount() == 0) {
            recycler.addItemDecoration(new GridSpacingItemDecoration(2, MeasureUtil.dip2px(8), MeasureUtil.dip2px(8)));
        }
        MyAdapter myAdapter = new MyAdapter(getContext(), uiDate.attributes.items);
        // The item is looked up in the adapter's data by position at click time. An empty or null
        // target does nothing.
        myAdapter.setOnItemClickListner((view, position) -> {
            String target = myAdapter.getDataArray().get(position).target;
            if (!TextUtils.isEmpty(target)) {
                CapCtrl.processData(target);
            }
        });
        recycler.setAdapter(myAdapter);

    }

    private void initView() {
        textTitle = findViewById(R.id.text_title);
        textDescription = findViewById(R.id.text_description);
        recycler = findViewById(R.id.recycler);
    }


    private class MyAdapter extends BaseRvAdapter<ChooseSectionsView.Items> {

        /**
         * Shared view references that are reassigned from the holder at the start of each
         * bindData. They point only at the row currently being bound.
         */
        private FrameLayout itemRoot;
        private ImageView image;
        private TextView desc;

        public MyAdapter(Context context, List<ChooseSectionsView.Items> dataArray) {
            super(context, dataArray, R.layout.cms_choose_section_item);
        }

        @Override
        protected void bindData(BaseViewHolder baseViewHolder, ChooseSectionsView.Items items, int position) {
            // Must run first, because the steps below write through the shared fields.
            initView(baseViewHolder);
            //描述空,那么不显示
            if (TextUtils.isEmpty(items.desc)) {
                desc.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
                desc.setText(getTextLabel(items.desc));
            }
            // Set on every bind so a recycled row does not keep the previous tile's image while
            // Glide loads the new one.
            image.setImageResource(R.drawable.default_banner_img);

            // In right-to-left layouts imgUrl_ar is used when it is non-empty; otherwise imgUrl is
            // used.
            if (ViewUtils.isLayoutRtl() && !TextUtils.isEmpty(items.imgUrl_ar)) {
                GlideUtils.display(ChooseSectionsView.this.getContext(), items.imgUrl_ar, R.drawable.default_banner_img, image);
            } else {
                GlideUtils.display(ChooseSectionsView.this.getContext(), items.imgUrl, R.drawable.default_banner_img, image);
            }

            // Clips each tile's root to the OutlineProviderBy8dp outline on every bind.
            itemRoot.setClipToOutline(true);
            itemRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy8dp);
        }

        private void initView(BaseViewHolder baseViewHolder) {
            itemRoot = baseViewHolder.getView(R.id.item_root);
            image = baseViewHolder.getView(R.id.image);
            desc = baseViewHolder.getView(R.id.desc);
        }
    }

    /**
     * One tile as configured by the CMS. An empty desc hides the caption, and an empty target
     * makes the tile's tap do nothing.
     */
    public static class Items {
        public String imgUrl;
        public String target;
        public String desc;
        public String imgUrl_ar;
    }

    public static class UiDate extends CmsBaseLayout<Attributes> {
    }

    public static class Attributes extends CmsAttributes {
        public String title;
        public String subtitle;
        public List<Items> items;
    }
}

/*
 * Shows mobile top-up options in a RecyclerView, either as grid tiles or as full-width rows. The
 * choice comes from the single layout id set through setLayoutId, and that id is also the view
 * type of every position. On each bind an item takes one of three states: disabled when goodsCode
 * is empty, selected when its skuCode equals mSkuCode, or selectable otherwise. The selection
 * lives only in mSkuCode. Tapping a selectable item stores its skuCode and refreshes the whole
 * list, then reports the item to the listener.
 */
package com.evdatro.android.mobtopup.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.mobtopup.domain.entity.topup.MobileListBean;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.util.List;

public class MobileTopUpAdapter extends RecyclerView.Adapter<MobileTopUpAdapter.TopUpHolder> {

    //    一行多个布局
    public static final int MOBTOPUP_TOP_UP_ITEM_GRID = R.layout.mobtopup_top_up_grid_item;

    //    一行一个布局
    public static final int MOBTOPUP_TOP_UP_ITEM_LINEAR = R.layout.mobtopup_top_up_linear_item;

    //    布局id
    private int layoutId = MOBTOPUP_TOP_UP_ITEM_GRID;

    //    数据
    private List<MobileListBean> list;

    //    上下文
    private Context mContext;

    //    选中的skuCode
    private String mSkuCode;

    //    事件回调
    private TopUpItemDecoration.MobileTopUpItemClickListener listener;

    /**
     * Source of text looked up by key, with a local string resource passed as the second argument.
     * It is never created here, so setPageDynDelegate must run before binding. Rows read it on
     * every bind; tiles read it for every item that is not disabled.
     */
    protected PageDynDelegate pageDynDelegate;

    public void setPageDynDelegate(PageDynDelegate pageDynDelegate) {
        this.pageDynDelegate = pageDynDelegate;
    }

    public MobileTopUpAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only marks which item counts as selected. It triggers no refresh, so the change shows on the
     * next bind.
     */
    public void setSkuCode(String skuCode) {
        mSkuCode = skuCode;
    }

    /**
     * Keeps the caller's list reference. Later changes appear only after a notify call, and a null
     * list counts as empty through getItemCount.
     */
    public void setList(List<MobileListBean> list) {
        this.list = list;
    }

    public void setListener(TopUpItemDecoration.MobileTopUpItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only MOBTOPUP_TOP_UP_ITEM_GRID produces tiles; any other id is inflated as a row, so that
     * layout must contain the views TopUpLinearHolder looks up. Changing the id changes the view
     * type of every item, so RecyclerView builds new holders of the new kind instead of reusing
     * old ones.
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Uses the layout resource id itself as the view type, so every position shares one type and
     * onCreateViewHolder can compare it with the grid constant.
     */
    @Override
    public int getItemViewType(int position) {
        return layoutId;
    }

    @NonNull
    @Override
    public TopUpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //一行多个和一行一个
        if (viewType == MOBTOPUP_TOP_UP_ITEM_GRID) {
            // Both branches inflate layoutId rather than viewType; they agree because
            // getItemViewType returns layoutId.
            return new TopUpGridHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        } else {
            return new TopUpLinearHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        }
    }

    /**
     * Chooses the binder by holder class, which matches the split made in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull TopUpHolder holder, int position) {

//        判断类型
        if (holder instanceof TopUpLinearHolder) {
            setLinearHolder((TopUpLinearHolder) holder, position);
        } else {
            setGridHolder((TopUpGridHolder) holder, position);
        }
    }

    /**
     * 基础ViewHolder
     */
    public class TopUpHolder extends RecyclerView.ViewHolder {

        public TopUpHolder(@NonNull View convertView) {
            super(convertView);
        }

        /**
         * Hides with GONE, not INVISIBLE, so a hidden price or info line gives up its space in the
         * layout.
         */
        public void setVisible(View view, boolean isShow) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }

        /**
         * Takes a color resource id, not a color value, and resolves it through the adapter's
         * context.
         */
        public void setTextColor(TextView view, int color) {
            view.setTextColor(mContext.getResources().getColor(color));
        }

        public void setText(TextView view, String text) {
            view.setText(text);
        }

        public void setBackgroundRes(View view, int res) {
            view.setBackgroundResource(res);
        }

        public void setImageResource(ImageView view, int resId) {
            view.setImageResource(resId);
        }

        public View getConvertView() {
            return itemView;
        }
    }


    /**
     * 一行一个布局
     */
    public class TopUpLinearHolder extends TopUpHolder {

        TextView mobtopup_item_title;
        TextView mobtopup_item_price;
        TextView mobtopup_item_info;

        View mobtopup_valid;

        ImageView mobtopup_valid_img;
        TextView mobtopup_valid_text;


        public TopUpLinearHolder(@NonNull View convertView) {
            super(convertView);

            mobtopup_item_title = convertView.findViewById(R.id.mobtopup_item_title);
            mobtopup_item_price = convertView.findViewById(R.id.mobtopup_item_price);
            mobtopup_item_info = convertView.findViewById(R.id.mobtopup_item_info);

            mobtopup_valid = convertView.findViewById(R.id.mobtopup_valid);
            mobtopup_valid_img = convertView.findViewById(R.id.mobtopup_valid_img);
            mobtopup_valid_text = convertView.findViewById(R.id.mobtopup_valid_text);
        }
    }

    /**
     * 根据类型设置内容
     */
    private void setLinearHolder(TopUpLinearHolder holder, int position) {
        //        数据
        MobileListBean topUpData = list.get(position);
        //        设置没有goodsCode状态
        if (TextUtils.isEmpty(topUpData.goodsCode)) {
            //     设置价格隐藏
            holder.setVisible(holder.mobtopup_item_price, false);

            //        设置背景灰色
            holder.getConvertView().setBackgroundResource(R.drawable.pxr_sdk_gray_ce_round_5_frame);

            // Each branch sets the footer, icon, colors, price visibility and click listener
            // again. A recycled row may come from the green selected state and would otherwise
            // keep it.
            holder.setBackgroundRes(holder.mobtopup_valid, R.drawable.pxr_sdk_white_f7_bottom_round_5);

            holder.setBackgroundRes(holder.mobtopup_valid_img, R.drawable.calendar);
//        字体灰色、
            holder.setTextColor(holder.mobtopup_item_title, R.color.mobtopup_view_transparent_40);
            holder.setTextColor(holder.mobtopup_item_info, R.color.mobtopup_view_transparent_40);
            holder.setTextColor(holder.mobtopup_item_price, R.color.mobtopup_view_transparent_40);
            holder.setTextColor(holder.mobtopup_valid_text, R.color.mobtopup_view_transparent_40);

//        取消点击事件
            holder.getConvertView().setOnClickListener(null);

        } else if (StringUtil.strEquals(mSkuCode, topUpData.skuCode)) {

            //     设置价格显示
            holder.setVisible(holder.mobtopup_item_price, true);

            holder.getConvertView().setBackgroundResource(R.drawable.pxr_sdk_green_00a75d_round_4);

            holder.setBackgroundRes(holder.mobtopup_valid, R.drawable.pxr_sdk_green_008c4e_bottom_round_5);

            holder.setBackgroundRes(holder.mobtopup_valid_img, R.drawable.calendar_white);
            // A recycled holder may still carry another item's listener; a tap on the selected row
            // reports this row's item.
            holder.getConvertView().setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    if (listener != null) {
                        listener.clickItem(topUpData);
                    }
                }
            });
            // The format template gets two arguments in this order: currency, then sellPrice
            // passed through keepTwoDecimals. The template text comes from the key lookup or the
            // local string.
            holder.setText(holder.mobtopup_item_price, String.format(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/priceSS", mContext.getString(R.string.mobtopup_price_currency_value)), topUpData.currency, NumberFormatUtil.keepTwoDecimals(topUpData.sellPrice)));

            // On the green selected card all four texts turn white. The price may be turned orange
            // again further down for marketing items.
            holder.setTextColor(holder.mobtopup_item_title, R.color.pure_white);
            holder.setTextColor(holder.mobtopup_item_price, R.color.pure_white);
            holder.setTextColor(holder.mobtopup_item_info, R.color.pure_white);
            holder.setTextColor(holder.mobtopup_valid_text, R.color.pure_white);

        } else {
            //     设置价格显示
            holder.setVisible(holder.mobtopup_item_price, true);

            holder.getConvertView().setBackgroundResource(R.drawable.pxr_sdk_gray_ce_round_5_frame);

            holder.setBackgroundRes(holder.mobtopup_valid, R.drawable.pxr_sdk_white_f7_bottom_round_5);

            holder.setBackgroundRes(holder.mobtopup_valid_img, R.drawable.calendar);

            holder.setText(holder.mobtopup_item_price, String.format(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/priceSS", mContext.getString(R.string.mobtopup_price_currency_value)), topUpData.currency, NumberFormatUtil.keepTwoDecimals(topUpData.sellPrice)));

//        字体
            holder.setTextColor(holder.mobtopup_item_title, R.color.widget_transparent_d9);
            holder.setTextColor(holder.mobtopup_item_price, R.color.widget_transparent_d9);
            holder.setTextColor(holder.mobtopup_item_info, R.color.widget_transparent_d9);
            holder.setTextColor(holder.mobtopup_valid_text, R.color.widget_transparent_40);

            // Tapping an unselected row first sets mSkuCode and only then refreshes. With rows A
            // (selected) and B, tapping B sets mSkuCode to B's skuCode; on rebind A goes to the
            // unselected branch and B to the selected one, and then the listener receives B.
            holder.getConvertView().setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    //        设置code
                    mSkuCode = topUpData.skuCode;
                    // A full refresh is used because the row that was selected before can be
                    // anywhere and must be redrawn too.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.clickItem(topUpData);
                    }
                }
            });
        }

//        设置热点的字段样式
        if (topUpData.marketingFlag) {
            // Marketing items keep an orange price even when selected, which replaces the white
            // set above. On disabled rows the price is hidden, so its color does not show there.
            holder.setTextColor(holder.mobtopup_item_price, R.color.mobtopup_view_color_orange_ffae17);
        } else {
            // Items without a marketing flag get a white price on the selected card and orange in
            // the other cases.
            if (StringUtil.strEquals(mSkuCode, topUpData.skuCode)) {
                holder.setTextColor(holder.mobtopup_item_price, R.color.pure_white);
            } else {
                holder.setTextColor(holder.mobtopup_item_price, R.color.mobtopup_view_color_orange_ffae17);
            }
        }

        // A non-empty skuInfo shows the info line. The else branch hides it again, because a
        // recycled row may still show another item's info.
        if (!StringUtil.isEmpty(topUpData.skuInfo)) {
            //     设置信息显示
            holder.setVisible(holder.mobtopup_item_info, true);
            holder.setText(holder.mobtopup_item_info, topUpData.skuInfo);
        } else {
            holder.setVisible(holder.mobtopup_item_info, false);
        }

//        设置日期字段内容
        holder.setText(holder.mobtopup_valid_text, pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/valid30Days", mContext.getString(R.string.mobtopup_valid_30_days)));

//        设置面值
        holder.setText(holder.mobtopup_item_title, topUpData.faceValueDesc);

    }


    /**
     * 一行多个布局
     */
    public class TopUpGridHolder extends TopUpHolder {

        ImageView mobtopup_img_hot;
        TextView mobtopup_item_title;
        TextView mobtopup_item_price;

        public TopUpGridHolder(@NonNull View convertView) {
            super(convertView);
            mobtopup_img_hot = convertView.findViewById(R.id.mobtopup_img_hot);
            mobtopup_item_title = convertView.findViewById(R.id.mobtopup_item_title);
            mobtopup_item_price = convertView.findViewById(R.id.mobtopup_item_price);
            // Forces each tile to the 60dp dimension height in place of the height from the
            // layout. This works because inflating with the parent has already given the view
            // layout params.
            convertView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dimens_60dp);
        }
    }

    /**
     * 根据类型设置内容
     */
    private void setGridHolder(TopUpGridHolder holder, int position) {

        // Follows the same three-state logic as the row binder with fewer views: there is no
        // footer or info line, a hot badge is added, and unselected text is black instead of
        // translucent.
        MobileListBean topUpData = list.get(position);

        //        设置没有goodsCode状态
        if (StringUtil.isEmpty(topUpData.goodsCode)) {
            //     设置价格隐藏
            holder.setVisible(holder.mobtopup_item_price, false);
            //        设置背景灰色
            holder.getConvertView().setBackgroundResource(R.drawable.pxr_sdk_gray_ce_round_5_frame);
//        字体灰色、
            holder.setTextColor(holder.mobtopup_item_title, R.color.mobtopup_view_transparent_40);
            holder.setTextColor(holder.mobtopup_item_price, R.color.mobtopup_view_transparent_40);
//        取消点击事件
            holder.getConvertView().setOnClickListener(null);
        } else if (StringUtil.strEquals(mSkuCode, topUpData.skuCode)) {
            //     设置价格显示
            holder.setVisible(holder.mobtopup_item_price, true);
            holder.getConvertView().setBackgroundResource(R.drawable.pxr_sdk_green_00a75d_round_4);
            holder.setText(holder.mobtopup_item_price, String.format(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/priceSS", mContext.getString(R.string.mobtopup_price_currency_value)), topUpData.currency, NumberFormatUtil.keepTwoDecimals(topUpData.sellPrice)));
            holder.setTextColor(holder.mobtopup_item_title, R.color.pure_white);
            holder.setTextColor(holder.mobtopup_item_price, R.color.pure_white);
            // Tapping the tile that is already selected only reports it. mSkuCode stays the same
            // and nothing refreshes.
            holder.getConvertView().setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    if (listener != null) {
                        listener.clickItem(topUpData);
                    }
                }
            });

        } else {
            //     设置价格显示
            holder.setVisible(holder.mobtopup_item_price, true);
            holder.getConvertView().setBackgroundResource(R.drawable.pxr_sdk_gray_ce_round_5_frame);
            holder.setText(holder.mobtopup_item_price, String.format(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/priceSS", mContext.getString(R.string.mobtopup_price_currency_value)), topUpData.currency, NumberFormatUtil.keepTwoDecimals(topUpData.sellPrice)));

//        字体
            holder.setTextColor(holder.mobtopup_item_title, R.color.mobtopup_view_color_black);
            holder.setTextColor(holder.mobtopup_item_price, R.color.widget_black_d9);
            // Same selection flow as for rows: store the skuCode, refresh every tile, then notify
            // the listener.
            holder.getConvertView().setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    //        设置code
                    mSkuCode = topUpData.skuCode;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.clickItem(topUpData);
                    }
                }
            });
        }

//        设置热点的字段样式
        if (topUpData.marketingFlag) {
            // The hot badge shows only for marketing items. The else branch hides it on recycled
            // tiles that showed it before.
            holder.setVisible(holder.mobtopup_img_hot, true);
            holder.setTextColor(holder.mobtopup_item_price, R.color.mobtopup_view_color_orange_ffae17);
        } else {
            holder.setVisible(holder.mobtopup_img_hot, false);
            if (StringUtil.strEquals(mSkuCode, topUpData.skuCode)) {
                holder.setTextColor(holder.mobtopup_item_price, R.color.pure_white);
            } else {
                // Price text of unselected tiles without a marketing flag returns to black,
                // replacing the orange a recycled tile may have shown.
                holder.setTextColor(holder.mobtopup_item_price, R.color.widget_black_d9);
            }
        }
        //        设置面值
        holder.setText(holder.mobtopup_item_title, topUpData.faceValueDesc);

    }

    /**
     * 数量
     */
    @Override
    public int getItemCount() {
        // A null list gives zero items, so no bind reads from it before setList has run.
        return list == null ? 0 : list.size();
    }


    /**
     * item间距
     */
    public static class TopUpItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Inset in pixels added on all four sides of each item, so two neighbours are 2*space
         * apart. For example, space 10 gives a gap of 20 between items and 10 at the edges.
         */
        private int space;

        public TopUpItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.bottom = space;
            outRect.right = space;
            outRect.left = space;
            outRect.top = space;
        }

        /**
         * 接口回调
         */
        public interface MobileTopUpItemClickListener {

            /**
             * Called with the tapped item: for an unselected item after the selection change and
             * refresh, for the selected item directly. Disabled items have no click listener, so
             * they never reach it.
             */
            void clickItem(MobileListBean bean);
        }
    }
}

/*
 * Binds each route card shown after a card is bound to one grid row. For each row it loads the
 * card image from its URL, colours the circular frame's border from the card's colour string, and
 * sets the title through StringResource. A tips bubble appears only when tips text is present. The
 * view fields are fetched again from the holder on every bind.
 */
package com.evdatro.android.lego.cashdesk.view.bindcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.lego.cashdesk.view.BindCardResultActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.CircleImageView;

import java.util.List;

/**
 * 工具箱适配器
 */
public class BindCardToolkitAdapter extends BaseRvAdapter<BindCardResultActivity.RouteCard> {
    private CircleImageView imgBg;//图片背景
    private ImageView img;
    private TextView name;
    private TextView tips;
    private LinearLayout tipsBg;

    public BindCardToolkitAdapter(Context context, List<BindCardResultActivity.RouteCard> dataArray) {
        super(context, dataArray, R.layout.item_bind_card_toolkit);
    }

    @Override
    protected void bindData(BaseViewHolder holder, BindCardResultActivity.RouteCard routeCard, int position) {
        initView(holder);
        GlideUtils.display(context,routeCard.imgUrl,img);
        // The colour must be a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
        // anything else throws IllegalArgumentException during binding.
        imgBg.setBorderColor(Color.parseColor(routeCard.color));
        StringResource.setText(name,routeCard.title);
        // TextUtils.isEmpty is true for null as well as "", and either one hides the whole bubble.
        if(TextUtils.isEmpty(routeCard.tips)){
            tipsBg.setVisibility(View.GONE);
        }else{
            tipsBg.setVisibility(View.VISIBLE);
            tips.setText(routeCard.tips);
        }

    }

    /**
     * These fields are overwritten on every bind, so they point at the row being bound only while
     * bindData runs.
     */
    private void initView(BaseViewHolder holder){
        imgBg = holder.getView(R.id.img_bg);
        img = holder.getView(R.id.img);
        name = holder.getView(R.id.name);
        tips = holder.getView(R.id.tips);
        tipsBg = holder.getView(R.id.tips_bg);
    }
}

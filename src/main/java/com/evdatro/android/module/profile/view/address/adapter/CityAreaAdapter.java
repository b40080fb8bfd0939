/*
 * Binds division query entries into list rows, each showing the entry's name and an arrow image
 * whose visibility follows one adapter-wide flag. The rows are held both in the base adapter's
 * mDatas and in this class's own datas field. refreshData replaces both before notifying, so
 * getData and the base adapter keep reading the same list.
 */
package com.evdatro.android.module.profile.view.address.adapter;

import android.content.Context;

import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.profile.domain.value.address.DivisionQueryBean;
import com.evdatro.android.widget.abslistview.CommonAdapter;
import com.evdatro.android.widget.abslistview.ViewHolder;

import java.util.List;

public class CityAreaAdapter extends CommonAdapter<DivisionQueryBean.DivisionRespsBean> {

    private Context context;

    private int layoutId;

    private List<DivisionQueryBean.DivisionRespsBean> datas;

    /**
     * Applies to every row; setShowArrow does not notify, so a change shows only when rows are
     * next bound.
     */
    private boolean showArrow = true;

    public CityAreaAdapter(Context context, int layoutId, List<DivisionQueryBean.DivisionRespsBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder viewHolder, DivisionQueryBean.DivisionRespsBean item, int position) {
        viewHolder.setVisible(R.id.image_arrow, showArrow);
        viewHolder.setText(R.id.pxr_sdk_text_city_area, item.getName());
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    public List<DivisionQueryBean.DivisionRespsBean> getData() {
        return datas;
    }

    @Override
    public void refreshData(List<DivisionQueryBean.DivisionRespsBean> data) {
        // A null list is ignored, so the current rows stay on screen.
        if (data == null) return;
        // Both references must move together, otherwise the base adapter would draw one list while
        // getData returned another.
        mDatas = data;
        datas = data;
        notifyDataSetChanged();
    }
}

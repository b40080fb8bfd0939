/*
 * Shows a row of feedback faces in a RecyclerView and keeps track of the chosen one. bindData
 * draws the chosen position with its selected image and every other position with its plain image.
 * chooseItem moves the choice and rebinds all items.
 */
package com.evdatro.android.module.cms.view.adapter.feedback;

import android.content.Context;
import android.widget.ImageView;

import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.module.cms.view.widget.FeedbackView.FeedbackFace;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;

import java.util.List;

public class FeedbackFeelingAdapter extends BaseRvAdapter<FeedbackFace> {

    /**
     * Index of the chosen face. It starts at 0, so the first face is drawn selected before
     * chooseItem is ever called.
     */
    int choose = 0;

    public FeedbackFeelingAdapter(Context context, List<FeedbackFace> dataArray) {
        super(context, dataArray, R.layout.widget_feedback_feeling_item);
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, FeedbackFace feedbackFace, int position) {
        if(choose == position){
           // The item view itself is the ImageView, so the item layout's root must be an ImageView
           // or this cast throws.
           GlideUtils.display(context, feedbackFace.selectedImgURL, (ImageView) baseViewHolder.itemView);
        }else {
           GlideUtils.display(context, feedbackFace.imgURL, (ImageView) baseViewHolder.itemView);
        }
    }

    public FeedbackFace getChooseItem() {
        // This throws on an empty list, because choose is 0 even when there are no faces.
        return getDataArray().get(choose);
    }

    public void chooseItem(int position) {
        // Choosing the current position again returns early and skips the full rebind.
        if(position == choose) return;
        choose = position;
        notifyDataSetChanged();
    }
}

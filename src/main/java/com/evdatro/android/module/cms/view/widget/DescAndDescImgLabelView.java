/*
 * Binds one CMS label entry to its row: the title and description go to the left and right texts,
 * and Glide loads the image URL when one is present. Tapping the row passes the entry's target to
 * CapCtrl.processData. The constructors inflate the row and look up its four views once, and
 * updateUi binds a UiDate onto them.
 */
package com.evdatro.android.module.cms.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.R;
import com.evdatro.android.widget.cms.BaseCmsView;
import com.evdatro.android.widget.cms.CmsAttributes;
import com.evdatro.android.widget.cms.CmsBaseLayout;
import com.evdatro.android.widget.utils.GlideUtils;

/**
 * CMS label row with a title, a description on the right and a description image; a tap hands
 * target to CapCtrl. Shares the layout of LabelView.
 */
public class DescAndDescImgLabelView extends BaseCmsView<DescAndDescImgLabelView.UiDate, DescAndDescImgLabelView.Attributes> {

    /**
     * Carries the Attributes to updateUi and adds nothing to CmsBaseLayout.
     */
    public static class UiDate extends CmsBaseLayout<Attributes> {

    }

    public static class Attributes extends CmsAttributes {
        public String title;
        public String desc;
        public String descImgUrl;
        public String target;
    }

    private ConstraintLayout mLayoutBlock;
    private ImageView mImageIcon;
    private TextView mTextLeft;
    private TextView mTextRight;

    public DescAndDescImgLabelView(Context context) {
        this(context, null);
    }

    public DescAndDescImgLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescAndDescImgLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the views found below are children of this layout.
        inflate(getContext(), R.layout.payby_cms_label_view, this);
        mLayoutBlock = findViewById(R.id.layout_block);
        mImageIcon = findViewById(R.id.image_icon);
        mTextLeft = findViewById(R.id.text_left);
        mTextRight = findViewById(R.id.text_right);
    }

    @Override
    protected void updateUi(UiDate layoutDate) {
        mTextLeft.setText(getTextLabel(layoutDate.attributes.title));
        mTextRight.setText(getTextLabel(layoutDate.attributes.desc));
        // An empty URL leaves the icon as it was, so an image from an earlier binding stays shown.
        if (!TextUtils.isEmpty(layoutDate.attributes.descImgUrl)) {
            GlideUtils.display(getContext(), layoutDate.attributes.descImgUrl, mImageIcon);
        }
        // Replaces any earlier click listener, and target is passed on as stored, even when null
        // or empty.
        mLayoutBlock.setOnClickListener(v -> CapCtrl.processData(layoutDate.attributes.target));
    }
}

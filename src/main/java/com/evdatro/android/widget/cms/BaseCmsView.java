/*
 * Base class for CMS-driven views. It parses a JSON layout string into the data class registered
 * in PaybyViewPool for its type, keeps the result in uiDate, builds a new CmsViewHelper around it,
 * and hands it to the subclass's updateUi(T). Subclasses then call the protected helpers to apply
 * the background, width and height from the attributes and to look up localized labels. Layout
 * data must be set before the getters are used. A null parse result leaves the previous data in
 * place, and exceptions are logged rather than thrown.
 */
package com.evdatro.android.widget.cms;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.widget.utils.MeasureUtil;

import java.util.Map;

public abstract class BaseCmsView<T extends CmsBaseLayout, Attr extends CmsAttributes> extends FrameLayout implements CmsView<T, Attr> {

    private static final String TAG = "BaseCmsView";
    /**
     * Current parsed layout. It stays null until setLayoutDate or updateUi(String) parses the JSON
     * successfully.
     */
    protected T uiDate;
    /**
     * Rebuilt for each new uiDate. While it is still null, the getTextLabel and getDefaultTxt
     * wrappers return an empty string.
     */
    public CmsViewHelper<T> cmsViewHelper;

    public BaseCmsView(Context context) {
        this(context, null);
    }

    public BaseCmsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCmsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Parses and applies layout data, but without the click listener and invalidation that
     * updateUi(String) adds.
     */
    @Override
    public void setLayoutDate(String layoutData) {
        try {
            // Unchecked cast. The object's class comes from the data class registered for the
            // JSON's type, so that registration must match this view's T.
            T newUiDate = (T) PaybyViewPool.getLayoutData(layoutData);
            // A null result means the JSON could not be parsed or mapped. The view keeps its
            // earlier data and helper.
            if (newUiDate == null) {
                return;
            }
            uiDate = newUiDate;
            cmsViewHelper = new CmsViewHelper<T>(getContext(), uiDate);
            updateUi(uiDate);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void updateUi(String newLayoutData) {
        try {
            T newUiDate = (T) PaybyViewPool.getLayoutData(newLayoutData);
            if (newUiDate == null) {
                return;
            }
            uiDate = newUiDate;
            // The helper is recreated on every update so it reflects the new layout data.
            cmsViewHelper = new CmsViewHelper<T>(getContext(), uiDate);
            updateUi(uiDate);
            // Only a non-empty target installs a click listener that forwards it to
            // CapCtrl.processData. An empty target leaves any earlier listener in place.
            if (!TextUtils.isEmpty(uiDate.target)) {
                setOnClickListener(v -> CapCtrl.processData(uiDate.target));
            }
            // postInvalidate can be called from any thread and queues a redraw.
            postInvalidate();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Subclasses bind their child views here. It runs after uiDate and cmsViewHelper already hold
     * the new data.
     */
    protected abstract void updateUi(T newLayoutData);

    private void setMargin() {
        if (uiDate.attributes != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
            layoutParams.bottomMargin = uiDate.attributes.marginBottom;
            layoutParams.topMargin = uiDate.attributes.marginTop;
            layoutParams.leftMargin = uiDate.attributes.marginStart;
            layoutParams.rightMargin = uiDate.attributes.marginEnd;
            layoutParams.setMarginStart(uiDate.attributes.marginStart);
            layoutParams.setMarginEnd(uiDate.attributes.marginEnd);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public Map<String, String> getLanguages() {
        // Requires layout data to be set first, since uiDate is read directly.
        return uiDate.language;
    }

    @Override
    public Attr getAttributes() {
        // Unchecked cast: Attr must match the attributes type of the registered data class.
        return (Attr) uiDate.attributes;
    }

    @Override
    public T getLayoutData() {
        return uiDate;
    }

    protected String getTextLabel(String key){
        if(cmsViewHelper==null){
            return "";
        }
        return cmsViewHelper.getTextLabel(key);
    }

    public String getTextLabel(String key, int bakResId, Object... args){
        if(cmsViewHelper==null){
            return "";
        }
        return cmsViewHelper.getTextLabel(key,bakResId,args);
    }

    public String getTextLabel(String key, String bakTxt, Object... args){
        if(cmsViewHelper==null){
            return "";
        }
        return cmsViewHelper.getTextLabel(key,bakTxt,args);
    }

    public String getDefaultTxt(String key){
        if(cmsViewHelper==null){
            return "";
        }
        return cmsViewHelper.getDefaultTxt(key);
    }

    /**
     * A value starting with '#' is parsed as a color, so "#FF0000" paints red, and
     * Color.parseColor throws on a malformed value. Any other value is handed to Glide, and the
     * drawable is applied only when loading finishes, so the old background stays until then.
     */
    protected void setBackground() {

        if (uiDate == null || uiDate.attributes == null || TextUtils.isEmpty(uiDate.attributes.background)) {
            return;
        }
        if (uiDate.attributes.background.startsWith("#")) {
            setBackgroundColor(Color.parseColor(uiDate.attributes.background));
        } else {
            Glide.with(this).load(uiDate.attributes.background).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    setBackground(resource);
                }
            });
        }
    }

    /**
     * Follows the same rules as setBackground(), but paints the given child view. The Glide
     * request is still tied to this view.
     */
    protected void setBackground(final View view) {
        if (uiDate == null || uiDate.attributes == null || TextUtils.isEmpty(uiDate.attributes.background)) {
            return;
        }
        if (uiDate.attributes.background.startsWith("#")) {
            view.setBackgroundColor(Color.parseColor(uiDate.attributes.background));
        } else {
            Glide.with(this).load(uiDate.attributes.background).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }
            });
        }
    }


    /**
     * A height of 0 counts as unset and keeps the current layout height. Any other value is passed
     * through MeasureUtil.dip2px before being assigned.
     */
    protected void setHeight() {
        if (uiDate == null || uiDate.attributes == null || uiDate.attributes.height == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = MeasureUtil.dip2px(uiDate.attributes.height);
        setLayoutParams(layoutParams);
    }

    /**
     * Works the same way as setHeight, but for width: 0 leaves the width unchanged.
     */
    protected void setWidget() {
        if (uiDate == null || uiDate.attributes == null || uiDate.attributes.width == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = MeasureUtil.dip2px(uiDate.attributes.width);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

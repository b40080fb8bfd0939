/*
 * A TextView that draws glyphs from a font asset shared by every instance. The typeface is loaded
 * into a static field when a view is attached. Each attached view that applied it is counted, and
 * the static reference is dropped when the last counted view detaches. Attach and detach must stay
 * paired for the count to stay correct.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView with iconfont support.
 */

public class PaybyIconfontTextView extends AppCompatTextView {
  private static final String TAG = PaybyIconfontTextView.class.getSimpleName();
  private static Typeface sIconfont;
  /**
   * Number of attached instances currently using sIconfont. When it reaches zero, the shared
   * typeface is released.
   */
  private static int sReference;

  private boolean needIconf = true;
  /**
   * Records whether this instance added to sReference, so a detach decrements the count at most
   * once for each counted attach.
   */
  private boolean typefaceCounted;

  public PaybyIconfontTextView(Context context) {
    super(context);
  }

  public PaybyIconfontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PaybyIconfontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (needIconf) {
      setupTypefaceInternel();
    }
  }

  @Override protected void onDetachedFromWindow() {
    cleanTypefaceInternel();
    super.onDetachedFromWindow();
  }

  /**
   * If the asset fails to load, the method returns early, so the view keeps its current typeface
   * and is not counted.
   */
  private void setupTypefaceInternel() {
    if (sIconfont == null) {
      try {
        sIconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
      } catch (Exception e) {
        return;
      }
    }
    if (sIconfont != null) {
      setTypeface(sIconfont);
      setIncludeFontPadding(false);
      sReference++;
      typefaceCounted = true;
    }
  }

  private void cleanTypefaceInternel() {
    setTypeface(null);
    // Pre-decrement: with two views attached, the first detach takes the count from 2 to 1, and
    // the second takes it to 0 and clears the typeface. Views that never counted are skipped.
    if (typefaceCounted && --sReference == 0) {
      sIconfont = null;
    }
    typefaceCounted = false;
  }

  /**
   * Returns the shared iconfont whatever typeface was last set, reloading it if it was released.
   * It returns null if loading fails.
   */
  @Override public Typeface getTypeface() {
      if (sIconfont == null) {
        try {
          sIconfont = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        }catch (Exception ignore){

        }

      }
    return sIconfont;
  }
}

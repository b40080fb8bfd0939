/*
 * A character span that switches the text it covers to a font resource. It applies the same
 * typeface in both the measure pass and the draw pass, so the width used for layout matches the
 * width that is drawn.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.core.content.res.ResourcesCompat;

public class PaybyFontSpan extends MetricAffectingSpan {
  private int fontRes;
  private Context mContext;

  public PaybyFontSpan(int fontResId, Context context) {
    fontRes = fontResId;
    mContext = context;
  }

  @Override
  public void updateMeasureState(TextPaint tp) {
    apply(tp, fontRes);
  }

  @Override
  public void updateDrawState(TextPaint tp) {
    apply(tp, fontRes);
  }

  /**
   * Resolves the font through ResourcesCompat on every measure and draw call, using the Context
   * the span holds.
   */
  private void apply(TextPaint paint, int fontRes) {
    Typeface fontTypeface = ResourcesCompat.getFont(mContext, fontRes);
    paint.setTypeface(fontTypeface);
  }
}

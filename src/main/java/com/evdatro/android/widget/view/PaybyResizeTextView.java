/*
 * A TextView, one line by default, that shrinks its font until the text fits the available width.
 * When resizing is enabled, the next size, text or text-size event runs resizeText. That pass
 * lowers the size one pixel at a time, measuring with a private Paint copy. It then applies the
 * smaller size and rebuilds AbsoluteSizeSpan text with adjusted span sizes. Measuring spanned text
 * stores the span ranges in spanInfos, which resizeText then reads and clears, so within a pass
 * the measuring must come first. After a pass runs, resizing stays off until restartResize is
 * called.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.evdatro.android.widget.utils.MeasureUtil;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 自动换算字号大小
 */

public class PaybyResizeTextView extends AppCompatTextView {
    /**
     * One-shot flag: it lets the next resizeText pass run, and each pass that runs clears it.
     */
    private boolean startResize;
    /**
     * Starting size in pixels; each candidate size is originSize minus a whole number of pixels.
     */
    private float originSize;
    /**
     * Floor in pixels. With originSize 40, the shrink stops at 30, giving a 10 px font.
     */
    private float minTextSize;
    private Paint resizePaint;
    private int lineCount;
    /**
     * Span ranges from the last spanned measurement, sorted by start. They are read back to
     * rebuild the spans after shrinking.
     */
    private SpanInfo[] spanInfos;

    public PaybyResizeTextView(Context context) {
        super(context);
        init();
    }

    public PaybyResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaybyResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Copies the view's paint so measuring uses the same typeface without changing the view's own
     * paint. originSize is taken after super has applied the XML attributes.
     */
    private void init() {
        resizePaint = new Paint();
        resizePaint.set(getPaint());
        minTextSize = 10;
        startResize = true;
        originSize = getTextSize();
        setLineCount(1);
    }

    /**
     * The fit threshold scales with this count, and the view is capped at the same number of
     * lines.
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        setMaxLines(lineCount);
    }

    /**
     * resizeText calls this with unit 0, which is TypedValue.COMPLEX_UNIT_PX. It clears
     * startResize first, so that inner call does not recompute originSize or start another pass.
     */
    @Override
    public void setTextSize(int size, float fontSize) {
        super.setTextSize(size, fontSize);
        if (startResize) {
            originSize = TypedValue.applyDimension(size, fontSize, getResources().getDisplayMetrics());
            resizeText(getText(), getWidth());
        }
    }

    public void restartResize() {
        this.startResize = true;
    }

    /**
     * If the width is still 0 before layout, resizeText returns without using up the one-shot
     * flag, so the resize happens once the view has a size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText(getText(), getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The setText(ssb) call inside resizeText also arrives here, but startResize is already
        // false by then.
        resizeText(getText(), getWidth());
    }

    private void resizeText(CharSequence text, int textWidth) {
        if (textWidth <= 0) {
            return;
        }

        if (startResize) {
            startResize = false;
            float threshold;

            // Width available for text, after removing horizontal padding.
            int textSpace = textWidth - getPaddingLeft() - getPaddingRight(); //文字空间
            float size = 0;
            // Example: originSize 40, one line and a text space of 200 px give a threshold of 180.
            // If the text measures 200 px at 40 and 178 px at 38, size ends at 2 and the view is
            // set to 38 px.
            while (originSize - size > minTextSize) {
                // Leaves a 10 percent margin below the total width of all allowed lines.
                threshold = lineCount * textSpace * 0.90f;

                if (measureText(text, size) <= threshold) {
                    break;
                } else {
                    size++;
                }
            }
            //字号缩小了才进行重设
            if (size > 0) {
                setTextSize(0, originSize - size);
                if (text instanceof Spanned) {
                    // The builder starts from plain characters, so only the AbsoluteSizeSpans
                    // recorded in spanInfos are applied to the new text.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text.toString());
                    if (spanInfos != null && spanInfos.length > 0) {
                        for (int i = 0; i < spanInfos.length; i++) {
                            SpanInfo spanInfo = spanInfos[i];
                            float sizeValue = 0f;
                            if (spanInfo.span.getDip()) {
                                sizeValue = MeasureUtil.dip2px(spanInfo.span.getSize());
                            } else {
                                sizeValue = spanInfo.span.getSize();
                            }
                            // Only the first span by position shrinks with the text, matching how
                            // measureText sized it. Later spans keep their declared size,
                            // converted to pixels when it is in dip.
                            if (i == 0) {
                                sizeValue -= size;
                            }
                            ssb.setSpan(new AbsoluteSizeSpan((int) sizeValue, false),
                                spanInfo.start, spanInfo.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    setText(ssb);
                }
            }
            // Cleared so a later pass with no spans cannot reuse stale ranges.
            spanInfos = null;
        }
    }

    /**
     * The textSize argument is the amount to shrink, not a size; the paint is set to originSize
     * minus it.
     */
    private float measureText(CharSequence text, float textSize) {
        if (text instanceof Spanned) {
            return measureText((Spanned) text, textSize);
        } else {
            return measureText(text.toString(), textSize);
        }
    }

    private float measureText(String text, float textSize) {
        resizePaint.setTextSize(originSize - textSize);
        return resizePaint.measureText(text);
    }

    private float measureText(Spanned text, float textSize) {
        // With no AbsoluteSizeSpan, the whole text is measured at the shrunken default size, and
        // spanInfos is not replaced.
        AbsoluteSizeSpan[] spans = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        if (spans == null || spans.length == 0) {
            return measureText(text.toString(), textSize);
        }

        float length = 0;
        int startIndex = 0;
        spanInfos = new SpanInfo[spans.length];
        for (int i = 0; i < spanInfos.length; i++) {
            AbsoluteSizeSpan span = spans[i];
            SpanInfo spanInfo = new SpanInfo();
            spanInfo.start = text.getSpanStart(span);
            spanInfo.end = text.getSpanEnd(span);
            spanInfo.span = span;
            spanInfos[i] = spanInfo;
        }

        // Sorted by start so the loop below can walk the text from left to right.
        Arrays.sort(spanInfos, new SpanCom());

        // Each iteration measures one piece. Either it measures a plain gap before the next span,
        // without advancing i, or it measures the span itself and advances i. Example: for a span
        // over "ab" in "abcd", positions 0 to 2 are measured at the span size. startIndex becomes
        // 2, and the tail 2 to 4 is measured after the loop.
        int i = 0;
        while (i < spanInfos.length) {
            SpanInfo spanInfo = spanInfos[i];
            int endIndex;
            float textSizeFactor;
            if (spanInfo.start > startIndex) { //非Span文字，使用默认字号
                endIndex = spanInfo.start;
                textSizeFactor = originSize - textSize;
            } else if (spanInfo.start == startIndex) { //Span文字，使用定义字号
                endIndex = spanInfo.end;
                if (i == 0) { //第一个Span随之缩小
                    if (spanInfo.span.getDip()) {
                        textSizeFactor = MeasureUtil.dip2px(spanInfo.span.getSize()) - textSize;
                    } else {
                        textSizeFactor = spanInfo.span.getSize() - textSize;
                    }
                } else {
                    if (spanInfo.span.getDip()) {
                        textSizeFactor = MeasureUtil.dip2px(spanInfo.span.getSize());
                    } else {
                        textSizeFactor = spanInfo.span.getSize();
                    }
                }
                i++;
            } else { //往后移动
                i++;
                continue;
            }
            resizePaint.setTextSize(textSizeFactor);
            length += resizePaint.measureText(text.subSequence(startIndex, endIndex).toString());

            startIndex = endIndex;
        }
        if (startIndex < text.length()) { //末尾非Span文字，使用默认字号
            length += measureText(text.subSequence(startIndex, text.length()).toString(), textSize);
        }
        return length;
    }

    static class SpanInfo {
        AbsoluteSizeSpan span;
        int start;
        int end;
    }

    static class SpanCom implements Comparator<SpanInfo> {

        @Override
        public int compare(SpanInfo o1, SpanInfo o2) {
            // Orders by start offset. Offsets are non-negative, so the subtraction cannot
            // overflow.
            return o1.start - o2.start;
        }
    }
}

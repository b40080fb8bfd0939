/*
 * Builds styled, tappable text for a TextView out of consecutive text segments, and extracts query
 * parameters from a URL string. Both setLinkTextView overloads join the segments, locate each
 * segment by summing the lengths of those before it, then attach click and color spans. The second
 * overload also bolds clickable segments and controls underlining. getQuerysString uses
 * TruncateUrlPage to cut out the query part before splitting it into pairs.
 */
package com.evdatro.android.login.view.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanUtils {
  /**
   * @param tv  textView
   * @param texts 文字的string列表 可缺省上述配色，空白填空格
   * @param clicks 每个文字对应的点击事件
   * @param clickIndex  点击响应的index
   * @param colors  文字的颜色 ARGB
   */
  public static void setLinkTextView(TextView tv,
                                     List<String> texts,
                                     List<View.OnClickListener> clicks,
                                     int[] clickIndex,
                                     int[] colors) {

    SpannableStringBuilder sb = new SpannableStringBuilder();
    List<ClickableSpan> spans = new ArrayList<>();
    // The i-th listener becomes the i-th ClickableSpan, and clickIndex later decides which segment
    // it covers, so clickIndex must not be longer than clicks.
    for (int i = 0; i < clicks.size(); i++) {
      final int idx = i;
      ClickableSpan span = new ClickableSpan() {
        @Override
        public void onClick(View widget) {//点击响应
          clicks.get(idx).onClick(widget);
        }
      };
      spans.add(span);
    }

    List<Integer> textLen = new ArrayList<>();
    for (int i = 0; i < texts.size(); i++) {
      textLen.add(texts.get(i).length());
      sb.append(texts.get(i));
    }

    // clickIndex[i] names a segment index. Example: texts "Agree ", "Terms", " and ", "Privacy"
    // with clickIndex {1, 3} give the first listener chars 6 to 11 and the second chars 16 to 23.
    // Every index must be below texts.size().
    for (int i = 0; i < clickIndex.length; i++) {
      int idx = clickIndex[i];
      int start = 0;
      for (int j = 0; j < idx; j++) {
        start += textLen.get(j);
      }
      int end = start + textLen.get(idx);//设置事件位置 全文text 根据传入的string数组，逐一设置点击事件
      sb.setSpan(spans.get(i), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Colors apply to the first colors.length segments in order, so colors may be shorter than
    // texts but not longer.
    for (int i = 0; i < colors.length; i++) {
      int start = 0;
      for (int j = 0; j < i; j++) {
        start += textLen.get(j);
      }
      int end = start + textLen.get(i);//设置事件位置 全文text
      sb.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
    tv.setMovementMethod(LinkMovementMethod.getInstance());
    tv.setText(sb);
  }

  /**
   *   @param tv          textView
   *   @param texts       文字的string列表 可缺省上述配色，空白填空格
   *   @param clicks      每个文字对应的点击事件
   *   @param clickIndex  点击响应的index
   *   @param colors      文字的颜色 ARGB
   *   @param showUnderLine 文字下划线
   */
  public static void setLinkTextView(TextView tv,
                                     List<String> texts,
                                     List<View.OnClickListener> clicks,
                                     int[] clickIndex,
                                     int[] colors,
                                     boolean showUnderLine) {

    SpannableStringBuilder sb = new SpannableStringBuilder();
    List<ClickableSpan> spans = new ArrayList<>();
    for (int i = 0; i < clicks.size(); i++) {
      final int idx = i;
      ClickableSpan span = new ClickableSpan() {
        @Override
        public void onClick(View widget) {//点击响应
          clicks.get(idx).onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          ds.setUnderlineText(showUnderLine);
        }
      };
      spans.add(span);
    }

    List<Integer> textLen = new ArrayList<>();
    for (int i = 0; i < texts.size(); i++) {
      textLen.add(texts.get(i).length());
      sb.append(texts.get(i));
    }

    for (int i = 0; i < clickIndex.length; i++) {
      int idx = clickIndex[i];
      int start = 0;
      for (int j = 0; j < idx; j++) {
        start += textLen.get(j);
      }
      int end = start + textLen.get(idx);//设置事件位置 全文text 根据传入的string数组，逐一设置点击事件
      sb.setSpan(spans.get(i), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    for (int i = 0; i < colors.length; i++) {
      int start = 0;
      for (int j = 0; j < i; j++) {
        start += textLen.get(j);
      }
      int end = start + textLen.get(i);//设置事件位置 全文text
      sb.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    tv.setMovementMethod(LinkMovementMethod.getInstance());
    tv.setText(sb);
  }

  /**
   * Example: "x?a=1&b&c=" yields a=1, b="" and c="". A value stops at the next =, a later
   * duplicate key overwrites an earlier one, and a URL with no query gives an empty map. A null
   * url throws NullPointerException in TruncateUrlPage.
   */
  public static Map<String, String> getQuerysString(String url) {
    final Map<String, String> map = new HashMap<String, String>();
    url = TruncateUrlPage(url);
    if (url == null) {
      return map;
    }
    String[] arr = url.split("[&]");
    for (String it : arr) {
      String[] qs = it.split("[=]");
      if (qs.length > 1) {
        map.put(qs[0], qs[1]);
      } else if (qs.length > 0 && !qs[0].isEmpty()) {
        map.put(qs[0], "");
      }
    }
    return map;
  }

  /**
   * Returns the text between the first and second '?', or null when there is none, as for a URL
   * without '?', for "x?", or for the string "?" alone.
   */
  private static String TruncateUrlPage(final String strURL) {
    String strAllParam = null;
    String[] arrSplit = null;
    String trimmedUrl = strURL.trim();

    arrSplit = trimmedUrl.split("[?]");
    if (trimmedUrl.length() > 1 && arrSplit.length > 1 && arrSplit[1] != null) {
      strAllParam = arrSplit[1];
    }

    return strAllParam;
  }
}

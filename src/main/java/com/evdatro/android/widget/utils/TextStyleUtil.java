/*
 * Builds styled CharSequences by attaching Android spans to plain text: colors, fonts, pixel
 * sizes, underline and click handling; one helper also applies a color state list to a TextView.
 * Array variants wrap each piece in its own SpannableString, style it over its full length and
 * append the pieces in order to a SpannableStringBuilder, so each piece keeps its own style.
 * Single-text variants style either the whole text or one matched part of it. All methods are
 * static and share no state.
 */
package com.evdatro.android.widget.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FontRes;
import androidx.annotation.RawRes;

import com.evdatro.android.widget.view.PaybyFontSpan;

/**
 * 文字样式工具类
 */
public class TextStyleUtil {

    /**
     * 设置不同颜色文字
     *
     * @param text          不同字符数据   {text1,text2,text1}
     * @param resourceColor 不同字符颜色   {resourceColor1,resourceColor2,resourceColor1}
     */
    public static CharSequence setDifferentTextColor(CharSequence[] text, @ColorInt int[] resourceColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < text.length; i++) {
            SpannableString ss = new SpannableString(text[i]);
            // The check does not depend on i, so it is all or nothing: with at least as many
            // colors as texts every piece is colored, otherwise none is (for example, 3 texts and
            // 2 colors gives plain text).
            if (text.length <= resourceColor.length) {
                ss.setSpan(new ForegroundColorSpan(resourceColor[i]), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ssb.append(ss);
        }
        return ssb;
    }

    /**
     * 设置文字部分变化
     *
     * @param all           所有文字
     * @param different     指定变色文字
     * @param resourceColor 指定变色文字颜色
     */
    public static CharSequence setDifferentTextColor(String all, String different, @ColorInt int resourceColor, ClickableSpan clickableSpan) {
        // Matching is case-insensitive and only the first occurrence is styled; for example, all
        // "Read Terms" and different "terms" give start 5, so the spans cover 5 to 10.
        int start = all.toLowerCase().indexOf(different.toLowerCase());
        SpannableString spannableString = new SpannableString(all);

        // A negative start means no match, so the text comes back without spans.
        if (start >= 0) {
            try {
                if (clickableSpan != null) {
                    spannableString.setSpan(clickableSpan, start, different.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, different.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                spannableString.setSpan(new ForegroundColorSpan(resourceColor), start, different.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }

    /**
     * 设置文字部分变化
     *
     * @param all           所有文字
     * @param different     指定变色文字
     * @param resourceColor 指定变色文字颜色
     */
    public static CharSequence setDifferentTextColor(CharSequence all, CharSequence different, @ColorInt int resourceColor, ClickableSpan clickableSpan) {
        // The search runs on plain strings, so existing spans do not affect matching, while
        // SpannableString(all) keeps any spans that all already carries.
        int start = all.toString().toLowerCase().indexOf(different.toString().toLowerCase());
        SpannableString spannableString = new SpannableString(all);

        if (start >= 0) {
            try {
                if (clickableSpan != null) {
                    spannableString.setSpan(clickableSpan, start, different.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, different.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                spannableString.setSpan(new ForegroundColorSpan(resourceColor), start, different.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }


    /**
     * 设置不同字体文字
     *
     * @param text       不同字符数据   {text1,text2,text1}
     * @param fontResIds 不同字符Font资源id {fontResId1,fontResId2,fontResId1}
     */
    public static CharSequence setDifferentTextFont(Context context, CharSequence[] text, @FontRes @RawRes int[] fontResIds) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < text.length; i++) {
            SpannableString ss = new SpannableString(text[i]);
            // This uses the same all-or-nothing rule as the color array: fonts are applied only if
            // there is a font id for every piece, each piece taking the id at its own index.
            if (text.length <= fontResIds.length) {
                ss.setSpan(new PaybyFontSpan(fontResIds[i], context), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ssb.append(ss);
        }
        return ssb;
    }


    /**
     * 设置某段文字变化
     *
     * @param text       文字数据
     * @param fontResId  字体资源 ：@FontRes @RawRes
     * @param fontSize   字体大小：@unit : PX
     * @param fontColor  字体颜色
     */
    public static CharSequence setDifferentTextStyle(Context context, CharSequence text, @FontRes @RawRes int fontResId, int fontSize, @ColorInt int fontColor) {
        SpannableString ss = new SpannableString(text);
        // Zero means "not set" for font, size and color alike, so each style is skipped on its
        // own; for example, size 0 with a nonzero color gives colored text at the view's own size.
        if (fontResId != 0) {
            ss.setSpan(new PaybyFontSpan(fontResId, context), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (fontSize != 0) {
            ss.setSpan(new AbsoluteSizeSpan(fontSize), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (fontColor != 0) {
            ss.setSpan(new ForegroundColorSpan(fontColor), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    /**
     * 设置不同字体文字
     *
     * @param text       不同字符数据   {text1,text2,text1}
     * @param fontResId  不同字符Font资源id {fontResId1,fontResId2,fontResId1}
     * @param fontSize   不同字符Size  {fontSize1,fontSize2,fontSize1}   ：@unit : PX
     * @param fontColor  不同字符颜色   {fontColor1,fontColor2,fontColor1}
     */
    public static CharSequence setDifferentTextStyle(Context context, CharSequence[] text, @FontRes @RawRes int[] fontResId, int[] fontSize, @ColorInt int[] fontColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < text.length; i++) {
            SpannableString ss = new SpannableString(text[i]);
            // Unlike the color and font variants, each array here must be non-null and exactly as
            // long as text, and each is checked separately; for example, 3 texts with 4 sizes and
            // 3 colors gets colors but no sizes.
            if (fontResId != null && (text.length == fontResId.length)) {
                ss.setSpan(new PaybyFontSpan(fontResId[i], context), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (fontSize != null && (text.length == fontSize.length)) {
                ss.setSpan(new AbsoluteSizeSpan(fontSize[i]), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (fontColor != null && (text.length == fontColor.length)) {
                ss.setSpan(new ForegroundColorSpan(fontColor[i]), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ssb.append(ss);
        }
        return ssb;
    }


    /**
     * Loads a color state list from a color resource, so the text color follows the view's state,
     * such as pressed or selected; a null result leaves the current color unchanged.
     */
    public static void setTextselector(Context context, TextView textView, @ColorRes int resIds) {
        Resources resource = context.getResources();
        ColorStateList csl = resource.getColorStateList(resIds);
        if (csl != null) {
            textView.setTextColor(csl);
        }
    }
}

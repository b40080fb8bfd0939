/*
 * Parses an HTML string into styled text and replaces each link span with a clickable span over
 * the same text, whose click sends the link's URL to CapCtrl.processData.
 */
package com.evdatro.android.module.paylater.view.utils

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.evdatro.android.capctrl.CapCtrl

object HtmlUtils {
    private fun setLinkClickable(clickableHtmlBuilder: SpannableStringBuilder, urlSpan: URLSpan) {
        val start = clickableHtmlBuilder.getSpanStart(urlSpan)
        val end = clickableHtmlBuilder.getSpanEnd(urlSpan)
        val flags = clickableHtmlBuilder.getSpanFlags(urlSpan)
        // Keeping the superclass drawing gives the replacement the usual link color and underline.
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CapCtrl.processData(urlSpan.url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
            }
        }
        // The new span reuses the link's start, end and flags, and the URLSpan is then removed, so
        // only the custom click handler remains.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags)
        clickableHtmlBuilder.removeSpan(urlSpan)
    }

    fun getClickableHtml(html: String): CharSequence {
        val sequence: Spanned = Html.fromHtml(html)
        val clickableHtmlBuilder = SpannableStringBuilder(sequence)
        // The links are collected into an array first, so replacing spans inside the loop does not
        // disturb the iteration.
        val urls = clickableHtmlBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            setLinkClickable(clickableHtmlBuilder, span)
        }
        return clickableHtmlBuilder
    }
}

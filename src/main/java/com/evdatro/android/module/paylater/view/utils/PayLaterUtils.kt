package com.evdatro.android.module.paylater.view.utils

/**
 * Text helpers of the pay later screens.
 */
object PayLaterUtils {

    /** The text on one line: line breaks (real ones or a written "\n") become spaces. */
    fun withoutNewLine(text: String): String {
        return text.replace(Regex("(\\\\n|\\n)+"), " ")
    }
}

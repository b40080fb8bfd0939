package com.evdatro.android.module.paylater.view.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps an amount field to a number of at most maxValue with at most decimalLength decimals:
 * an edit that would break either is refused.
 */
class MoneyInputFilter : InputFilter {
    private var maxValue = Double.MAX_VALUE
    private var decimalLength = 2

    fun setMaxValue(maxValue: Double) {
        this.maxValue = maxValue
    }

    fun setDecimalLength(decimalLength: Int) {
        this.decimalLength = decimalLength
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (result.isEmpty()) {
            return null
        }
        if (!Regex("\\d*(\\.\\d{0,$decimalLength})?").matches(result)) {
            return ""
        }
        val value = result.toDoubleOrNull() ?: return null
        return if (value > maxValue) "" else null
    }
}

/*
 * Immutable value holding one year as a string, with data-class equality.
 */
package com.evdatro.android.module.paylater.dto

data class PayLaterYear(val year: String)

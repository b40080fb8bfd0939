/*
 * Holds an auto-pay state string with its list of key/value fields.
 */
package com.evdatro.android.module.paylater

data class AutoRepayReceipt(
    val AutoPayState: String,
    val fields: List<Field>
)

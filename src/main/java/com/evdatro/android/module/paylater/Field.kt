/*
 * A single key/value string pair, as listed in an auto-repay receipt.
 */
package com.evdatro.android.module.paylater

data class Field(
    val key: String,
    val value: String
)

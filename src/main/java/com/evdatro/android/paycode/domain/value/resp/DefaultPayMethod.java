/*
 * Declares an empty class with no fields or methods.
 */
package com.evdatro.android.paycode.domain.value.resp;

public class DefaultPayMethod {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.evdatro.android.paycode.domain.service;

public class PayMethodSortService {
}

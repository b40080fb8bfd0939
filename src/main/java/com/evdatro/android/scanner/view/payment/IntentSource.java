/*
 * Lists the origins a scan request can come from, including NONE.
 */
package com.evdatro.android.scanner.view.payment;

enum IntentSource {
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}

/*
 * Package-private contract that turns contents and an int index into formatted text.
 */
package com.evdatro.android.scanner.view.payment.encode;

interface Formatter {
  CharSequence format(CharSequence contents, int index);
}

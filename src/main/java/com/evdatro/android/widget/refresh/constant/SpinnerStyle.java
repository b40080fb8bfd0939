package com.evdatro.android.widget.refresh.constant;

/**
 * How a header or footer moves while the content is pulled: Translate moves it with the content.
 */
public enum SpinnerStyle {
    Translate
}

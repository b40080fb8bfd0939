/*
 * Deprecated subclass that only inherits the widget DialogUtils, adding no members.
 */
package com.ralrara.android.common.util;

@Deprecated
public class DialogUtils extends com.evdatro.android.widget.utils.DialogUtils {
}

/*
 * Deprecated subclass that only inherits the widget MeasureUtil, adding no members.
 */
package com.ralrara.android.common.util;

@Deprecated
public class MeasureUtil extends com.evdatro.android.widget.utils.MeasureUtil {

}

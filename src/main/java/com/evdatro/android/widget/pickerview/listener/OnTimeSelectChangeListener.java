/*
 * Callback receiving the chosen Date through onTimeSelectChanged, as its Javadoc describes.
 */
package com.evdatro.android.widget.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    /**
     * 选中时间回调
     *
     * @param date 选中的时间
     */
    void onTimeSelectChanged(Date date);
}

/*
 * Item-click callback that receives the item's content object, its view and its position.
 */
package com.evdatro.android.widget.dialog.base;

import android.view.View;

/**
 * 使用适配器中，用于条目点击事件
 */
public interface OnHolderListener {
    void onItemClick(Object content, View view, int position);
}

/*
 * Four list states pair open or closed with show or edit, numbered 0 through 3.
 */
package com.evdatro.android.paycode.view.widget;

public  enum PayListViewState {
    // 开通模式展示
    OPENSHOW(0),
    // 开通模式编辑
    OPENEDIT(1),
    // 关闭模式展示
    CLOSESHOW(2),
    // 关闭模式编辑
    CLOSEEDIT(3);
    public int state;

    PayListViewState(int state) {
        this.state = state;
    }
}

/*
 * Declares showing and dismissing a dialog, plus access to its DialogPlus.
 */
package com.evdatro.android.widget.dialog.base;

/**
 * 可以按需选中，用于所实现的基本功能操作
 */
public interface IDialog {
    void showDialog();

    void dismissDialog();

    DialogPlus getDialog();

}

/*
 * Callbacks for a picker dialog: item click and long click, two buttons, and cancel.
 */
package com.daltelio.zx.utils;

/*
 *  重要函数接口（下拉以及长按）
 */

public interface PickDialogListener {
    void onListItemClick(final int position, final String text);

    void onListItemLongClick(final int position, final String text);

    void onLeftBtnClick();

    void onRightBtnClick();

    void onCancel();
}

/*
 * Callback that receives the integer position of a selected item.
 */
package com.torriren.core.mains.ui;

public interface OnSelectionListener {
    void onSelected(int position);
}

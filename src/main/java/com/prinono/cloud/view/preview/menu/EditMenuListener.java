/*
 * Callback for edit-menu list changes; onItemClick defaults to doing nothing.
 */
package com.prinono.cloud.view.preview.menu;

import java.util.List;

public interface EditMenuListener {
    void onChange(boolean isSortList, List<EditMenuItem> items);

    default void onItemClick(EditMenuItem editMenuItem){}
}

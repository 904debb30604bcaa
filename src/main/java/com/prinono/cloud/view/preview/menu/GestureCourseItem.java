/*
 * Row model for the gesture tutorial list. It is either a title header holding only a string
 * resource or a content entry with title, description and image resource IDs. getItemType tells
 * the multi-type adapter which layout to use.
 */
package com.prinono.cloud.view.preview.menu;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GestureCourseItem implements MultiItemEntity {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    private int title;
    private int descResId;
    private int iconResId;
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Header constructor; the type is given directly.
     */
    public GestureCourseItem(int title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    /**
     * Content constructor. It leaves itemType at 0, which is TYPE_TITLE, so callers must call
     * setItemType(TYPE_CONTENT), as initData does.
     */
    public GestureCourseItem(int title, int descResId, int iconResId) {
        this.title = title;
        this.descResId = descResId;
        this.iconResId = iconResId;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getDescResId() {
        return descResId;
    }

    public void setDescResId(int descResId) {
        this.descResId = descResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}

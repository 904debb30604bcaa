/*
 * Holds two package-private int codes: 0 marks a regular item and 1 marks a padding entry.
 */
package com.ld.projectcore.view.recyclerwheelview;

public final class ItemTypes {
    static final int typePadding = 1;
    static final int typeItem = 0;
}

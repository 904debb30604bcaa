// Stand-in for XPopup's PopupPosition (com.lxj.xpopup.enums): which side of its anchor a popup takes.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top, Bottom
}

// Stand-in for XPopup's PopupAnimation (com.lxj.xpopup.enums): the built-in content animations the app picks.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation, ScaleAlphaFromCenter, ScaleAlphaFromLeftTop, ScrollAlphaFromTop
}

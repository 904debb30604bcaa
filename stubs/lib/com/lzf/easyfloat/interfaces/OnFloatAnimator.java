// Stand-in for EasyFloat's OnFloatAnimator (com.lzf.easyfloat.interfaces): a float window's enter/exit animation (none is used).
package com.lzf.easyfloat.interfaces;

public interface OnFloatAnimator {
}

/*
 * Abstract toolbar built on a view-binding frame layout. Subclasses supply the back, right, title
 * and right-text views from their binding, and setTitle writes through getTitleText, so that view
 * must be non-null.
 */
package com.ld.projectcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.base.BindingFrameLayout;

public abstract class BaseToolbar<VB extends ViewBinding> extends BindingFrameLayout<VB> {
    public abstract ImageButton getBackButton();

    public abstract ImageButton getRightButton();

    public abstract TextView getTitleText();

    public abstract TextView getRightText();

    public BaseToolbar(Context context) {
        super(context);
    }

    public BaseToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Works only once the subclass binding exists, because it goes through the abstract getter.
     */
    public void setTitle(String title) {
        getTitleText().setText(title);
    }
}

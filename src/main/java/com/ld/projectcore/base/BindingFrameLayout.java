/*
 * FrameLayout base that creates its binding during construction, with itself passed as the parent.
 * Whichever of the four constructors is used, init runs immediately after the FrameLayout setup.
 */
package com.ld.projectcore.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public abstract class BindingFrameLayout<VB extends ViewBinding> extends FrameLayout {

    public VB binding;

    public BindingFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BindingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BindingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BindingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // This runs inside the superclass constructor chain, so field initializers and constructor
        // bodies of a subclass have not run yet when onCreateViewBinding is called.
        binding = onCreateViewBinding(LayoutInflater.from(getContext()), this);
    }

    protected abstract VB onCreateViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);
}

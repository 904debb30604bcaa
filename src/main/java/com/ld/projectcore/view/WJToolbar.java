/*
 * Toolbar that gives BaseToolbar a view binding inflated from ToolbarBaseBinding, and exposes that
 * binding's title text, back button, right button, right text and container background. Each
 * accessor casts the inherited binding field to ToolbarBaseBinding, so all of them depend on
 * onCreateViewBinding having produced that type.
 */
package com.ld.projectcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.projectcore.databinding.ToolbarBaseBinding;

public class WJToolbar extends BaseToolbar {
    @Override
    protected ViewBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container) {
        return createBinding(inflater, container);
    }

    public WJToolbar(Context context) {
        super(context);
    }

    public WJToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WJToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WJToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setTitle(String str) {
        ((ToolbarBaseBinding) binding).titleText.setText(str);
    }

    @Override
    public TextView getTitleText() {
        return ((ToolbarBaseBinding) binding).titleText;
    }

    @Override
    public ImageButton getBackButton() {
        return ((ToolbarBaseBinding) binding).backButton;
    }

    @Override
    public ImageButton getRightButton() {
        return ((ToolbarBaseBinding) binding).rightButton;
    }

    @Override
    public TextView getRightText() {
        return ((ToolbarBaseBinding) binding).rightText;
    }

    public void setBgColor(int color){
        ((ToolbarBaseBinding) binding).container.setBackgroundColor(color);
    }


    /**
     * Inflates with attachToRoot true, so the layout is added straight into the given container; a
     * subclass may return another binding here, but the getters above still cast it to
     * ToolbarBaseBinding.
     */
    protected ToolbarBaseBinding createBinding(LayoutInflater inflater, ViewGroup root) {
        return ToolbarBaseBinding.inflate(inflater, root, true);
    }
}

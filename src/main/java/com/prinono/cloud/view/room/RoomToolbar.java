/*
 * Toolbar variant backed by the generated ToolbarRoomBinding. The base class asks
 * onCreateViewBinding for a binding, and this class inflates the room toolbar layout attached to
 * itself. Every accessor then casts the shared binding field to reach the title text, back button,
 * right button or right text.
 */
package com.prinono.cloud.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ld.playstream.databinding.ToolbarRoomBinding;
import com.ld.projectcore.view.BaseToolbar;

public class RoomToolbar extends BaseToolbar<ToolbarRoomBinding> {

    public RoomToolbar(Context context) {
        super(context);
    }

    public RoomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The title goes straight to the bound text view, so this needs the binding to exist already.
     */
    @Override
    public void setTitle(String title) {
        ((ToolbarRoomBinding) binding).titleText.setText(title);
    }

    @Override
    public TextView getTitleText() {
        return ((ToolbarRoomBinding) binding).titleText;
    }

    @Override
    public ImageButton getBackButton() {
        return ((ToolbarRoomBinding) binding).backButton;
    }

    @Override
    public ImageButton getRightButton() {
        return ((ToolbarRoomBinding) binding).rightButton;
    }

    @Override
    public TextView getRightText() {
        return ((ToolbarRoomBinding) binding).rightText;
    }

    @Override
    protected ToolbarRoomBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup parent) {
        return createBinding(inflater, parent);
    }

    /**
     * Passing true attaches the inflated layout to parent, so it becomes this toolbar's content.
     * It is kept separate from onCreateViewBinding so a subclass can change how the same binding
     * type is inflated.
     */
    protected ToolbarRoomBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return ToolbarRoomBinding.inflate(inflater, parent, true);
    }
}

/*
 * Tool panel for PC-game sessions that replaces the base item list with a fixed set of nine
 * keyboard and session tools, or with no items when the tools are hidden. setCaptureState stores
 * the hidden flag, and buildToolItems and setupRecyclerView read it. The flag therefore only takes
 * effect through the inherited show(), which calls setupRecyclerView on every call. When tools are
 * visible, the grid gets a fixed 200dp width and its own padding. The inherited adapter also has a
 * click branch that runs only for this subclass.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ld.playstream.R;

import app.util.DensityUtils;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolLayoutPCGame extends ToolLayoutWin {
    /**
     * Read by buildToolItems and setupRecyclerView; when true, the panel falls back to the base
     * grid setup fed with an empty list.
     */
    private boolean toolsHidden = false;
    private int mCaptureMode = 2;

    public ToolLayoutPCGame(Context context) {
        super(context);
    }

    public ToolLayoutPCGame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolLayoutPCGame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores state and does not redraw anything; the list is rebuilt the next time show runs
     * setupRecyclerView, so call this before show.
     */
    public void setCaptureState(boolean toolsHidden, int captureMode) {
        this.toolsHidden = toolsHidden;
        this.mCaptureMode = captureMode;
    }

    @Override
    protected List<ToolItem> buildToolItems() {
        // Unlike the base list, this one never asks the device listener. The nine items fill the
        // two-column grid as five rows, and the last row has a single cell.
        List<ToolItem> items = new ArrayList<>();
        if (!toolsHidden) {
            items.add(new ToolItem(ITEM_TASK_MANAGER, R.mipmap.ic_win_too_task, ResourceUtils.getString(R.string.task_manager)));
            items.add(new ToolItem(ITEM_BACK, R.mipmap.ic_tool_exit, ResourceUtils.getString(R.string.back)));
            items.add(new ToolItem(ITEM_SHOW_GAME_KEY, R.mipmap.ic_tool_showkey, ResourceUtils.getString(R.string.show_game_key)));
            items.add(new ToolItem(ITEM_ESC, R.mipmap.ic_win_too_esc, "Esc"));
            items.add(new ToolItem(10, R.mipmap.ic_win_too_select, ResourceUtils.getString(R.string.select_all)));
            items.add(new ToolItem(7, R.mipmap.ic_win_too_cut, ResourceUtils.getString(R.string.cut)));
            items.add(new ToolItem(9, R.mipmap.ic_win_too_paste, ResourceUtils.getString(R.string.paste)));
            items.add(new ToolItem(8, R.mipmap.ic_win_too_copy, ResourceUtils.getString(R.string.copy)));
            items.add(new ToolItem(ITEM_SHUTDOWN, R.mipmap.ic_tool_shutdown, ResourceUtils.getString(R.string.reset_computer)));
        }
        return items;
    }

    @Override
    protected void setupRecyclerView() {
        // When hidden, the base setup puts in the empty list, and the RecyclerView keeps the size
        // it had before.
        if (!toolsHidden) {
            ToolAdapter adapter = new ToolAdapter(buildToolItems());
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.getLayoutParams().width = (int) DensityUtils.dp2px(200.0F);
            int verticalPadding = (int) DensityUtils.dp2px(6.0F);
            int horizontalPadding = (int) DensityUtils.dp2px(14.0F);
            mRecyclerView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            super.setupRecyclerView();
        }
    }
}

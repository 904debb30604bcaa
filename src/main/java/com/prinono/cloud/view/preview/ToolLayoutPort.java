/*
 * Portrait tool panel built on ToolLayoutLand, supplying a four-column item list, its own layout,
 * paddings and a container height for each mode. buildNormalTools picks one of two twelve-cell
 * lists, depending on whether the current device exists and is not owned by the user. In this
 * panel the inherited apply...Width hooks set heights rather than widths. show(int) sizes the back
 * view by height, then uses inherited members to make the panel visible, fade it in and open the
 * normal menu.
 */
package com.prinono.cloud.view.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ld.playstream.R;
import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.core.utils.NavBarConfig;
import com.prinono.cloud.view.preview.ToolLayoutWin.ToolItem;

import app.util.DensityUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolLayoutPort extends ToolLayoutLand {
    public ToolLayoutPort(Context context) {
        super(context);
    }

    public ToolLayoutPort(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolLayoutPort(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected List<ToolItem> buildNormalTools() {
        List<ToolItem> tools = new ArrayList<>();
        // deviceToolListener must be set before this runs. A null device takes the else branch,
        // just as an owned device does. Both branches give twelve cells, three full rows of four:
        // the first starts with two blank cells and leaves out sharing, the second starts with one
        // blank cell and includes sharing.
        CloudDevice device = deviceToolListener.getCurrentDevice();
        if (device != null && !device.isOwnedByMe()) {
            tools.add(new ToolLayoutWin.ToolItem(-1, 0, ""));  //空一格
            tools.add(new ToolLayoutWin.ToolItem(-1, 0, ""));  //空一格
            // The label reflects NavBarConfig at the moment the list is built; it only changes
            // when the list is built again.
            tools.add(new ToolLayoutWin.ToolItem(9, R.mipmap.ic_tool_android, ResourceUtils.getString(NavBarConfig.isNavBarClosed() ? R.string.show_system_key : R.string.hide_system_key)));
            tools.add(new ToolItem(7, R.mipmap.ic_tool_shutdown, ResourceUtils.getString(R.string.restart)));
            tools.add(new ToolItem(5, R.mipmap.ic_win_too_upload, ResourceUtils.getString(R.string.upload_file)));
            tools.add(new ToolItem(11, R.mipmap.ic_tool_auto, ResourceUtils.getString(R.string.auto_op)));
            tools.add(new ToolItem(10, R.mipmap.ic_tool_sn, ResourceUtils.getString(R.string.shake_it_off)));

            tools.add(new ToolItem(1, R.mipmap.ic_tool_pc, ResourceUtils.getString(R.string.computer_desktop)));

            tools.add(new ToolLayoutWin.ToolItem(8, R.mipmap.ic_tool_audio_min, ResourceUtils.getString(R.string.voice_min)));
            tools.add(new ToolLayoutWin.ToolItem(6, R.mipmap.ic_tool_audio_plus, ResourceUtils.getString(R.string.voice_plus)));
            tools.add(new ToolItem(4, R.mipmap.ic_tool_sync, ResourceUtils.getString(R.string.sync_op)));

            tools.add(new ToolItem(2, R.mipmap.ic_tool_exit, ResourceUtils.getString(R.string.exit_fullscreen)));
        } else {
            tools.add(new ToolLayoutWin.ToolItem(-1, 0, ""));  //空一格
            tools.add(new ToolLayoutWin.ToolItem(9, R.mipmap.ic_tool_android, ResourceUtils.getString(NavBarConfig.isNavBarClosed() ? R.string.show_system_key : R.string.hide_system_key)));
            tools.add(new ToolItem(7, R.mipmap.ic_tool_shutdown, ResourceUtils.getString(R.string.restart)));
            tools.add(new ToolItem(3, R.mipmap.ic_tool_share, ResourceUtils.getString(R.string.share_to_friends)));
            tools.add(new ToolItem(5, R.mipmap.ic_win_too_upload, ResourceUtils.getString(R.string.upload_file)));
            tools.add(new ToolItem(11, R.mipmap.ic_tool_auto, ResourceUtils.getString(R.string.auto_op)));
            tools.add(new ToolItem(10, R.mipmap.ic_tool_sn, ResourceUtils.getString(R.string.shake_it_off)));

            tools.add(new ToolItem(1, R.mipmap.ic_tool_pc, ResourceUtils.getString(R.string.computer_desktop)));

            tools.add(new ToolLayoutWin.ToolItem(8, R.mipmap.ic_tool_audio_min, ResourceUtils.getString(R.string.voice_min)));
            tools.add(new ToolLayoutWin.ToolItem(6, R.mipmap.ic_tool_audio_plus, ResourceUtils.getString(R.string.voice_plus)));
            tools.add(new ToolItem(4, R.mipmap.ic_tool_sync, ResourceUtils.getString(R.string.sync_op)));

            tools.add(new ToolItem(2, R.mipmap.ic_tool_exit, ResourceUtils.getString(R.string.exit_fullscreen)));
        }

        return tools;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_device_port;
    }

    @Override
    public int getItemLayoutId() {
        return super.getItemLayoutId();
    }

    /**
     * Padding here is 6dp horizontal and 14dp vertical, the reverse of what the PC-game panel
     * sets.
     */
    @Override
    protected int getRecyclerHPadding() {
        return (int) DensityUtils.dp2px(6.0F);
    }

    @Override
    protected int getRecyclerVPadding() {
        return (int) DensityUtils.dp2px(14.0F);
    }


    @Override
    public int getSpanCount() {
        return 4;
    }

    /**
     * Normal mode gives the container a height of 360dp.
     */
    @Override
    protected void applyNormalWidth(View mainContainer) {
        mainContainer.getLayoutParams().height = (int) DensityUtils.dip2px(getContext(), 360.0F);
    }

    @Override
    protected void applySwitchWidth(View mMainContainer) {
        mMainContainer.getLayoutParams().height = (int) DensityUtils.dip2px(getContext(), 288.0F);
    }

    @Override
    protected void applyRecordWidth(View mMainContainer) {
        mMainContainer.getLayoutParams().height = (int) DensityUtils.dip2px(getContext(), 356.0F);
    }

     @Override
    protected void applyMergeWidth(View mMainContainer) {
        // Merge mode fills the display height minus the status bar.
        mMainContainer.getLayoutParams().height = ScreenUtils.getDisplayHeight(getContext()) - ScreenUtils.getStatusBarHeight(getContext());
    }

    @Override
    protected int getItemWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getItemHeight() {
        // The cast applies before the division, so the 292dp total becomes whole pixels and is
        // then integer-divided across three rows. For example, 876px gives 292px per row, and
        // 875px gives 291px.
        return (int) DensityUtils.dip2px(getContext(), 292.0F) / 3;
    }

    /**
     * Sets the back view's height, where the base class's show sets its width, and does not call
     * setupRecyclerView itself.
     */
    public void show(int height) {
        findViewById(R.id.back).getLayoutParams().height = height;
        setVisibility(View.VISIBLE);
        fadeAnimate(true);
        showNormalMenu();
    }
}

/*
 * A bottom tab used as a pager title view: it inflates an icon, a title and a small red dot, and
 * gives its container an equal share of the screen width. The indicator calls onSelected and
 * onDeselected, which swap the icon and text color using the tab entry for the reported position.
 * Only the tab at index 1 shows the red dot, and only until that tab is first selected. A
 * persisted flag under "small_red_point_2" keeps the dot hidden in later sessions.
 */
package com.ld.mian.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ld.mian.R;
import com.bralavan.connect.main.MainActivity;

import app.storage.KeyValueStore;

import app.util.ScreenUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 底部导航
 */
public class TabBarItemView extends FrameLayout implements IPagerTitleView {

    /**
     * Position of this tab in tabItems; it picks the initial title and decides whether this view
     * owns the red dot.
     */
    private int index;
    private ImageView icon;
    private TextView titleView;
    private View redPointView;
    /**
     * True once the dot has been dismissed; it is read from storage only for index 1 and stays
     * false for every other tab.
     */
    private boolean redPointRead;
    /**
     * Shared tab list; its size sets each tab's width and its entries give titles and icons.
     */
    private List<MainActivity.TabItem> tabItems;
    private LinearLayout containerLayout;

    public TabBarItemView(Context context, int index, List<MainActivity.TabItem> tabItems) {
        super(context);
        this.tabItems = tabItems;
        this.index = index;
        init();
    }

    private void init() {
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_tabbar_item, this, true);
        this.containerLayout = rootView.findViewById(R.id.container);
        this.icon = rootView.findViewById(R.id.icon);
        this.titleView = rootView.findViewById(R.id.name);
        this.redPointView = rootView.findViewById(R.id.small_red_point);
        // Splits the screen width evenly across all tabs, for example 1080 px / 4 tabs = 270 px
        // each; an empty list would divide by zero here.
        containerLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext()) / tabItems.size();
        titleView.setText(tabItems.get(index).title);
        // Short-circuit evaluation means the stored flag is loaded only for index 1, and the dot
        // is shown only while that flag is still false.
        if (index == 1 && !(redPointRead = KeyValueStore.getBoolean("small_red_point_2", false))) {
            redPointView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSelected(int newPosition, int oldPosition) {
        // The icon and title come from the entry at newPosition, not from this view's own index.
        MainActivity.TabItem info = tabItems.get(newPosition);
        icon.setImageResource(info.selectedIcon);
        titleView.setText(info.title);
        titleView.setTextColor(Color.parseColor("#006FFF"));
        // Only the view whose own index is the selected one clears the dot, so other tabs'
        // callbacks leave it alone.
        if (newPosition == index) {
            if (newPosition == 1 && !redPointRead) {
                redPointView.setVisibility(View.GONE);
                redPointRead = true;
                // Persisting the flag keeps the dot hidden when the view is rebuilt.
                KeyValueStore.putBoolean("small_red_point_2", true);
            }
        }

    }

    @Override
    public void onDeselected(int newPosition, int oldPosition) {
        // The unselected icon, title and dark text color mirror the selected styling in
        // onSelected.
        MainActivity.TabItem info = tabItems.get(newPosition);
        icon.setImageResource(info.unselectedIcon);
        titleView.setText(info.title);
        titleView.setTextColor(Color.parseColor("#030718"));
    }

    @Override
    public void onLeave(int positionStart, int positionEnd, float progress, boolean isDrag) {
    }

    @Override
    public void onEnter(int positionStart, int positionEnd, float progress, boolean isDrag) {
    }

}

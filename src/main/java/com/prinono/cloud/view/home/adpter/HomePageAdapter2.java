/*
 * Pages a ViewPager2 of device lists, with one HomePageFragment2 per page built only from its
 * position and pageType. The constructor and updateData each rebuild the id list from the current
 * time plus the page index, so every update gives all pages new ids. After notifyDataSetChanged,
 * FragmentStateAdapter then finds no old ids in containsItem, drops the old fragments and creates
 * fresh ones.
 */
package com.prinono.cloud.view.home.adpter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.prinono.cloud.core.device.CloudDevice;
import com.prinono.cloud.view.home.HomePageFragment2;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter2 extends FragmentStateAdapter {

    private List<List<CloudDevice>> data = new ArrayList<>();
    private List<Long> itemIds = new ArrayList<>();
    private int pageType;

    public HomePageAdapter2(Fragment fragment, String from, List<List<CloudDevice>> data, int pageType) {
        super(fragment);
        this.data.clear();
        this.data.addAll(data);
        this.pageType = pageType;
        itemIds.clear();
        int i = 0;
        for (List<CloudDevice> ignored : data) {
            // Three pages built at time T get ids T, T+1 and T+2.
            itemIds.add(System.currentTimeMillis() + i);
            i++;
        }
    }

    public void updateData(String from, List<List<CloudDevice>> data, int pageType) {
        this.data.clear();
        this.data.addAll(data);
        this.pageType = pageType;
        itemIds.clear();
        int i = 0;
        for (List<CloudDevice> ignored : data) {
            itemIds.add(System.currentTimeMillis() + i);
            i++;
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        return HomePageFragment2.newInstance(position,pageType);
    }

    @Override
    public int getItemCount() {
        // One id is added per page list, so this equals the page count.
        return itemIds.size();
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Only ids of the current pages are kept; fragments of replaced pages are dropped.
        return itemIds.contains(itemId);
    }
}

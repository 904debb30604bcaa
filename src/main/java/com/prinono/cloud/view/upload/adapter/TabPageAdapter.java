/*
 * Supplies a ViewPager with a fixed list of fragments and a parallel array of tab titles. The
 * fragment count drives the number of pages, and position indexes both collections.
 */
package com.prinono.cloud.view.upload.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPageAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so getCount follows any change made to the caller's list.
     */
    private List<Fragment> fragments;
    /**
     * Must hold at least as many entries as fragments, or getPageTitle throws for the higher
     * positions.
     */
    private String[] titles;

    public TabPageAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
    /**
     * An empty array is ignored and the old titles kept. The array must be non-null, and
     * notifyDataSetChanged makes the attached tabs re-read their titles.
     */
    public void setTitles(String[] titles) {
        if(titles.length>0){
            this.titles = titles;
            notifyDataSetChanged();
        }
    }


}

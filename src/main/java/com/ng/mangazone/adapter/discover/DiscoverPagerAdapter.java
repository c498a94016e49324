/*
 * Supplies a ViewPager with pages from a list of Fragment instances held by the adapter: a page's
 * position is its list index, and the page count is the list size.
 */
package com.ng.mangazone.adapter.discover;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class DiscoverPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public DiscoverPagerAdapter(FragmentManager fm, List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

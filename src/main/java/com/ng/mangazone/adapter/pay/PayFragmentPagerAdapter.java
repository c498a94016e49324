/*
 * Serves a fixed list of fragments to a ViewPager, returning the fragment at each position and
 * using the list size as the page count.
 */
package com.ng.mangazone.adapter.pay;

import android.support.v4.app.Fragment;

import java.util.List;

public class PayFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<Fragment> fragments;

    public PayFragmentPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position runs from zero to getCount() minus one, matching the list indices.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

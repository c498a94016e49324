/*
 * Supplies a ViewPager with a fixed set of SourceFragment pages and their tab titles, taken from
 * two parallel lists passed to the constructor.
 */
package com.ng.mangazone.adapter.discover;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ng.mangazone.fragment.source.SourceFragment;

import java.util.List;

public class SourcePagerAdapter extends FragmentPagerAdapter {
    private List<SourceFragment> fragments;
    /**
     * Indexed by the same position as fragments, so it needs at least as many entries. Otherwise
     * getPageTitle throws IndexOutOfBoundsException.
     */
    List<String> titles;

    public SourcePagerAdapter(FragmentManager fm, List<SourceFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

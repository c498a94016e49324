package com.ng.mangazone.adapter.discover;

import android.support.v4.app.Fragment;
import android.support.v4.app.h;
import android.support.v4.app.k;

import java.util.List;

/**
 * Serves a fixed list of fragments to a pager, one page per entry.
 */
public class DiscoverPagerAdapter extends k {
    private List<Fragment> fragments;

    public DiscoverPagerAdapter(h fm, List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}

package com.ng.mangazone.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * FragmentListAdapter 碎片式布局切换的适配器
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference; getItem() and getCount() read the caller's list directly.
     */
    private List<Fragment> fragments;

    // FragmentListAdapter 构造函数，接收 Fragment 管理器和 Fragment 数据源
    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // 获取指定位置的 Fragment 实例
    @Override
    public Fragment getItem(int position) {
        // Returns the instance at that index; an index past the end throws.
        return fragments.get(position);
    }

    // 获取 Fragment 数量
    @Override
    public int getCount() {
        return fragments.size();
    }
}

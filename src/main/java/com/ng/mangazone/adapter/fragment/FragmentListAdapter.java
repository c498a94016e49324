package com.ng.mangazone.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.h;
import android.support.v4.app.k;

import java.util.List;

/**
 * FragmentListAdapter 碎片式布局切换的适配器
 */
public class FragmentListAdapter extends k {
    /**
     * Kept by reference; a() and b() read the caller's list directly.
     */
    private List<Fragment> fragments;

    // FragmentListAdapter 构造函数，接收 Fragment 管理器和 Fragment 数据源
    public FragmentListAdapter(h fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // 获取指定位置的 Fragment 实例
    @Override
    public Fragment a(int position) {
        // Returns the instance at that index; an index past the end throws.
        return fragments.get(position);
    }

    // 获取 Fragment 数量
    @Override
    public int b() {
        return fragments.size();
    }
}

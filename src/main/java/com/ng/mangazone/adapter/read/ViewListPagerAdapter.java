/*
 * Serves a fixed list of prebuilt views as ViewPager pages, copied in at construction with the
 * list size kept as the page count; instantiateItem adds a view to the container and returns it as
 * the page key, and destroyItem removes it.
 */
package com.ng.mangazone.adapter.read;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager适配器
 *
 */
public class ViewListPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList();

    private int count;

    public ViewListPagerAdapter() {
        count = views == null ? 0 : views.size();
    }

    public ViewListPagerAdapter(ArrayList<View> views) {
        if (this.views == null) {
            return;
        }

        this.views.clear();
        this.views.addAll(views);
        count = views == null ? 0 : views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        if (views == null || object == null) return PagerAdapter.POSITION_UNCHANGED;
        View changedView = (View) object;

        // Views still listed keep their page; others get POSITION_NONE, so the ViewPager drops
        // them on notifyDataSetChanged.
        if (changedView != null && views.contains(changedView)) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        if (container != null) container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position wraps by count, e.g. with 3 views position 4 gives view 1; the view is
        // inserted as the container's first child.
        container.addView(views.get(position % count), 0);
        return views.get(position % count);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

/*
 * Base list adapter that keeps its items in a list, signals each change, and routes getView
 * through an abstract bindView. Every mutator calls onDataChanged before notifyDataSetChanged.
 * getView fires the top and bottom callbacks before binding.
 */
package com.ng.mangazone.adapter.read;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class ViewHolderListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    /**
     * topListener has no setter, so only subclasses or classes in this package can set it.
     */
    protected OnTopReachedListener topListener;
    protected OnBottomReachedListener bottomListener;


    public void setBottomListener(OnBottomReachedListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public interface OnBottomReachedListener {
        void onBottomReached(int position);
    }

    public interface OnTopReachedListener {
        void onTopReached(int position);
    }

    public void addItems(List<T> items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        onDataChanged();
        notifyDataSetChanged();
    }


    /**
     * 清空数据集
     */
    public void clearItems() {
        items.clear();
        onDataChanged();
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }
        // Stores the caller's list reference itself, so later edits made through that reference
        // also change the adapter's items.
        this.items = items;
        onDataChanged();
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        // An index at or past the size is ignored; index 3 of a 3-item list returns without
        // change.
        if (items == null || items.size() == 0 || items.size() <= index) {
            return;
        }
        items.remove(index);
        onDataChanged();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing; position 5 of 5 items returns
        // null.
        if (position < 0 || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    /**
     * 数据集变化后、notifyDataSetChanged之前调用,可以重载之
     */
    public void onDataChanged() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both checks can fire for the same row: with one item, position 0 is both first and last.
        if (position == getCount() - 1) {
            notifyBottomReached();
        }
        if (position == 0) {
            notifyTopReached();
        }
        return bindView(position, convertView, parent);
    }

    /**
     * 如视图已达到底部，则会回调此方法
     */
    protected void notifyBottomReached() {
        if (bottomListener != null) {
            // The listener receives the item count, not the row position.
            bottomListener.onBottomReached(getCount());
        }
    }

    /**
     * 如视图已达到顶部，则会回调此方法
     */
    protected void notifyTopReached() {
        if (topListener != null) {
            topListener.onTopReached(getCount());
        }
    }

    /**
     * 绑定视图
     */
    protected abstract View bindView(int position, View convertView,
                                     ViewGroup parent);

}

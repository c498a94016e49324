/*
 * Builds getView rows through a ViewHolder. bindView asks ViewHolder.get for a holder made from
 * the subclass's layout id, possibly wrapping the recycled view. It passes the holder and the item
 * to bindHolder, then returns the holder's view.
 */
package com.ng.mangazone.adapter.read;

import android.view.View;
import android.view.ViewGroup;

/**
 * 通过ViewHolder创建和复用item视图的列表适配器
 */
public abstract class HolderListAdapter<T> extends ViewHolderListAdapter<T> {

    /**
     * This is private and never assigned, so ViewHolder.get always receives null for this
     * argument.
     */
    private ViewHolder.ViewHolderFactory holderConfig = null;


    @Override
    protected View bindView(int position,
            View convertView,
            ViewGroup parent) {
        ViewHolder holder = createHolder(convertView, parent);
        T item_ = getItem(position);
        //绑定数据
        bindHolder(holder, item_, position);
        // The holder's view is returned instead of convertView, because convertView is null the
        // first time a row is drawn.
        return holder.getConvertView();

    }

    /**
     * 创建或重用缓存视图所使用的viewHolder,需要子类提供的layoutId
     */
    private ViewHolder createHolder(View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), view, parent,
                getLayoutId(), holderConfig);
        return holder;
    }


    /**
     * @return item布局id
     */
    protected abstract int getLayoutId();

    /**
     * 绑定内容的接口,会回调
     *
     * @param holder   ViewHolder持有者
     * @param item     需要绑定的数据
     * @param position 位置从0开始
     */
    protected abstract void bindHolder(ViewHolder holder, T item, int position);


}

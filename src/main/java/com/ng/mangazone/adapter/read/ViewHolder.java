/*
 * Ties a holder to its item view through the view's tag, so list adapters can reuse both. get
 * either returns the holder already on a recycled view or inflates the layout and creates one,
 * through the factory when one is given. getView finds a child view once and serves later lookups
 * from the cache.
 */
package com.ng.mangazone.adapter.read;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表 item 的视图持有者：保存在 item 视图的 tag 中，缓存按 id 找到的子视图
 */
public class ViewHolder {

    private final Context context;
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * 创建 ViewHolder 的工厂，为 null 时使用默认的构造
     */
    public interface ViewHolderFactory {
        ViewHolder create(Context context, View convertView);
    }

    protected ViewHolder(Context context, View convertView) {
        this.context = context;
        this.convertView = convertView;
        // get checks this tag to decide whether the holder can be reused.
        convertView.setTag(this);
    }

    /**
     * convertView 为空或不带 ViewHolder 时按 layoutId 填充新视图，否则重用
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                 ViewHolderFactory factory) {
        // A view whose tag is anything else is not reused, and a new view is inflated instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        // attachToRoot is false, because the adapter returns the view and the list adds it.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return factory != null ? factory.create(context, view) : new ViewHolder(context, view);
    }

    public Context getContext() {
        return context;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 按 id 查找子视图并缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id stores null, so it is looked up again on the next call.
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }
}

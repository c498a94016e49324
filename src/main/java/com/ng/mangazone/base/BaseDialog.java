/*
 * Base for dialogs. The constructor sets the layout given by getContentViewId(0), then calls
 * initView, initViews, initData and bindListeners in that order, so listeners are bound only after
 * the views and data are ready.
 */
package com.ng.mangazone.base;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类：构造时设置 getContentViewId() 给出的布局，
 * 然后依次调用 initView、initViews、initData、bindListeners，子类按需覆盖。
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The default returns -1, so no content view is set unless a subclass overrides this.
        int layoutId = getContentViewId(0);
        if (layoutId > 0) {
            setContentView(layoutId);
        }
        initView();
        initViews();
        initData();
        bindListeners();
    }

    /**
     * @param type 布局类型，默认 0
     * @return 布局 id
     */
    protected int getContentViewId(int type) {
        return -1;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void bindListeners() {
    }
}

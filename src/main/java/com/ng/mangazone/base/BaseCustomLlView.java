/*
 * Base for custom views built on LinearLayout. Every constructor goes to setup, which records the
 * context and, when there is one, its Activity. Setup then inflates the subclass layout into this
 * view and calls initView, so the child views already exist when initView looks them up. Callers
 * pass data in and read it back through the abstract Descriptor getter and setter.
 */
package com.ng.mangazone.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 自定义控件基类（LinearLayout）：构造时填充 getLayoutId() 的布局（-1 表示子类自己填充），
 * 然后调用 initView；数据通过 Descriptor 设置。
 */
public abstract class BaseCustomLlView extends LinearLayout {

    protected Context context;

    /**
     * 所在的 Activity，context 不是 Activity 时为 null
     */
    protected Activity mActivity;

    public BaseCustomLlView(Context context) {
        super(context);
        setup(context);
    }

    public BaseCustomLlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BaseCustomLlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            // With attachToRoot set to true, the views of the layout become children of this
            // LinearLayout; any id of 0 or below, such as -1, skips this step.
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        // Runs inside the superclass constructor, before the subclass's own field initializers, so
        // a subclass field that has an initializer loses any value that initView gave it.
        initView(context);
    }

    /**
     * @return 布局 id，-1 表示不填充
     */
    protected abstract int getLayoutId();

    protected abstract void initView(Context context);

    public abstract Descriptor getDescriptor();

    public abstract void setDescriptor(Descriptor descriptor);
}

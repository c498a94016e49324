/*
 * Base for custom views built on RelativeLayout. Each constructor calls setup, which inflates the
 * subclass layout. Setup then runs the hooks initView, initViews (through init) and init(Context)
 * in that order, all before the subclass constructor body. Data comes in through setDescriptor,
 * and the Descriptor overload hands it to the BaseDescriptor overload.
 */
package com.ng.mangazone.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 自定义控件基类（RelativeLayout）：构造时填充 getLayoutId() 的布局（-1 表示子类自己填充），
 * 然后依次调用 initView、initViews、init(Context)，子类按需覆盖其一；数据通过 Descriptor 设置。
 */
public abstract class BaseCustomRlView extends RelativeLayout {

    protected Context context;

    /**
     * Guards init so that initViews runs only once; it is set before initViews is called, so a
     * nested init call made from inside initViews returns at once.
     */
    private boolean viewsInited = false;

    public BaseCustomRlView(Context context) {
        super(context);
        setup(context);
    }

    public BaseCustomRlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public BaseCustomRlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        this.context = context;
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initView(context);
        // Always runs initViews during construction, so a later public call to init from outside
        // does nothing.
        init();
        init(context);
    }

    /**
     * 调用 initViews，只执行一次（构造时已调用，之后再调用不做任何事）
     */
    public void init() {
        if (viewsInited) {
            return;
        }
        viewsInited = true;
        initViews(context);
    }

    /**
     * @return 布局 id，-1 表示不填充
     */
    protected abstract int getLayoutId();

    protected void initView(Context context) {
    }

    protected void initViews(Context context) {
    }

    protected void init(Context context) {
    }

    public abstract Descriptor getDescriptor();

    public void setDescriptor(Descriptor descriptor) {
        // Descriptor extends BaseDescriptor, so this cast always holds, and a null also passes;
        // the cast picks the BaseDescriptor overload instead of calling this method again.
        setDescriptor((BaseDescriptor) descriptor);
    }

    /**
     * 只覆盖了这个方法的子类经 setDescriptor(Descriptor) 也会收到数据
     */
    public void setDescriptor(BaseDescriptor descriptor) {
    }
}

/*
 * A GridView subclass whose two constructors only pass the context, attributes and style on to
 * GridView, so it measures, lays out and scrolls exactly as GridView does.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 网格列表的基类
 * Base of the pull-to-refresh grid and the detail grid; it adds nothing to GridView that they use.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

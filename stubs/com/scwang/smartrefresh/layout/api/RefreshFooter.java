// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served; 2.x needs androidx: a pull-up footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Returns whether the footer shows the no-more-data state. */
    boolean setNoMoreData(boolean noMoreData);
}

// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which is not served; 2.x needs androidx: makes the footer of every layout that has none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

/*
 * A ListView that reports its scroll offset and scroll direction to one ScrollListener through its
 * own OnScrollListener. Each onScroll call passes an estimated distance and the first visible
 * position. The direction comes either from a change in the first visible item, or, while the same
 * item stays first, from the change in that item's top offset. lastTopY and lastFirstVisible carry
 * state from one callback to the next.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyListView extends ListView {

    private int lastTopY;
    private int lastFirstVisible;
    /**
     * The change in pixels that the top child's offset must strictly exceed before a direction is
     * reported while the same item stays first.
     */
    private int scrollThreshold;

    public MyListView(Context context) {
        this(context, null);
    }

    public MyListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attachScrollListener();
    }

    public interface ScrollListener {
        void onScrolled(int scrollDistance, int position);

        void onScrollDirection(boolean isTop);

        void onScrollIdle();

        /**
         * The list has reached its end.
         */
        void onScrollToEnd();
    }

    private ScrollListener scrollListener;

    public void setmScrollListener(ScrollListener mScrollListener) {
        this.scrollListener = mScrollListener;
    }

    /**
     * 监听滚动事件
     */
    public void attachScrollListener() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int scrollDistance = getScrollDistance();
                int firstVisiblePosition = getFirstVisiblePosition();
                if (scrollListener != null) {
                    scrollListener.onScrolled(scrollDistance, firstVisiblePosition);
                    // onScrollIdle fires on every scroll callback while item 0 is first, not on
                    // scroll state changes.
                    if (firstVisibleItem == 0) {
                        scrollListener.onScrollIdle();
                    }
                }

                // An empty list still receives onScrolled but gets no direction.
                if (totalItemCount == 0) {// ignore
                    return;
                }
                // Example: lastTopY -20 and scrollY -50 give a change of 30. If that is above the
                // threshold, the offset has dropped, so false is reported. lastTopY is updated
                // either way.
                if (firstVisibleItem == lastFirstVisible) {
                    int scrollY = getTopItemScrollY();
                    boolean isMinScroll = Math.abs(lastTopY - scrollY) > scrollThreshold;
                    if (isMinScroll) {
                        if (lastTopY > scrollY) {
                            if (scrollListener != null) {
                                scrollListener.onScrollDirection(false);
                            }
                        } else {
                            if (scrollListener != null) {
                                scrollListener.onScrollDirection(true);
                            }
                        }
                    }
                    lastTopY = scrollY;
                } else {
                    // A higher first index reports false and a lower one reports true. Both stored
                    // values are then reset for the new first item.
                    if (firstVisibleItem > lastFirstVisible) {
                        if (scrollListener != null) {
                            scrollListener.onScrollDirection(false);
                        }
                    } else {
                        if (scrollListener != null) {
                            scrollListener.onScrollDirection(true);
                        }
                    }

                    lastTopY = getTopItemScrollY();
                    lastFirstVisible = firstVisibleItem;
                }

            }
        });
    }

    /**
     * 获取头部item滑动高度
     *
     * @return
     */
    private int getTopItemScrollY() {
        if (getChildAt(0) == null) return 0;
        return getChildAt(0).getTop();
    }

    /**
     * 获取滑动距离
     *
     * @return
     */
    public int getScrollDistance() {
        // This assumes every row is as tall as the first visible one. For example, position 3,
        // height 200 and top -50 give 50 + 600 = 650. An empty list gives 0.
        View firstVisiableChild = getChildAt(0);
        if (firstVisiableChild != null) {
            int firstVisiablePosition = getFirstVisiblePosition();
            int itemHeight = firstVisiableChild.getHeight();
            return -firstVisiableChild.getTop() + firstVisiablePosition * itemHeight;
        }
        return 0;
    }
}

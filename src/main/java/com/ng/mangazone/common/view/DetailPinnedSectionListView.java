/*
 * Builds on PinnedSectionListView: isPinned asks the adapter, when it implements
 * PinnedSectionListener, which rows pin. On each scroll it records the height of every visible row
 * by position. It adds up the heights of the rows above the first visible one and reports that as
 * the scroll distance. It also reports changes in whether a pinned view is held, and a return to
 * the top.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListAdapter;

import com.ng.mangazone.common.view.read.PinnedSectionListView;

/**
 * 漫画详情页列表
 * Pins the rows its adapter names (PinnedSectionListener) and tells a SectionListener how far the
 * list has scrolled, whether a pinned row is held at the top (the comment bar goes with it) and
 * when the list is back at its very top.
 */
public class DetailPinnedSectionListView extends PinnedSectionListView {

    public interface PinnedSectionListener {
        boolean isItemViewTypePinned(int position);
    }

    public interface SectionListener {
        /**
         * @param scrollY pixels scrolled from the top of the list
         */
        void onScrolled(int scrollY, int firstVisibleItem);

        void onCommentVisibilityChanged(boolean isEnable);

        void onScrollReset();
    }

    private SectionListener sectionListener;
    /**
     * Heights of the rows seen so far by list position, to add up the distance scrolled.
     */
    private final SparseIntArray rowHeights = new SparseIntArray();
    /**
     * Last reported pinned state, so onCommentVisibilityChanged fires only when it changes.
     */
    private boolean commentVisible = false;
    /**
     * Starts true, so the first layout at the top does not report a reset.
     */
    private boolean atTop = true;

    public DetailPinnedSectionListView(Context context) {
        super(context);
    }

    public DetailPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSectionListener(SectionListener listener, Context context) {
        this.sectionListener = listener;
    }

    @Override
    protected boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListener
                && ((PinnedSectionListener) adapter).isItemViewTypePinned(position);
    }

    @Override
    protected void onListScrolled(int firstVisibleItem) {
        if (sectionListener == null || getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Heights are kept for rows that scroll away, so rows above the screen can still be
            // summed.
            rowHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
        }
        View first = getChildAt(0);
        // A partly hidden first row adds how far its top sits above the list.
        int scrollY = -first.getTop();
        for (int position = 0; position < firstVisibleItem; position++) {
            // Rows never measured, e.g. after a jump, count as 0. Example: rows 0 and 1 at 200 px
            // each and first visible row 2 with top -30 give 200+200+30 = 430.
            scrollY += rowHeights.get(position);
        }
        sectionListener.onScrolled(scrollY, firstVisibleItem);

        boolean pinned = hasPinnedView();
        if (pinned != commentVisible) {
            commentVisible = pinned;
            sectionListener.onCommentVisibilityChanged(pinned);
        }
        // At the top only when row 0 is first and its top has not moved above the top padding.
        boolean top = firstVisibleItem == 0 && first.getTop() >= getPaddingTop();
        // The reset fires once, on arriving at the top, not on every scroll event while there.
        if (top && !atTop) {
            sectionListener.onScrollReset();
        }
        atTop = top;
    }
}

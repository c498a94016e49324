/*
 * Extends ListView by installing its own scroll listener once at construction; every scroll event
 * is first passed to the caller's listener, then used to recompute the pinned row, then given to
 * onListScrolled. updatePinnedView walks back from the first visible row to the nearest pinned
 * adapter position, builds and measures a new view for it when that position changes, and works
 * out how far the next visible pinned row pushes it up. dispatchDraw paints that detached view
 * after the list's children, at the top padding plus that offset. Header views are subtracted so
 * positions match the inner adapter.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose pinned rows stick to the top: once the list has scrolled past a pinned row, a copy of
 * it is drawn over the top of the list until the next pinned row pushes it away. Which rows are
 * pinned the adapter says (PinnedSectionAdapter). The copy is drawn only; touches go to the list.
 */
public class PinnedSectionListView extends ListView {

    /**
     * updatePinnedView calls this with inner adapter positions, that is the list position minus
     * the header count.
     */
    public interface PinnedSectionAdapter {
        boolean isItemPinned(int position);
    }

    /**
     * The caller's listener, held here because the list's own listener stays installed and passes
     * events on to it.
     */
    private OnScrollListener userScrollListener;
    /**
     * Adapter position of the row drawn at the top, -1 when none.
     */
    private int pinnedPosition = -1;
    /**
     * Built from the adapter but never added as a child; it is only measured, laid out and drawn.
     */
    private View pinnedView;
    /**
     * How far the next pinned row pushes the copy up, 0 or negative.
     */
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // super is called so this listener really gets installed; the override below would only
        // store it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The pinned row is updated after the caller's listener runs and before
                // onListScrolled, so subclasses see the new state through hasPinnedView.
                updatePinnedView(firstVisibleItem, visibleItemCount);
                onListScrolled(firstVisibleItem);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The list keeps its own listener and passes every event on.
        this.userScrollListener = listener;
    }

    /**
     * Called after each scroll event, once the pinned row is worked out.
     */
    protected void onListScrolled(int firstVisibleItem) {
    }

    /**
     * @param position position in the list, headers included
     */
    protected boolean isPinned(ListAdapter adapter, int position) {
        // Only an adapter that implements PinnedSectionAdapter has pinned rows; any other adapter
        // gives none.
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemPinned(position);
    }

    /**
     * @return the list's own adapter, without the header/footer wrapper
     */
    protected ListAdapter getInnerAdapter() {
        ListAdapter adapter = getAdapter();
        // With header or footer views ListView wraps the adapter; unwrapping gives the adapter
        // that knows which rows are pinned.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    /**
     * @return whether a copy of a pinned row is drawn at the top now
     */
    protected boolean hasPinnedView() {
        return pinnedView != null;
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getInnerAdapter();
        // With no adapter or no visible rows any copy is dropped.
        if (adapter == null || visibleItemCount == 0) {
            clearPinnedView();
            return;
        }
        int headers = getHeaderViewsCount();
        int found = -1;
        // Searches backwards from the first visible row's inner position; e.g. 2 headers and first
        // visible 7 checks 5, 4, down to 0. When a header is first, the start is negative, the
        // loop never runs and found stays -1.
        for (int position = firstVisibleItem - headers; position >= 0; position--) {
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                found = position;
                break;
            }
        }
        // A pinned row that is itself at the top and fully shown needs no copy.
        View firstChild = getChildAt(0);
        // found equal to the first visible inner position, with that row's top not above the
        // padding, means the real row already shows at the top.
        if (found < 0 || (found == firstVisibleItem - headers && firstChild != null && firstChild.getTop() >= getPaddingTop())) {
            clearPinnedView();
            return;
        }
        // A new view is built only when the pinned position changes, so scrolling within one
        // section reuses the copy; it gets the list's inner width and its own height.
        if (found != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(found, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            // Laid out at 0,0 because dispatchDraw moves the canvas to the drawing point.
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = found;
        }
        // The next pinned row on screen pushes the copy up as it arrives.
        pinnedOffset = 0;
        // i starts at 1 because child 0 is the row being covered, and only the first pinned row
        // after it counts, hence the break. E.g. a 60 px copy, top padding 0 and the next pinned
        // row's top at 40 give pinnedOffset -20.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem - headers + i;
            if (position >= 0 && position < adapter.getCount() && isPinned(adapter, position)) {
                View next = getChildAt(i);
                int bottom = getPaddingTop() + pinnedView.getHeight();
                if (next != null && next.getTop() < bottom) {
                    pinnedOffset = next.getTop() - bottom;
                }
                break;
            }
        }
        // Redraws on every scroll because the offset may change even when the pinned row does not.
        invalidate();
    }

    private void clearPinnedView() {
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int count = canvas.save();
            // Drawn after the children so it covers them, at the inner top-left and moved up by
            // pinnedOffset.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restoreToCount(count);
        }
    }
}

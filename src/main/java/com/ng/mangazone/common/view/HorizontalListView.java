/*
 * Lays out every adapter item side by side in one row, moved left by a scroll offset that
 * horizontal drags change within the width of the content. The data observer and setAdapter only
 * flag the children as stale. The next measure pass rebuilds them all from the adapter, then
 * measures them to get the total width and the tallest height. Layout places them left to right
 * from the left padding minus the offset. Touches go through a GestureDetector that turns drags
 * into scrollTo calls and taps into performItemClick for the child under the finger.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表
 * Shows every item of its adapter in one row that the user drags sideways; a tap on an item goes
 * to the item click listener. All item views are made at once, so it suits short lists.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Starts true so the first measure pass builds the children; the observer and setAdapter set
     * it again, and onMeasure clears it once the children are rebuilt.
     */
    private boolean dataChanged = true;
    /**
     * Pixels the row is moved left; scrollTo keeps it between 0 and the amount the content
     * overflows the inner width.
     */
    private int scrollOffset = 0;
    /**
     * Sum of the children's measured widths, recomputed on every onMeasure and read by scrollTo
     * for the right-hand bound.
     */
    private int contentWidth = 0;
    private final GestureDetector gestureDetector;
    private final Rect hitRect = new Rect();

    /**
     * Both a change and an invalidation only ask for a rebuild and a layout; the views themselves
     * are recreated in onMeasure.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so a drag to the left is
                // positive and raises the offset; e.g. offset 100 and a 30 px drag left gives
                // scrollTo(130).
                scrollTo((int) (scrollOffset + distanceX));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index i equals adapter position i because onMeasure adds exactly one child
                // per item in order; the hit rect is in this view's coordinates, the same as the
                // event's.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hitRect);
                    if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter always starts at the left edge again.
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    /**
     * No selection is kept; this getter and setSelection satisfy AdapterView and have no effect.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void scrollTo(int offset) {
        // e.g. contentWidth 800, view width 500 and 20 px padding on each side gives max 340; when
        // the content fits, max is 0 and the row cannot move.
        int max = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        int newOffset = Math.max(0, Math.min(max, offset));
        // Layout is requested only when clamping actually moves the offset, so dragging past
        // either end does nothing.
        if (newOffset != scrollOffset) {
            scrollOffset = newOffset;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            // Old children are dropped and getView gets no convert view, so every item always gets
            // a new view.
            removeAllViewsInLayout();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    View child = adapter.getView(i, null, this);
                    LayoutParams params = child.getLayoutParams();
                    if (params == null) {
                        // Items that come without layout params wrap their content both ways.
                        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    }
                    addViewInLayout(child, -1, params, true);
                }
            }
            dataChanged = false;
        }
        // Children get the inner height exactly when this view's height is EXACTLY; otherwise they
        // choose their own height.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        contentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Only a positive fixed width is forced; MATCH_PARENT and WRAP_CONTENT are negative
            // and both let the child pick its width.
            int childWidthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The row takes the width it is offered, while its height wraps the tallest child plus the
        // vertical padding, limited by the spec.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Starting scrollOffset pixels left of the padding is the scroll itself: the children
        // move, not the canvas.
        int x = getPaddingLeft() - scrollOffset;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children see the touch until it turns into a drag.
        gestureDetector.onTouchEvent(ev);
        // The detector sees every event here as well, so it already has the down when a move is
        // stolen; a returned true sends the child a cancel and the rest of the gesture to
        // onTouchEvent.
        return ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // AdapterView's own handling runs only when the detector does not use the event.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

/*
 * Positions cards for a horizontally scrolling RecyclerView from a single scroll offset: card n
 * sits at the left padding plus n card widths minus scrollX. Every layout pass and every scroll
 * step rebuilds the visible cards from scratch in fill. After placing each card, fill hands it to
 * the listener with its fractional distance from the active card, so transformations follow the
 * finger. scrollX stays between 0 and the offset that makes the last card active.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 카드 슬라이더 레이아웃
 * Lays the cards out in one row, each card one card width after the previous one. The active card
 * is the one whose left edge is nearest the left padding; every laid out card is handed to the
 * listener (by default a CardSliderTransformer) with its position relative to the active card.
 */
public class CardSliderLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * 카드 변환 리스너
     */
    public interface CardSliderListener {
        void onLayoutChanged(CardSliderLayoutManager layoutManager);

        /**
         * @param position 0 for the active card, negative to its left, 1 one card to its right
         */
        void transformItem(View view, float position);
    }

    /**
     * Receives onLayoutChanged on each full layout, then transformItem for every card placed.
     */
    private CardSliderListener listener = new CardSliderTransformer();
    private int cardWidth;
    private int cardHeight;
    private float cardOffset;
    /**
     * Scroll distance from the first card, in pixels.
     */
    private int scrollX;

    public CardSliderLayoutManager(Context context) {
        // 12 dp converted to pixels, e.g. 36 on a density 3 screen. The manager itself never uses
        // it and only exposes it through getCardOffset.
        cardOffset = 12 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Used when the layout XML names this class as the RecyclerView's layoutManager.
     */
    public CardSliderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views are recycled and the offset restarts at 0, so a later adapter
        // starts at the first card.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollX = 0;
            return;
        }
        // The size is taken from item 0 once and reused for every card, so all cards are laid out
        // at that width whatever their own measured width.
        if (cardWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            cardWidth = getDecoratedMeasuredWidth(first);
            cardHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
        }
        // Keeps the offset valid when items were removed. With 300 px cards and scrollX 2700 (card
        // 9 active), shrinking to 5 items clamps it to 1200, making card 4 active.
        scrollX = Math.min(scrollX, getMaxScroll(state.getItemCount()));
        // The listener reads the sizes before the first card is transformed.
        listener.onLayoutChanged(this);
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || cardWidth == 0) {
            return 0;
        }
        // Clamped to 0 and the maximum. Returning only the consumed part tells RecyclerView it hit
        // an edge, e.g. scrollX 1150, max 1200 and dx 100 consume 50.
        int newScroll = Math.max(0, Math.min(getMaxScroll(state.getItemCount()), scrollX + dx));
        int consumed = newScroll - scrollX;
        scrollX = newScroll;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps so that position becomes active, and the next layout pass clamps values past the
        // last card. Before the first measure cardWidth is 0, so the offset becomes 0.
        scrollX = Math.max(0, position) * cardWidth;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = getSmoothScroller(recyclerView);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the direction is given: -1, 0 or 1 relative to the active card. The smooth scroller
        // keeps moving that way until the target view is laid out, then uses
        // calculateDxToMakeVisible.
        return new PointF(Integer.signum(targetPosition - getActiveCardPosition()), 0);
    }

    /**
     * Scroller that brings the target card's left edge to the active card's place.
     */
    public LinearSmoothScroller getSmoothScroller(final RecyclerView recyclerView) {
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // Distance that moves the target's left edge onto the left padding; negative when
                // the target lies to the right.
                return getActiveCardLeft() - getDecoratedLeft(view);
            }
        };
    }

    /**
     * Lays out, from scratch, every card that is at least partly on screen, left to right.
     */
    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        // Every attached view is scrapped first so the loop can rebind from scratch; scrapped
        // views that are not picked up again are recycled after the loop.
        detachAndScrapAttachedViews(recycler);
        if (cardWidth == 0) {
            return;
        }
        int top = getPaddingTop();
        for (int position = 0; position < itemCount; position++) {
            // With left padding 16, cards 300 wide and scrollX 450, card 1 starts at -134 and is
            // drawn, while card 0 ends at -134 and is skipped. A card at or past the right edge
            // ends the loop.
            int left = getActiveCardLeft() + position * cardWidth - scrollX;
            if (left + cardWidth <= 0) {
                continue;
            }
            if (left >= getWidth()) {
                break;
            }
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, left, top, left + cardWidth, top + getDecoratedMeasuredHeight(view));
            // For card 1 in that case the position is (-134 - 16) / 300 = -0.5, half a card left
            // of the active slot.
            listener.transformItem(view, (left - getActiveCardLeft()) / (float) cardWidth);
        }
        // Copied to an array because recycleView removes the holder from the scrap list being
        // iterated.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int getMaxScroll(int itemCount) {
        // The offset at which the last card is active; 0 for zero or one item.
        return Math.max(0, (itemCount - 1) * cardWidth);
    }

    /**
     * @return adapter position of the active card, or NO_POSITION while there is none
     */
    public int getActiveCardPosition() {
        if (cardWidth == 0 || getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Rounds to the nearest card: scrollX 450 with 300 px cards gives 1.5, which rounds to
        // card 2. The min guards offsets not yet clamped after items were removed.
        return Math.min(getItemCount() - 1, Math.round(scrollX / (float) cardWidth));
    }

    /**
     * The view of the active card, or null when it is not laid out.
     */
    public View getTopView() {
        int active = getActiveCardPosition();
        if (active == RecyclerView.NO_POSITION) {
            return null;
        }
        return findViewByPosition(active);
    }

    public int getActiveCardLeft() {
        return getPaddingLeft();
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public int getLayoutWidth() {
        return cardWidth;
    }

    public int getLayoutHeight() {
        return cardHeight;
    }

    public int getCenterX() {
        return getWidth() / 2;
    }

    public int getLeftPadding() {
        return getPaddingLeft();
    }

    public float getCardOffset() {
        return cardOffset;
    }

    public int getViewLeft(View view) {
        return getDecoratedLeft(view);
    }

    /**
     * @return x of the card's centre
     */
    public int getViewPosition(View view) {
        return (getDecoratedLeft(view) + getDecoratedRight(view)) / 2;
    }
}

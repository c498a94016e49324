/*
 * Snaps a horizontal card slider that uses CardSliderLayoutManager to whole cards after a fling or
 * drag, moving at most three cards per fling. findTargetSnapPosition turns fling velocity into a
 * card count and adds it to the manager's active card position. calculateDistanceToFinalSnap
 * starts its own accelerating smooth scroll on the stored RecyclerView and reports zero distance
 * back to SnapHelper. It therefore relies on attachToRecyclerView having stored a non-null
 * RecyclerView first.
 */
package com.ng.mangazone.widget;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.security.InvalidParameterException;

public class CardSnapHelper extends SnapHelper {
    /**
     * Set only by attachToRecyclerView; both calculateDistanceToFinalSnap and createSnapScroller
     * read it.
     */
    private RecyclerView recyclerView;


    /**
     * A null view clears the stored field. Any other view needs a CardSliderLayoutManager, or
     * InvalidParameterException is thrown after super.attachToRecyclerView has run.
     */
    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);

        if (null == recyclerView) {
            this.recyclerView = null;
            return;
        }

        if (!(recyclerView.getLayoutManager() instanceof CardSliderLayoutManager)) {
            throw new InvalidParameterException("LayoutManager must be instance of CardSliderLayoutManager");
        }

        this.recyclerView = recyclerView;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        CardSliderLayoutManager manager = (CardSliderLayoutManager) layoutManager;
        final int itemCount = manager.getItemCount();
        if (itemCount == 0) {
            return -1;
        }

        PointF vector = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(itemCount - 1);
        if (null == vector) {
            return -1;
        }

        // Calculate how far we have to scroll in the x-axis
        final int deltaJump;
        // Divides by manager.getCardWidth() and rounds toward zero. For example, 250 over 100
        // gives 2, and -250 over 100 gives -2.
        final int distanceBy = calculateScrollDistance(velocityX, velocityY)[0];
        if (distanceBy > 0) {
            deltaJump = (int) Math.floor(distanceBy / manager.getCardWidth());
        } else {
            deltaJump = (int) Math.ceil(distanceBy / manager.getCardWidth());
        }
        // Clamps the jump to at most three cards either way, keeping the sign, so a deltaJump of
        // -5 becomes -3 and 2 stays 2.
        int jump = Integer.signum(deltaJump) * Math.min(3, Math.abs(deltaJump));
        // A negative x in the scroll vector toward the last item means later positions lie to the
        // left, so the direction of the jump is reversed.
        if (vector.x < 0) {
            jump = -jump;
        }

        // A fling too slow to cover one card width gives no snap target.
        if (jump == 0) {
            return -1;
        }

        // -1 means the manager has no active card, so there is nothing to jump from.
        int currentPosition = manager.getActiveCardPosition();
        if (currentPosition == -1) {
            return -1;
        }

        // A target before the first item or past the last is rejected rather than clamped, so a
        // fling near either end gives no target.
        final int targetPos = currentPosition + jump;
        if (targetPos < 0) {
            return -1;
        }

        if (targetPos >= itemCount) {
            return -1;
        }

        return targetPos;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        CardSliderLayoutManager manager = (CardSliderLayoutManager) layoutManager;
        return manager.getTopView();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        CardSliderLayoutManager manager = (CardSliderLayoutManager) layoutManager;

        final int currentPosition = manager.getDecoratedLeft(targetView);

        final int firstVisiblePos = manager.getActiveCardLeft();
        final int visibleLeftLimit = manager.getActiveCardLeft() + manager.getCardWidth() / 2;
        final int visibleRightLimit = manager.getActiveCardLeft() + manager.getCardWidth();

        int[] out = new int[]{0, 0};

        // A card whose left edge is short of the middle of the active slot is scrolled toward it;
        // any card further right takes the else branch.
        if (currentPosition < visibleLeftLimit) {
            final int dx;
            int targetViewCenter = manager.getPosition(targetView);
            int currentCenter = manager.getActiveCardPosition();
            // When the view is not the active card, the distance is the difference in positions
            // times the card width, not the measured pixel offset.
            if (targetViewCenter != currentCenter) {
                // For example, a current value of 2, a target of 4 and getCardWidth() of 300 give
                // dx = 600.
                dx = -(currentCenter - targetViewCenter) * manager.getCardWidth();
            } else {
                // For the active card itself, only its drift from the active slot's left edge is
                // corrected.
                dx = currentPosition - firstVisiblePos;
            }
            out[0] = dx;
        } else {
            // For example, with getActiveCardLeft() = 0 and getCardWidth() = 200 the limits are
            // 100 and 200. A value of 150 then gives 150 - 200 + 1 = -49.
            out[0] = currentPosition - visibleRightLimit + 1;
        }

        if (out[0] != 0) {
            // The scroll is started here rather than by SnapHelper, and only when some distance
            // remains.
            recyclerView.smoothScrollBy(out[0], 0, new AccelerateInterpolator());
        }

        // Always zero, so SnapHelper adds no second scroll on top of the one started above.
        return new int[]{0, 0};
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        CardSliderLayoutManager manager = (CardSliderLayoutManager) layoutManager;
        return manager.getSmoothScroller(recyclerView);
    }
}

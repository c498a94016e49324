/*
 * Gives every item the same right and bottom offsets, whatever its position.
 */
package com.ng.mangazone.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a fixed space to the right of and below every item: a horizontal list passes
 * (space, 0), a vertical one (0, space).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int rightSpace;
    private int bottomSpace;

    public SpaceItemDecoration(int rightSpace, int bottomSpace) {
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets the space as well; left and top are not set here.
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;
    }
}

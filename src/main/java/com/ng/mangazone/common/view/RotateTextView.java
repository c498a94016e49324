/*
 * A TextView that draws its text rotated about the view's center by a number of degrees and then
 * shifted, with all three values read from XML attributes. The constructor without attributes
 * leaves all three at 0, so text draws as usual.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ng.mangazone.R;

public class RotateTextView extends TextView {

    private int degree;
    private int transX;
    private int transY;
    /**
     * The indexes 0, 1 and 2 used in the constructor depend on this order.
     */
    private static final int[] attrs = new int[]{R.attr.degree, R.attr.transX, R.attr.transY};


    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray ta = context.obtainStyledAttributes(attrs, RotateTextView.attrs);
        degree = ta.getInteger(0, 0);
        transX = ta.getDimensionPixelSize(1, 0);
        transY = ta.getDimensionPixelSize(2, 0);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The rotation is about the measured center and the shift is applied in the rotated
        // coordinates; save and restore keep both from affecting anything drawn after this view.
        canvas.rotate(degree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.translate(transX, transY);
        super.onDraw(canvas);
        canvas.restore();
    }


}

/*
 * Centres the text and its left compound drawable together. onLayout measures the text plus the
 * left drawable's intrinsic width and padding into totalWidth, and onDraw shifts the canvas by
 * half the spare width before the normal drawing. setText(String) skips identical text and
 * requests a new layout so the width is measured again.
 */
package com.ng.mangazone.common.view.read;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class DrawableTextView extends TextView {
    private float totalWidth, textWidth;
    private Drawable[] compoundDrawables;

    public DrawableTextView(Context context) {
        this(context, null);
        initDrawables();
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initDrawables();
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    // 只支持左边的drawable，剩下的如果需要的话自己实现
    public void initDrawables() {
        compoundDrawables = getCompoundDrawables();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textWidth = getPaint().measureText(getText().toString());
        // Index 0 is the left drawable, read again so drawables set after construction are used.
        initDrawables();
        Drawable drawable = compoundDrawables[0];
        totalWidth = textWidth;
        if (drawable != null) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawablePadding = getCompoundDrawablePadding();
            totalWidth = drawableWidth + textWidth + drawablePadding;
        }
    }

    public void setText(String text) {
        // A null argument throws NullPointerException here.
        if (text.equals(getText().toString())) {
            return;
        }
        super.setText(text);
        // onLayout recomputes totalWidth, so the offset follows the new text.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 300, text 100, drawable 24 and padding 8 give totalWidth 132 and a shift
        // of 84 pixels to the right.
        canvas.translate((getWidth() - totalWidth) / 2, 0);
        super.onDraw(canvas);
    }
}

/*
 * A SeekBar subclass that adds no behaviour of its own. Each of its three constructors passes
 * straight to the matching SeekBar constructor, so it can be created in code or inflated from
 * layout XML like a plain SeekBar.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the reading settings; MiuiChecker keeps one beside its settings.
 */
public class BubbleSeekBar extends SeekBar {

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

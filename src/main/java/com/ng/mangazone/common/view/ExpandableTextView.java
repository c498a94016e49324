/*
 * Decides at measure time whether the text needs a toggle. After a text change it measures once
 * with no line limit. Only when that gives more than COLLAPSED_LINES lines does it cap the lines,
 * show the toggle and measure again. Later toggle taps only flip collapsed and change the cap and
 * label; relayout is false by then, so the check is not redone.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.utils.LocaleUtils;

/**
 * 可展开的文本
 * Shows at most COLLAPSED_LINES lines of its text; a longer text gets a toggle below it that
 * expands and collapses it. Every setText starts collapsed. Taps on the text itself go to the
 * view's own click listener.
 */
public class ExpandableTextView extends LinearLayout {
    private static final int COLLAPSED_LINES = 5;

    private TextView contentText;
    private TextView toggleText;
    private boolean collapsed = true;
    /**
     * Set when the text changed, so the next measure checks again whether a toggle is needed.
     */
    private boolean relayout = true;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        contentText = new TextView(getContext());
        // Cut-off text ends with an ellipsis while collapsed.
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText = new TextView(getContext());
        toggleText.setVisibility(GONE);
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setMaxLines asks for a new layout. Since relayout stays false, the toggle stays
                // visible through it.
                collapsed = !collapsed;
                applyCollapsed();
            }
        });
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // Back to collapsed, so a new text never opens expanded because the last one was.
        collapsed = true;
        relayout = true;
        contentText.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    private void applyCollapsed() {
        contentText.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        // The label names the action the next tap performs and is translated each time it is set.
        toggleText.setText(LocaleUtils.translate(collapsed ? "Full text" : "Collapse"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Hides the toggle and lifts the limit so the first measure counts the text's full lines.
        toggleText.setVisibility(GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Short text is measured once, with no toggle and no cap; e.g. 4 lines stay 4 with the
        // toggle gone.
        if (contentText.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        applyCollapsed();
        toggleText.setVisibility(VISIBLE);
        // Measures again so the capped text and the now visible toggle get their sizes; e.g. 8
        // lines become 5 plus the toggle.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * A horizontal header view, built in code without a layout file, that centres a small spinner and
 * a status line. The refresh layout calls onStateChanged as the pull progresses. Each handled
 * state sets the text and shows the spinner only while refreshing.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Pull-down header of every refresh layout in the app (set as the default in MyApplication): a
 * spinner while refreshing and a line of text for each state.
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {
    private ProgressBar progressBar;
    private TextView stateText;

    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. 32 at density 2, used as the top and bottom padding; half of it
        // separates the text from the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until the Refreshing state.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        stateText = new TextView(context);
        stateText.setPadding(padding / 2, 0, 0, 0);
        stateText.setText("Pull down to refresh");
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        // The header is its own view, which the refresh layout places.
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                progressBar.setVisibility(GONE);
                stateText.setText("Pull down to refresh");
                break;
            // The spinner's visibility is left as it was, which is hidden when coming from the
            // pull state.
            case ReleaseToRefresh:
                stateText.setText("Release to refresh");
                break;
            case Refreshing:
                progressBar.setVisibility(VISIBLE);
                stateText.setText("Refreshing...");
                break;
            case RefreshFinish:
                progressBar.setVisibility(GONE);
                stateText.setText("Refresh completed");
                break;
            // Other states leave the spinner and text unchanged.
            default:
                break;
        }
    }
}

/*
 * Keeps one of five footer states and shows it as a small spinner, visible only while loading,
 * beside a text. The loading, complete, empty and no-more texts come from the ListFooterHolder;
 * the error text is a translated fixed string. Callers switch states with the show methods and
 * read isLoading and isEnd to decide whether to ask for another page. Taps reach the listener in
 * every state except loading, so a tap can retry after an error.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ng.mangazone.utils.LocaleUtils;

/**
 * 列表底部加载视图
 * Footer of a paged list: loading (spinner), complete, empty, no more, or error. Its texts come
 * from the descriptor. A tap, except while loading, goes to the foot click callback.
 */
public class FootView extends LinearLayout {
    private static final int STATE_COMPLETE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_NO_MORE = 3;
    private static final int STATE_ERROR = 4;

    private ListFooterHolder descriptor = new ListFooterHolder();
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * One of the STATE_ constants; read by the tap handler, isLoading and isEnd.
     */
    private int state = STATE_COMPLETE;

    public FootView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp of padding in pixels by screen density; the text gets half of it as a gap from the
        // spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts in the complete state, reading the holder before any caller has filled it.
        showComplete();
    }

    public ListFooterHolder getDescriptor() {
        return descriptor;
    }

    public void setFootClickCallback(final OnFootClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while loading, so one tap cannot start a second load over a
                // running one.
                if (listener != null && state != STATE_LOADING) {
                    listener.onFootClick();
                }
            }
        });
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    /**
     * @return whether the last page has been reached (no more to load)
     */
    public boolean isEnd() {
        return state == STATE_NO_MORE;
    }

    public void showLoading() {
        show(STATE_LOADING, descriptor.getLoadingText());
    }

    /**
     * A page has loaded and more may follow.
     */
    public void showComplete() {
        // The complete state shows the holder's header text.
        show(STATE_COMPLETE, descriptor.getHeaderText());
    }

    public void showEmpty() {
        show(STATE_EMPTY, descriptor.getEmptyText());
    }

    public void showNoMore() {
        show(STATE_NO_MORE, descriptor.getNoMoreText());
    }

    public void showError() {
        show(STATE_ERROR, LocaleUtils.translate("Load failed, tap to retry"));
    }

    private void show(int newState, String text) {
        state = newState;
        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        // A null text shows as empty, and a null or empty text hides the text view, leaving only
        // the spinner or nothing.
        textView.setText(text == null ? "" : text);
        textView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public interface OnFootClickListener {
        void onFootClick();
    }
}

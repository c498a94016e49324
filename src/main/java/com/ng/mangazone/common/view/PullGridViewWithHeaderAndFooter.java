/*
 * A grid with header and footer support that adds pull-to-refresh. Its hidden header view is
 * inflated, measured and pushed out of sight with a negative top padding equal to its own height,
 * and getRefreshView hands it out. onTouchEvent runs a state machine over DONE, PULL_To_REFRESH
 * and RELEASE_To_REFRESH, uses the finger's travel since the pull started to reveal the header,
 * and calls the RefreshListener when the finger lifts in RELEASE_To_REFRESH. updateHeaderState
 * resets the header padding for DONE and REFRESHING.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;

public class PullGridViewWithHeaderAndFooter extends GridViewWithHeaderAndFooter {
    private RefreshListener refreshListener;

    private boolean refreshEnabled = true;

    private TextView tipText;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private LinearLayout headerView;

    private LayoutInflater inflater;

    private int headerHeight;
    private int headerWidth;

    /**
     * Y where the current pull started; valid only while pulling is true.
     */
    private int startY;
    /**
     * Set by the internal scroll listener and read only through getFirstItemIndex; touch handling
     * uses getFirstVisiblePosition instead.
     */
    private int firstItemIndex;

    private long lastRefreshTime = 0;

    private boolean pulling;
    private boolean pendingRefresh;

    /**
     * One of the five constants below; starts and returns to DONE.
     */
    private int state;

    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    /**
     * Installed in init; a later setOnScrollListener call from outside would replace it and stop
     * firstItemIndex from updating.
     */
    AbsListView.OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            setFirstItemIndex(firstVisibleItem);
        }
    };

    /**
     * @category 获取当前第一个元素的下标
     */

    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    public void setFirstItemIndex(int firstItemIndex) {
        this.firstItemIndex = firstItemIndex;
    }

    public PullGridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(
                android.R.color.transparent));
        inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(
                R.layout.pull_girdview_head, null);
        tipText = (TextView) headerView.findViewById(R.id.tv_context);

        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // Top padding of minus the header's height moves it fully out of view; onTouchEvent reads
        // this padding to decide whether a pull is showing.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);

        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(200);
        rotateDown.setFillAfter(true);

        // Refresh starts enabled with the header collapsed.
        state = DONE;
        refreshEnabled = true;
        setOnScrollListener(scrollListener);
    }

    public View getRefreshView() {
        return headerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can begin on down only when the first grid item is visible.
                    if (getFirstVisiblePosition() == 0 && !pulling) {
                        pulling = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only RELEASE_To_REFRESH leads to a refresh; a lift in PULL_To_REFRESH just
                    // collapses the header.
                    if (state != REFRESHING && state != LOADING) {
                        int tmpState = state;

                        if (state == PULL_To_REFRESH) {
                            state = DONE;
                            updateHeaderState();
                        }

                        if (state == RELEASE_To_REFRESH) {
                            state = DONE;
                            updateHeaderState();
                            // The header is collapsed to DONE before the listener runs, so the
                            // listener sees the grid in its normal state.
                            triggerRefresh();
                        }
                    }

                    // Every lift ends the pull, whatever state it was in.
                    pulling = false;
                    pendingRefresh = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tmpY = (int) event.getY();
                    // A pull can also begin mid-gesture when the grid reaches its top while the
                    // finger is moving.
                    if (!pulling && getFirstVisiblePosition() == 0) {
                        pulling = true;
                        startY = tmpY;
                    }

                    if (state == REFRESHING || !pulling || state == LOADING) {
                        break;
                    }

                    if (state == RELEASE_To_REFRESH) {
                        // Keeps the grid pinned at its first item while the header is being
                        // dragged.
                        setSelection(0);

                        // Finger travel is halved before comparing with the header height; with a
                        // header 100 px high, a drag of 150 px gives 75 and falls back to
                        // PULL_To_REFRESH.
                        if (((tmpY - startY) / 2 < headerHeight)
                                && (tmpY - startY) > 0) {
                            state = PULL_To_REFRESH;
                            updateHeaderState();
                        } else if (tmpY - startY <= 0) {
                            state = DONE;
                            updateHeaderState();
                        }
                    }

                    if (state == PULL_To_REFRESH) {
                        setSelection(0);

                        // With a header 100 px high, a drag of 240 px gives 120, which is at least
                        // 100, so release would trigger a refresh.
                        if ((tmpY - startY) / 2 >= headerHeight) {
                            state = RELEASE_To_REFRESH;
                            pendingRefresh = true;
                            updateHeaderState();
                        } else if (tmpY - startY <= 0) {
                            state = DONE;
                            updateHeaderState();
                        }
                    }

                    // From DONE, any downward movement past startY starts showing the header.
                    if (state == DONE) {
                        if (tmpY - startY > 0) {
                            state = PULL_To_REFRESH;
                            updateHeaderState();
                        }
                    }

                    if (state == PULL_To_REFRESH) {
                        // The header appears at half the finger's speed; a 100 px header dragged
                        // 80 px gets padding -100 + 40 = -60.
                        headerView.setPadding(0, -1 * headerHeight
                                + (tmpY - startY) / 2, 0, 0);
                    }

                    if (state == RELEASE_To_REFRESH) {
                        // Beyond the threshold the padding turns positive, leaving space above the
                        // header.
                        headerView.setPadding(0, (tmpY - startY) / 2
                                - headerHeight, 0, 0);
                    }
                    break;
            }
        }
        // While any part of the header shows, the event is consumed so the grid does not scroll
        // under the drag; once it is fully hidden, normal grid handling resumes.
        if (headerView.getPaddingTop() <= headerHeight * -1) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Applies the side effects of the state just set: DONE and REFRESHING hide the header, and
     * PULL_To_REFRESH clears pendingRefresh.
     */
    private void updateHeaderState() {
        switch (state) {
            case RELEASE_To_REFRESH:
                break;
            case PULL_To_REFRESH:
                if (pendingRefresh) {
                    pendingRefresh = false;
                }
                break;

            case REFRESHING:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                break;
            case LOADING:
                break;
            case DONE:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                break;
        }
    }

    /**
     * Setting a listener also turns pull-to-refresh back on.
     */
    public void setonRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        refreshEnabled = true;
    }

    public interface RefreshListener {
        public void onRefresh();
    }

    /**
     * Does nothing when no listener is set, so the refresh time stays unchanged then.
     */
    private void triggerRefresh() {
        if (refreshListener != null) {
            lastRefreshTime = System.currentTimeMillis();
            refreshListener.onRefresh();
        }
    }

    /**
     * Measures a view that is not yet attached, so headerHeight is known before the first layout;
     * with no layout params it assumes match-parent width and wrap-content height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width comes from a parent spec of 0 with no padding, combined with the child's requested
        // width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly; match-parent, wrap-content or 0 are
        // measured unconstrained, which gives the content's natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }
}

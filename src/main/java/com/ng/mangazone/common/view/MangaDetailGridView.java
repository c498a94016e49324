/*
 * A header-and-footer grid that will not consume touches until setCanScroll(true). When the user
 * drags downward while the grid sits at its top, it tells a TopReachListener and turns its own
 * scrolling off again. dispatchTouchEvent records the drag direction on each move, and both that
 * method and the scroll listener run the top check.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public class MangaDetailGridView extends GridViewWithHeaderAndFooter {
	/**
	 * Starts false, so onTouchEvent returns false and the touches go up to the parent until
	 * scrolling is enabled.
	 */
	private boolean canScroll = false;
	float lastX;
	float lastY;
	float totalDeltaX;
	float totalDeltaY;

	public MangaDetailGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attachScrollListener();
	}

	public MangaDetailGridView(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
		attachScrollListener();
	}

	private boolean draggingDown = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				draggingDown = false;
				totalDeltaX = totalDeltaY = 0;
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				float y = ev.getY();
				// An increase in y (the finger moving down) counts as dragging down; no movement
				// counts as not dragging down.
				if (lastY - y < 0) {
					draggingDown = true;
				} else {
					draggingDown = false;
				}
				notifyIfAtTop();
				totalDeltaX += Math.abs(x - lastX);
				totalDeltaY += Math.abs(y - lastY);
				lastX = x;
				lastY = y;
				// On every move, the parent is allowed to intercept the gesture again.
				this.getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	/**
	 * The grid counts as at its top when position 0 is first and its child's top is at or below
	 * the grid's top edge. On an empty grid the missing child throws, the exception is swallowed,
	 * and nothing fires.
	 */
	private void notifyIfAtTop() {
		try {
			View topChildView = getChildAt(0);
			int topChildTopOffset = topChildView.getTop();
			if (getFirstVisiblePosition() == 0 && topChildTopOffset >= 0 && draggingDown && topListener != null) {
				topListener.onReachTop();
				canScroll = false;
			}
		} catch (Exception e) {

		}
	}

	public void setmIOnTopListener(TopReachListener mIOnTopListener) {
		this.topListener = mIOnTopListener;
	}

	private TopReachListener topListener;

	/**
	 * 监听滚动事件
	 */
	public void attachScrollListener() {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				notifyIfAtTop();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll ? super.onTouchEvent(ev) : false;
	}


	public interface TopReachListener {
		void onReachTop();
	}
}

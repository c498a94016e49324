package com.ng.mangazone.utils;

/**
 * @ClassName: ClickThrottle
 * @Description: 点击事件节流
 */
public class ClickThrottle {

	private static long lastClickTime;
	private static long lastTapTime;

	/**
	 * 
	 * @Title: isFastClick
	 * @Description: 默认800毫秒内只能触发一次点击
	 * @return boolean
	 */
	public static boolean isFastClick() {
		// Returns true when the last accepted click was less than 800 ms ago; a click rejected
		// this way does not reset the timer.
		return isFastClickWithin(800);
	}

	/**
	 * 
	 * @Title: isFastClickWithin
	 * @Description: 某段时间内只能触发一次点击
	 * @param max单位毫秒
	 * @return boolean
	 */
	public static boolean isFastClickWithin(int max) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// The positive lower bound lets a call through when the clock moves backwards or two calls
		// share one millisecond.
		if (0 < timeD && timeD < max) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 
	 * @Title: isThrottled
	 * @Description: 距上次超过500毫秒时返回true并记录本次时间
	 * @return boolean
	 */
	public static boolean isThrottled() {
		// The logic is the reverse of isFastClick: true means the tap is allowed. Math.abs lets it
		// pass again after the clock goes back by more than 500 ms.
		if (Math.abs(System.currentTimeMillis() - lastTapTime) > 500) {
			lastTapTime = System.currentTimeMillis();
			return true;
		}
		return false;
	}
}

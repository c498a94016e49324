/*
 * Runs the reader's show and hide animations: an alpha fade-out, and slides in or out from one of
 * four edges built with SlideAnimation.Builder. The slide methods set visibility themselves,
 * showing the view before a slide-in starts and hiding it when a slide-out ends. After that they
 * call an optional EndCallback.
 */
package com.ng.mangazone.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ng.mangazone.activity.animation.SlideAnimation;

public class ReadAnimUtil {

    public static void fadeOut(View view, Animation.AnimationListener listener) {
        // The fade defaults to 800 ms and does not change visibility, so any hiding after it is
        // left to the listener.
        fadeOut(view, 800, listener);
    }

    public static void fadeOut(View view, int durationMillis, Animation.AnimationListener listener) {
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(durationMillis);
        alpha.setAnimationListener(listener);
        view.startAnimation(alpha);
    }

    /**
     * 滑动显示视图
     */
    public static void slideIn(final View showView, final AnimLocation location) {
        slideIn(showView, location, null);
    }

    /**
     * 滑动显示视图
     */
    public static void slideIn(final View showView, final AnimLocation location, final EndCallback callback) {
        // 显示动画效果
        SlideAnimation.Builder builder = new SlideAnimation.Builder(false, 100, 0);
        // The edge sets only the starting offset, negative for top or left and positive for bottom
        // or right; a null location keeps the builder's defaults.
        if (location != null) {
            switch (location) {
                case TOP:
                    builder.setFromYValue(-1f);
                    break;
                case BOTTOM:
                    builder.setFromYValue(1f);
                    break;
                case LEFT:
                    builder.setFromXValue(-1f);
                    break;
                case RIGHT:
                    builder.setFromXValue(1f);
                    break;
            }
        }
        Animation animation = builder.build();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.call();
                }
            }
        });
        // The view is made visible before the animation starts, so the slide is drawn instead of
        // running on a hidden view.
        showView.setVisibility(View.VISIBLE);
        showView.startAnimation(animation);
    }

    /**
     * 滑动隐藏视图
     */
    public static void slideOut(final View hideView, final AnimLocation location) {
        slideOut(hideView, location, null);
    }


    /**
     * 滑动隐藏视图
     */
    public static void slideOut(final View hideView, final AnimLocation location, final EndCallback callback) {
        // 隐藏动画效果
        SlideAnimation.Builder builder = new SlideAnimation.Builder(false, 300, 0);
        // Mirrors slideIn: here the edge sets the end offset, so the view leaves towards that
        // side.
        if (location != null) {
            switch (location) {
                case TOP:
                    builder.setToYValue(-1f);
                    break;
                case BOTTOM:
                    builder.setToYValue(1f);
                    break;
                case LEFT:
                    builder.setToXValue(-1f);
                    break;
                case RIGHT:
                    builder.setToXValue(1f);
                    break;
            }
        }

        Animation animation = builder.build();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the animation ends, so it stays on screen while
                // sliding; the callback then runs with the view already GONE.
                hideView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.call();
                }
            }
        });
        hideView.startAnimation(animation);
    }

    public enum AnimLocation {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
    }

    /**
     * A no-argument callback that runs once, at the end of a slide.
     */
    public interface EndCallback {
        void call();
    }
}

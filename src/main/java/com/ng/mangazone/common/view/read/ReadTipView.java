/*
 * Shows first-use hint overlays for page turning in the reader and dismisses them on tap. Each
 * hint is tied to a ReadConfig flag, which picks visibility and the arrow icons. Tapping clears
 * that flag, so the hint does not come back, then fades the view out over 300 ms and sets it to
 * GONE.
 */
package com.ng.mangazone.common.view.read;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ng.mangazone.R;
import com.ng.mangazone.config.ReadConfig;
import com.ng.mangazone.utils.ReadAnimUtil;

public class ReadTipView {

    private Context context;
    private View tipView;
    private ImageView leftIcon;
    private ImageView rightIcon;

    public ReadTipView(Context context, View tipView) {
        this.context = context;
        this.tipView = tipView;

        leftIcon = tipView.findViewById(R.id.iv_content_one);
        rightIcon = tipView.findViewById(R.id.iv_content_three);
    }

    /**
     * Behaves the same as showNextTip: it refreshes visibility and icons and sets the
     * tap-to-dismiss handler for the same mode.
     */
    public void showPrevTip(boolean isContinuous) {
        updateTipVisibility(isContinuous);
        bindDismissListener(isContinuous);
    }

    /**
     * Uses the left-right flag in continuous mode and the right-left flag otherwise. These are the
     * same flags updateTipVisibility reads, so a dismissed hint stays hidden on later calls.
     */
    public void bindDismissListener(final boolean isContinuous) {
        tipView.setOnClickListener(v -> {
            if (isContinuous) {
                ReadConfig.setTipFirstLeftRight(false);
            } else {
                ReadConfig.setTipFirstRightLeft(false);
            }
            // The view is set to GONE only when the fade ends, so it stays visible while it fades.
            ReadAnimUtil.fadeOut(tipView, 300, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tipView.setVisibility(View.GONE);
                }
            });
        });
    }

    public void showNextTip(boolean isContinuous) {
        updateTipVisibility(isContinuous);
        bindDismissListener(isContinuous);
    }

    /**
     * While the hint is enabled, continuous mode shows back on the left and next on the right, and
     * the other mode shows them swapped.
     */
    private void updateTipVisibility(boolean isContinuous) {
        if (isContinuous) {
            if (ReadConfig.isTipFirstLeftRight()) {
                tipView.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.mipmap.tip_r_back);
                rightIcon.setImageResource(R.mipmap.tip_r_next);
            } else {
                tipView.setVisibility(View.GONE);
            }
        } else {
            if (ReadConfig.isTipFirstRightLeft()) {
                tipView.setVisibility(View.VISIBLE);
                leftIcon.setImageResource(R.mipmap.tip_r_next);
                rightIcon.setImageResource(R.mipmap.tip_r_back);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works from its own pair of flags, separate from the left-right and right-left ones. The
     * icons are always back on the left and next on the right.
     */
    public void showOnceTip(final boolean isContinuous) {
        // When isContinuous is false, the vertical flag decides visibility; when it is true, the
        // horizontal flag decides. The click handler below clears the same flag.
        if ((!isContinuous && ReadConfig.isTipFirstVertical()) || (isContinuous && ReadConfig.isTipFirstHorizontal())) {
            tipView.setVisibility(View.VISIBLE);
            leftIcon.setImageResource(R.mipmap.tip_r_back);
            rightIcon.setImageResource(R.mipmap.tip_r_next);
        } else {
            tipView.setVisibility(View.GONE);
        }
        tipView.setOnClickListener(v -> {
            if (isContinuous) {
                ReadConfig.setTipFirstHorizontal(false);
            } else {
                ReadConfig.setTipFirstVertical(false);
            }
            ReadAnimUtil.fadeOut(tipView, 300, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tipView.setVisibility(View.GONE);
                }
            });
        });
    }
}

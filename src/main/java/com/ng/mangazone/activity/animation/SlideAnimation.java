/*
 * A TranslateAnimation configured through a Builder. All four coordinates are RELATIVE_TO_SELF
 * fractions of the view's own size and default to 0, so any coordinate left unset stays at the
 * view's own position; for example, setFromXValue(-1f) alone slides the view in from one full
 * width to its left.
 */
package com.ng.mangazone.activity.animation;

import android.view.animation.TranslateAnimation;

public class SlideAnimation extends TranslateAnimation{

    /**
     * Private, so build() is the only way to create one.
     */
    private SlideAnimation(Builder builder) {
        super(builder.fromXType, builder.fromXValue, builder.toXType, builder.toXValue,
                builder.fromYType, builder.fromYValue, builder.toYType, builder.toYValue);
        setFillAfter(builder.fillAfter);
        setDuration(builder.duration);
        setStartOffset(builder.startOffset);
    }

    public static class Builder {
        private int fromXType = TranslateAnimation.RELATIVE_TO_SELF;
        private float fromXValue = 0f;
        private int toXType = TranslateAnimation.RELATIVE_TO_SELF;
        private float toXValue = 0f;
        private int fromYType = TranslateAnimation.RELATIVE_TO_SELF;
        private float fromYValue = 0f;
        private int toYType = TranslateAnimation.RELATIVE_TO_SELF;
        private float toYValue = 0f;
        private boolean fillAfter = false;
        /**
         * This default is never used, because the Builder's only constructor always assigns the
         * duration.
         */
        private long duration = 800;
        private long startOffset = 0;

        /**
         * Fill-after, duration and start offset are required up front, while the coordinate
         * setters are optional and can be chained.
         */
        public Builder(boolean fillAfter, long duration, long startOffset) {
            this.fillAfter = fillAfter;
            this.duration = duration;
            this.startOffset = startOffset;
        }

        public Builder setFromXValue(float value) {
            this.fromXValue = value;
            return this;
        }

        public Builder setToXValue(float value) {
            this.toXValue = value;
            return this;
        }

        public Builder setFromYValue(float value) {
            this.fromYValue = value;
            return this;
        }

        public Builder setToYValue(float value) {
            this.toYValue = value;
            return this;
        }

        public SlideAnimation build() {
            return new SlideAnimation(this);
        }
    }
}

/*
 * Computes scale, elevation, horizontal translation and alpha for each card of a slider as it
 * scrolls. onLayoutChanged caches the geometry of the CardSliderLayoutManager, and transformItem,
 * which needs that cached manager, maps a card's position value to one of four visual states.
 * transformItem records each view it handles in lastView, so a card at position 1 or more is
 * placed relative to whichever view was transformed just before it.
 */
package com.ng.mangazone.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 카드 슬라이더 변환
 */

public class CardSliderTransformer implements CardSliderLayoutManager.CardSliderListener {
    private float cardOffset;
    private int layoutWidth;
    private int layoutHeight;
    private int centerX;
    private int paddingLeft;
    private int startX;
    private int distance;
    /**
     * View passed to the previous transformItem call; it is not cleared between layouts.
     */
    private View lastView;
    private float maxTranslation;
    private CardSliderLayoutManager mLayoutManager;

    @Override
    public void onLayoutChanged(CardSliderLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        layoutWidth = layoutManager.getLayoutWidth();
        layoutHeight = layoutManager.getLayoutHeight();
        centerX = layoutManager.getCenterX();
        paddingLeft = layoutManager.getLeftPadding();
        cardOffset = layoutManager.getCardOffset();
        //시작 위치
        startX = paddingLeft;
        //시작 위치에서 중심까지의 거리
        distance = centerX - startX;
        // centerX cancels out, so maxTranslation = remainW + currentW - cardOffset; with width
        // 1000 and cardOffset 20 that is 25 + 100 - 20 = 105.
        float remainW = (layoutWidth - layoutWidth * 0.95f) / 2;
        float currentW = (layoutWidth - layoutWidth * 0.8f) / 2;
        maxTranslation = centerX + remainW - (centerX - currentW) - cardOffset;
    }

    @Override
    public void transformItem(View view, float position) {
        // position에 따라 크기, 높이, 이동, 투명도를 정한다
        float currentElevation = 8;
        float currentScaling = 0.8f;
        float currentTranslation = 0;
        float currentAlpha = 1;

        if (position < 0) {
            // Cards before the front one shrink and fade with their left edge: a left edge of 0
            // gives scale 0.65, alpha 0.1 and elevation 0.
            float remainW = mLayoutManager.getViewLeft(view) / (float) layoutHeight;
            currentScaling = (remainW * 0.3f) + 0.65f;
            currentAlpha = (remainW + 0.1f);
            currentElevation = currentElevation * 1.5f * remainW;
        }
        else if (position < 0.5f) {
            currentElevation = 12;
            currentScaling = 0.95f;
        }
        else if (position < 1) {
            currentElevation = 16;
            int the_x = mLayoutManager.getViewLeft(view);
            // Scale falls linearly from 0.95 when the left edge is at paddingLeft to about 0.8
            // when it reaches centerX.
            currentScaling = 0.95f - (float) (the_x - paddingLeft) / (centerX - paddingLeft) * 0.14999998f;
            // Translation grows with the distance from startX but its size is capped at
            // maxTranslation; with maxTranslation 105 and distance 400, an offset of 200 gives
            // -52.5 and an offset of 500 is capped to -105.
            float xx = Math.abs(maxTranslation * (the_x - startX) / distance);
            if (Math.abs(maxTranslation) < xx) {
                currentTranslation = -maxTranslation;
            } else {
                currentTranslation = -maxTranslation * (the_x - startX) / distance;
            }
        }
        else {
            // On the first call lastView is null, so the card keeps scale 0.8 and no translation.
            if (lastView != null) {
                int lastX;
                float scaling = 0.95f, lastTransX = 0;
                // A previous card at or left of the centre is treated as the front card, sitting
                // at centerX with scale 0.95 and no translation.
                if (mLayoutManager.getViewPosition(lastView) <= centerX) {
                    lastX = centerX;
                } else {
                    scaling = ViewCompat.getScaleX(lastView);
                    lastX = mLayoutManager.getViewPosition(lastView);
                    lastTransX = ViewCompat.getTranslationX(lastView);
                }

                float remainW = (layoutWidth - layoutWidth * scaling) / 2;
                float currentW = (layoutWidth - layoutWidth * 0.8f) / 2;
                // Shifts the card so its scaled left edge (viewLeft + currentW, taking layoutWidth
                // as the card width) lands cardOffset beyond the previous card's scaled edge,
                // which is derived from lastX, remainW and lastTransX.
                currentTranslation = -(mLayoutManager.getViewLeft(view)
                        + currentW - (lastX - remainW + lastTransX) - cardOffset);
            }
        }

        ViewCompat.setScaleX(view, currentScaling);
        ViewCompat.setScaleY(view, currentScaling);
        ViewCompat.setElevation(view, currentElevation);
        ViewCompat.setTranslationX(view, currentTranslation);
        ViewCompat.setAlpha(view, currentAlpha);

        // Kept so that the next call can align its card to this one.
        lastView = view;
    }
}

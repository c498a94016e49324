/*
 * Invalid-coupon screen with two tabs over a two-page ViewPager: the couponTab button shows
 * ExpiredCouponFragment at position 0, and the allPurposeTab button shows UsedCouponFragment at
 * position 1. Both tab taps and pager swipes end in selectTab and set currentIndex, so the
 * highlighted tab always matches the visible page. initViews has to run first because initPager
 * fills the viewPager found there.
 */
package com.ng.mangazone.activity.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.pay.PayFragmentPagerAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.fragment.pay.ExpiredCouponFragment;
import com.ng.mangazone.fragment.pay.UsedCouponFragment;
import com.ng.mangazone.utils.ShapeUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpiredCouponActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private LinearLayout buttonRoot;
    private TextView couponTab;
    private TextView allPurposeTab;
    /**
     * Pager positions for the two tabs; currentIndex tracks the visible one and starts at position
     * 0.
     */
    private int couponIndex = 0;
    private int allPurposeIndex = 1;
    private int currentIndex = couponIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_expired_coupon);

        setTitle("Coupon(Invalid)");
        setBackVisible(true);

        initViews();
        initPager();
    }

    private void initViews() {
        buttonRoot = (LinearLayout) findViewById(R.id.ll_button_root);
        // Rounded F4F4F4 background with corner radius space_22 behind both tabs.
        ShapeUtils.applyRoundedBackground(buttonRoot, getResources().getColor(R.color.white_F4F4F4),
                getResources().getColor(R.color.white_F4F4F4),
                getResources().getDimension(R.dimen.space_22));

        couponTab = (TextView) findViewById(R.id.tv_coupon);
        // Tab clicks go to this activity's onClick override.
        couponTab.setOnClickListener(this);
        allPurposeTab = (TextView) findViewById(R.id.tv_all_purpose_coupon);
        allPurposeTab.setOnClickListener(this);

        // Marks the first tab as active before the pager exists, matching the pager's starting
        // page 0.
        selectTab(couponTab, allPurposeTab);

        viewPager = (ViewPager) findViewById(R.id.vp_coupon);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Handles both swipes and page changes caused by setCurrentItem; any position
                // other than 0 or 1 does nothing.
                switch (position) {
                    case 0:
                        selectTab(couponTab, allPurposeTab);
                        currentIndex = couponIndex;
                        break;

                    case 1:
                        selectTab(allPurposeTab, couponTab);
                        currentIndex = allPurposeIndex;
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ExpiredCouponFragment());
        fragments.add(new UsedCouponFragment());

        PayFragmentPagerAdapter adapter = new PayFragmentPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_coupon:
                // Avoids restyling a tab that is already active; the pager is still moved and
                // currentIndex still set.
                if(currentIndex != couponIndex) {
                    selectTab(couponTab, allPurposeTab);
                }
                viewPager.setCurrentItem(0);
                currentIndex = couponIndex;
                break;

            case R.id.tv_all_purpose_coupon:
                if(currentIndex != allPurposeIndex) {
                    selectTab(allPurposeTab, couponTab);
                }
                viewPager.setCurrentItem(1);
                currentIndex = allPurposeIndex;
                break;

            default:
                break;
        }
    }

    /**
     * The active tab gets selected state and a violet rounded background of radius space_20; the
     * other tab is deselected and its background cleared.
     */
    private void selectTab(View v1, View v2) {
        v1.setSelected(true);
        ShapeUtils.applyRoundedBackground(v1, getResources().getColor(R.color.violet_D15CFF),
                getResources().getColor(R.color.violet_D15CFF), getResources().getDimension(R.dimen.space_20));
        v2.setSelected(false);
        v2.setBackgroundResource(0);
    }
}

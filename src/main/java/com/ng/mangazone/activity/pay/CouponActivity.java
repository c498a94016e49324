/*
 * Coupon screen with two tabs over a two-page ViewPager: page 0 holds CouponFragment and page 1
 * holds AllPurposeCouponFragment. Tapping a tab and swiping the pager both lead to selectTab and
 * an update of currentIndex, which keeps the highlighted tab and the visible page in step.
 * initViews must run before initPager because it looks up the viewPager that initPager fills. The
 * right button in the title bar opens ExpiredCouponActivity.
 */
package com.ng.mangazone.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.pay.PayFragmentPagerAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.fragment.pay.AllPurposeCouponFragment;
import com.ng.mangazone.fragment.pay.CouponFragment;
import com.ng.mangazone.utils.ShapeUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseTitleActivity {

    private ViewPager viewPager;
    private LinearLayout buttonRoot;
    private TextView couponTab;
    private TextView allPurposeTab;
    /**
     * Pager positions of the two tabs; currentIndex holds whichever one is showing and starts at
     * the first.
     */
    private int couponIndex = 0;
    private int allPurposeIndex = 1;
    private int currentIndex = couponIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_coupon);

        setTitle("Coupon");
        setBackVisible(true);
        setRightImage(R.mipmap.ic_pay_invalid_coupon_btn);
        setForwardText("Invalid");

        initViews();
        initPager();
    }

    private void initViews() {
        buttonRoot = (LinearLayout) findViewById(R.id.ll_button_root);
        // Gives the tab container a rounded F4F4F4 background with corner radius space_22.
        ShapeUtils.applyRoundedBackground(buttonRoot, getResources().getColor(R.color.white_F4F4F4),
                getResources().getColor(R.color.white_F4F4F4),
                getResources().getDimension(R.dimen.space_22));

        couponTab = (TextView) findViewById(R.id.tv_coupon);
        // Tab clicks are handled by this activity's onClick override below.
        couponTab.setOnClickListener(this);
        allPurposeTab = (TextView) findViewById(R.id.tv_all_purpose_coupon);
        allPurposeTab.setOnClickListener(this);

        // Highlights the first tab up front to match the pager's initial page 0.
        selectTab(couponTab, allPurposeTab);

        viewPager = (ViewPager) findViewById(R.id.vp_coupon);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs after swipes and also when setCurrentItem changes the page, so the
                // highlight follows the pager either way; positions other than 0 and 1 are
                // ignored.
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
        fragments.add(new CouponFragment());
        fragments.add(new AllPurposeCouponFragment());

        PayFragmentPagerAdapter adapter = new PayFragmentPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_coupon:
                // Restyling is skipped when the tab is already active; the page jump and index
                // update still run.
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

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);

        // jump to invalid coupon page
        startActivity(new Intent(this, ExpiredCouponActivity.class));
    }

    /**
     * v1 becomes the active tab, with selected state and a rounded violet background of radius
     * space_20; v2 loses its selected state and has its background removed.
     */
    private void selectTab(View v1, View v2) {
        v1.setSelected(true);
        ShapeUtils.applyRoundedBackground(v1, getResources().getColor(R.color.violet_D15CFF),
                getResources().getColor(R.color.violet_D15CFF), getResources().getDimension(R.dimen.space_20));
        v2.setSelected(false);
        v2.setBackgroundResource(0);
    }
}

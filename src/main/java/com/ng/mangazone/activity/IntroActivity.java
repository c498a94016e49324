/*
 * Shows a swipeable sequence of full-page images, one per entry of the intro_id_array resource, in
 * a ViewPager. Tapping the last image clears the firstuse_intro setting and opens MainActivity.
 * The adapter reads every resource id up front in its constructor, inflates each page only when
 * the pager asks for it, and removes the page when the pager discards it. Swipe-back is turned off
 * so the screen can't be left by a swipe gesture.
 */
package com.ng.mangazone.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.save.SettingsStore;

/**
 * 初次启动欢迎页
 *
 */
public class IntroActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        // 禁止右滑返回
        setSwipeBackEnable(false);

        // initViewPager must run first because addPageChangeListener reads viewPager and its
        // adapter.
        initViewPager();
        addPageChangeListener();
    }

    protected void initViewPager() {

        viewPager = (ViewPager) findViewById(R.id.vp_intro);
        IntroPagerAdapter adapter = new IntroPagerAdapter();
        viewPager.setAdapter(adapter);

    }

    protected void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Lives in the anonymous listener, so it persists across scrolls for as long as this
            // activity does. For example it runs 1, 2, 3 on successive last-page settles, and the
            // fourth settle takes it to 4 and back to 0.
            int loopCount = 0;

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // 停在最后一页时计数，超过 3 次后归零
                if (position == viewPager.getAdapter().getCount() - 1 && positionOffset == 0
                        && positionOffsetPixels == 0) {
                    loopCount++;
                    if (loopCount > 3) {
                        loopCount = 0;
                    }
                }

            }
        });
    }

    private class IntroPagerAdapter extends PagerAdapter {

        /**
         * Replaced in the constructor. If the array resource has no entries, getCount is 0 and no
         * page, including the clickable last one, is ever shown.
         */
        private int[] resourceIds = {};

        /**
         * Initialized when the adapter is constructed, which works because the inner class borrows
         * the enclosing activity's inflater.
         */
        LayoutInflater inflater = getLayoutInflater();

        private IntroPagerAdapter() {

            TypedArray introIds = getResources().obtainTypedArray(R.array.intro_id_array);
            int len = introIds.length();
            resourceIds = new int[len];

            for (int i = 0; i < len; i++) {
                // An entry that isn't a resource reference yields the default 0.
                resourceIds[i] = introIds.getResourceId(i, 0);
            }

        }

        @Override
        public int getCount() {
            return resourceIds.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent, so the root's layout params are dropped, and the
            // container's addView supplies defaults.
            ImageView imageView = (ImageView) inflater.inflate(R.layout.view_comm_image, null);
            imageView.setImageResource(resourceIds[position]);

            // 最后一页，添加点击响应
            if (position == resourceIds.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gotoMain();
                    } // end of method onClick
                });
            } // end of if

            // The view itself is the page key returned below, which isViewFromObject matches by
            // identity and destroyItem removes.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    } // end of class IntroPagerAdapter


    // 跳转到主页面
    private void gotoMain() {
        // The flag is written before leaving. finish() takes this screen off the back stack, so
        // pressing back from MainActivity doesn't return here.
        SettingsStore.setBoolean("firstuse_intro", false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}

/*
 * Hosts three Discover pages (For You, All and Latest) in a ViewPager under an AppBarLayout
 * header, with three text tabs kept in step with the current page. Selecting a page, by swipe or
 * by tab tap, resets every tab and then selects and enlarges one. It also sets the header's scroll
 * flags: 0 on For You and Latest, 3 on All. The app bar offset decides whether the All page may
 * pull to refresh. Returning to All collapses the header again when that page reports it hidden.
 * Search, sign-in and source buttons open other screens through a throttled click listener.
 */
package com.ng.mangazone.fragment.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.AccountWebActivity;
import com.ng.mangazone.activity.discover.SearchActivity;
import com.ng.mangazone.activity.source.ChooseSourceActivity;
import com.ng.mangazone.adapter.discover.DiscoverPagerAdapter;
import com.ng.mangazone.base.BaseFragment;
import com.ng.mangazone.listener.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供多个页面的主页面
 */

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    // 视图控件
    private RelativeLayout rootLayout;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;

    private TextView forUTab;
    private TextView allTab;
    private TextView latestTab;
    private ImageView signInButton;

    /**
     * Kept so header offset changes and page changes can toggle its refresh and read
     * isHeaderHidden. It is null until setupViewPager runs.
     */
    private DiscoverAllFragment allFragment;

    private View header;
    /**
     * The header's layout params are kept so their scroll flags can be changed per page; a change
     * takes effect only after setLayoutParams.
     */
    private AppBarLayout.LayoutParams headerLp;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        setupViewPager();
    }


    /**
     * 初始化视图
     */
    private void initViews(View contentView) {
        // Header
        appBarLayout = (AppBarLayout) findView(contentView, R.id.appBarLayout);
        // verticalOffset is 0 only when the header is fully expanded, and any other offset turns
        // off the All page's pull-to-refresh. The null check covers offsets reported before
        // setupViewPager creates that page.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // header完全展开时才允许All页面下拉刷新
                if (verticalOffset == 0) {
                    if (allFragment != null) {
                        allFragment.setRefreshEnabled(true);
                    }
                } else {
                    if (allFragment != null) {
                        allFragment.setRefreshEnabled(false);
                    }
                }
            }
        });

        // The header is the app bar's first child. Flags 0 at the start match the For You page,
        // which is shown first.
        header = appBarLayout.getChildAt(0);

        headerLp = (AppBarLayout.LayoutParams) header.getLayoutParams();
        headerLp.setScrollFlags(0);
        header.setLayoutParams(headerLp);

        // Body
        rootLayout = (RelativeLayout) findView(contentView, R.id.rl_layout_root);
        viewPager = (ViewPager) findView(contentView, R.id.vp_discover);

        // nav
        forUTab = (TextView) findView(contentView, R.id.tv_discover_for_u);
        // Tabs use the fragment's own onClick, while the icon buttons below each get their own
        // NavClickListener instance.
        forUTab.setOnClickListener(this);

        allTab = (TextView) findView(contentView, R.id.tv_discover_all);
        allTab.setOnClickListener(this);

        latestTab = (TextView) findView(contentView, R.id.tv_discover_latest);
        latestTab.setOnClickListener(this);

        // 搜索
        findView(contentView, R.id.iv_discover_search).setOnClickListener(new NavClickListener());
        findView(contentView, R.id.iv_discover_source).setOnClickListener(new NavClickListener());

        //登陆按钮、跳转到登陆页
        signInButton = (ImageView) findView(contentView, R.id.iv_sign_in);
        signInButton.setOnClickListener(new NavClickListener());
    }


    /**
     * nav按钮点击监听
     */
    private class NavClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            // Routes by view id. The source button falls through to default, which only breaks.
            switch (v.getId()) {
                // 搜索按钮
                case R.id.iv_discover_search:
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                    break;

                case R.id.iv_sign_in:
                    // Sign-in goes through AccountWebActivity's own opener instead of a plain
                    // Intent.
                    AccountWebActivity.openSignIn(getActivity());
                    break;

                case R.id.iv_discover_source:
                    Intent intent1 = new Intent(getActivity(), ChooseSourceActivity.class);
                    startActivity(intent1);
                default:
                    break;

            }
        }
    }


    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        // The sign-in button is hidden when enableSign is 0 and shown for any other value. With no
        // account or pay config, its layout visibility is left unchanged.
        if (MyApplication.accountConfig != null && MyApplication.accountConfig.getPayConfig() != null) {
            if (MyApplication.accountConfig.getPayConfig().getEnableSign() == 0) {
                signInButton.setVisibility(View.GONE);
            } else {
                signInButton.setVisibility(View.VISIBLE);
            }
        }
        // The order of this list fixes the page indexes 0, 1 and 2 used by onPageSelected and
        // onClick.
        List<Fragment> fragments = new ArrayList<>();

        DiscoverForUFragment forUFragment = new DiscoverForUFragment();
        fragments.add(forUFragment);

        allFragment = new DiscoverAllFragment();
        fragments.add(allFragment);

        DiscoverLatestFragment latestFragment = new DiscoverLatestFragment();
        fragments.add(latestFragment);

        DiscoverPagerAdapter adapter = new DiscoverPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // A limit of 3 covers both neighbours of any page, so all three fragments stay alive while
        // the user switches between them.
        viewPager.setOffscreenPageLimit(3);

        // The listener is added after setCurrentItem(0), so the first tab is marked selected here
        // by hand; its text size stays at the layout value.
        forUTab.setSelected(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // 重置标签外观
                resetTabs();

                // 改变标签外观
                switch (position) {
                    case 0:
                        forUTab.setSelected(true);
                        // getDimensionPixelOffset already returns pixels, hence COMPLEX_UNIT_PX.
                        // The selected tab uses text_size_22.
                        forUTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_22));

                        headerLp.setScrollFlags(0);
                        header.setLayoutParams(headerLp);
                        break;

                    case 1:
                        allTab.setSelected(true);
                        allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_22));

                        // All is the only page given flags other than 0, so header scrolling
                        // differs only here.
                        headerLp.setScrollFlags(3);
                        header.setLayoutParams(headerLp);

                        // Collapses the app bar again when the All page reports its header as
                        // hidden.
                        if (allFragment != null && allFragment.isHeaderHidden) {
                            appBarLayout.setExpanded(false);
                        }
                        break;

                    case 2:
                        latestTab.setSelected(true);
                        latestTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_22));

                        // Leaving All resets the flags to 0.
                        headerLp.setScrollFlags(0);
                        header.setLayoutParams(headerLp);
                        break;
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // setCurrentItem runs onPageSelected when the page actually changes, and that styles the
        // tab again. Styling it here as well covers a tap on the tab already shown, where no page
        // change fires.
        resetTabs();
        switch (view.getId()) {
            case R.id.tv_discover_for_u:
                viewPager.setCurrentItem(0);
                forUTab.setSelected(true);
                forUTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_22));
                break;
            case R.id.tv_discover_all:
                viewPager.setCurrentItem(1);
                allTab.setSelected(true);
                allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_22));
                break;
            case R.id.tv_discover_latest:
                viewPager.setCurrentItem(2);
                latestTab.setSelected(true);
                latestTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_22));
                break;
        }
    }


    /**
     * 展开appBar
     */
    public void expandAppBar() {
        // Only expands the header; it leaves the scroll flags as they are.
        appBarLayout.setExpanded(true);
    }


    /**
     * 重置Tab视图
     */
    private void resetTabs() {
        // Returns every tab to unselected and text_size_16 before one is highlighted.
        forUTab.setSelected(false);
        allTab.setSelected(false);
        latestTab.setSelected(false);

        forUTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
        latestTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16));
    }
}

/*
 * Hosts three notification pages in a ViewPager, with a tab row and unread badges above it.
 * onCreate reads the unread counts, builds the tabs and badges, attaches the pager and selects the
 * first tab. Tab taps move the pager, and every page change, whether tapped or swiped, goes
 * through selectTab. selectTab is the one place that clears a badge and records the tab in
 * readTabs, and onDestroy turns those records into markFirstAsRead calls on the matching
 * fragments. The arrays and the fragment list all use the same index order.
 */
package com.ng.mangazone.activity.notification;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.fragment.FragmentListAdapter;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.fragment.notification.CommentFragment;
import com.ng.mangazone.fragment.notification.LikeFragment;
import com.ng.mangazone.fragment.notification.NotificationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心：通知、评论、点赞三个页签
 * The unread counts come from the account page in the "notification_unread_count_bundle" extra
 * (all 0 when opened from a push). A tab's badge goes once the tab is shown; on leaving the
 * screen every shown tab that had unread items marks its newest item as read.
 */
public class NotificationActivity extends BaseTitleActivity {

    /**
     * These indices match the order of tabs, unreadTexts, unreadCounts, readTabs and the fragment
     * list.
     */
    private static final int NOTIFICATION_INDEX = 0;
    private static final int COMMENT_INDEX = 1;
    private static final int LIKE_INDEX = 2;

    private ViewPager viewPager;
    private TextView[] tabs;
    private TextView[] unreadTexts;
    /**
     * A count stays 0 when the bundle or its key is missing, which hides that tab's badge.
     */
    private int[] unreadCounts = new int[3];
    /**
     * Tabs that were shown while they had unread items.
     */
    private boolean[] readTabs = new boolean[3];

    private NotificationFragment notificationFragment;
    private CommentFragment commentFragment;
    private LikeFragment likeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setTitle("Notifications");
        setBackVisible(true);

        Bundle unreadBundle = getIntent().getBundleExtra("notification_unread_count_bundle");
        if (unreadBundle != null) {
            unreadCounts[NOTIFICATION_INDEX] = unreadBundle.getInt("notification_unread_count", 0);
            unreadCounts[COMMENT_INDEX] = unreadBundle.getInt("comment_unread_count", 0);
            unreadCounts[LIKE_INDEX] = unreadBundle.getInt("like_unread_count", 0);
        }

        // Views come first because selectTab needs tabs and unreadTexts, and initPager needs
        // viewPager.
        initViews();
        initPager();
        // Called directly because setting the adapter shows page 0 without an onPageSelected call,
        // so the first tab's badge would otherwise stay.
        selectTab(NOTIFICATION_INDEX);
    }

    private void initViews() {
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tv_notification_tab),
                (TextView) findViewById(R.id.tv_comment_tab),
                (TextView) findViewById(R.id.tv_like_tab)};
        unreadTexts = new TextView[]{
                (TextView) findViewById(R.id.tv_notification_unread),
                (TextView) findViewById(R.id.tv_comment_unread),
                (TextView) findViewById(R.id.tv_like_unread)};
        for (TextView tab : tabs) {
            // The activity itself is the listener, and onClick maps the tab id to a page.
            tab.setOnClickListener(this);
        }
        // Each badge is drawn from the bundle's counts before any tab is selected.
        for (int i = 0; i < unreadTexts.length; i++) {
            showUnreadCount(i);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_notification);
    }

    private void initPager() {
        notificationFragment = new NotificationFragment();
        commentFragment = new CommentFragment();
        likeFragment = new LikeFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(notificationFragment);
        fragments.add(commentFragment);
        fragments.add(likeFragment);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild a fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step when the user swipes instead of tapping.
                selectTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_notification_tab) {
            // setCurrentItem leads to onPageSelected, which calls selectTab; tapping the tab
            // already shown changes nothing.
            viewPager.setCurrentItem(NOTIFICATION_INDEX);
        } else if (id == R.id.tv_comment_tab) {
            viewPager.setCurrentItem(COMMENT_INDEX);
        } else if (id == R.id.tv_like_tab) {
            viewPager.setCurrentItem(LIKE_INDEX);
        }
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // A badge clears only the first time its tab is shown with a count. For example, comments
        // at 5 drops to 0, the badge hides and readTabs[1] becomes true; a later visit finds 0 and
        // does nothing.
        if (unreadCounts[index] > 0) {
            readTabs[index] = true;
            unreadCounts[index] = 0;
            showUnreadCount(index);
        }
    }

    /**
     * For example, 150 gives "99+", 7 gives "7", and 0 hides the badge.
     */
    private void showUnreadCount(int index) {
        int count = unreadCounts[index];
        unreadTexts[index].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadTexts[index].setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    protected void onDestroy() {
        // A tab that had unread items but was never opened makes no call, so its items stay
        // unread.
        if (readTabs[NOTIFICATION_INDEX]) {
            notificationFragment.markFirstAsRead();
        }
        if (readTabs[COMMENT_INDEX]) {
            commentFragment.markFirstAsRead();
        }
        if (readTabs[LIKE_INDEX]) {
            likeFragment.markFirstAsRead();
        }
        super.onDestroy();
    }
}

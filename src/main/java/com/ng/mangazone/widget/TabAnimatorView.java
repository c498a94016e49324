/*
 * Shows a bottom bar of five tabs inflated from view_animator_tab and keeps exactly one icon and
 * label pair in the selected state. Button clicks in onClick and calls to setCurrentTab both go
 * through selectTab, which maps button_state1 to button_state5 onto indices 0 to 4. selectTab
 * updates selection state and each icon's 0 or 1 tag, then sends the chosen button's tag to the
 * OnTabChangeListener as a string. Choosing the current tab again does nothing and does not notify
 * the listener.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;

public class TabAnimatorView extends LinearLayout implements View.OnClickListener {
    /**
     * Starts at -1 so that the first selection of any tab, including 0, is not skipped as a
     * repeat.
     */
    private int selectedTab = -1;
    private final ViewGroup tabButton1, tabButton2, tabButton3, tabButton4, tabButton5;
    private OnTabChangeListener tabChangeListener;
    private ImageView discoverIcon, favoritesIcon, recentIcon, downloadIcon, accountIcon;
    private TextView discoverLabel, favoritesLabel, recentLabel, downloadLabel, accountLabel;

    public TabAnimatorView(Context context) {
        this(context, null);
    }

    public TabAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabAnimatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated into this view before the findViewById calls below can find
        // the buttons.
        inflate(context, R.layout.view_animator_tab, this);

        tabButton1 = findViewById(R.id.button_state1);
        tabButton2 = findViewById(R.id.button_state2);
        tabButton3 = findViewById(R.id.button_state3);
        tabButton4 = findViewById(R.id.button_state4);
        tabButton5 = findViewById(R.id.button_state5);

        // Each button reports to this view's onClick, which turns its id into a tab index.
        tabButton1.setOnClickListener(this);
        tabButton2.setOnClickListener(this);
        tabButton3.setOnClickListener(this);
        tabButton4.setOnClickListener(this);
        tabButton5.setOnClickListener(this);

        discoverIcon = findViewById(R.id.tab_img_discover);
        favoritesIcon = findViewById(R.id.tab_img_favorites);
        recentIcon = findViewById(R.id.tab_img_recent);
        downloadIcon = findViewById(R.id.tab_img_download);
        accountIcon = findViewById(R.id.tab_img_account);

        discoverLabel = findViewById(R.id.tab_tex_discover);
        favoritesLabel = findViewById(R.id.tab_tex_favorites);
        recentLabel = findViewById(R.id.tab_tex_recent);
        downloadLabel = findViewById(R.id.tab_tex_download);
        accountLabel = findViewById(R.id.tab_tex_account);
    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Goes through the same path as a click, so the listener is also called for changes made in
     * code.
     */
    public void setCurrentTab(int tab) {
        selectTab(tab);
    }

    private void selectTab(int tab) {
        if (selectedTab == tab) {
            return;
        }

        // Resets the view tag on the previously selected icon; with -1 or an index outside 0 to 4
        // no case matches.
        switch (selectedTab) {
            case 0:
                markIconDeselected(discoverIcon);
                break;

            case 1:
                markIconDeselected(favoritesIcon);
                break;

            case 2:
                markIconDeselected(recentIcon);
                break;

            case 3:
                markIconDeselected(downloadIcon);
                break;

            case 4:
                markIconDeselected(accountIcon);
                break;
        }

        selectedTab = tab;

        // Every icon and label is cleared first, so only the newly chosen pair ends up selected.
        discoverIcon.setSelected(false);
        favoritesIcon.setSelected(false);
        recentIcon.setSelected(false);
        downloadIcon.setSelected(false);
        accountIcon.setSelected(false);
        discoverLabel.setSelected(false);
        favoritesLabel.setSelected(false);
        recentLabel.setSelected(false);
        downloadLabel.setSelected(false);
        accountLabel.setSelected(false);

        // Stays null when the index is outside 0 to 4; that index is still stored, and the
        // listener receives null.
        Object tag = null;
        switch (selectedTab) {
            case 0:
                discoverIcon.setSelected(true);
                discoverLabel.setSelected(true);
                tag = tabButton1.getTag();
                markIconSelected(discoverIcon);
                break;

            case 1:
                favoritesIcon.setSelected(true);
                favoritesLabel.setSelected(true);
                tag = tabButton2.getTag();
                markIconSelected(favoritesIcon);
                break;

            case 2:
                recentIcon.setSelected(true);
                recentLabel.setSelected(true);
                tag = tabButton3.getTag();
                markIconSelected(recentIcon);
                break;

            case 3:
                downloadIcon.setSelected(true);
                downloadLabel.setSelected(true);
                tag = tabButton4.getTag();
                markIconSelected(downloadIcon);
                break;

            case 4:
                accountIcon.setSelected(true);
                accountLabel.setSelected(true);
                tag = tabButton5.getTag();
                markIconSelected(accountIcon);
                break;

        }

        // Nothing is reported while no listener is set.
        if (tabChangeListener != null) {
            if (tag != null && tabChangeListener != null) {
                tabChangeListener.onTabChanged(tag.toString());
            } else {
                tabChangeListener.onTabChanged(null);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Views with other ids are ignored and leave the selection unchanged.
        switch (v.getId()) {
            case R.id.button_state1:
                selectTab(0);
                break;
            case R.id.button_state2:
                selectTab(1);
                break;
            case R.id.button_state3:
                selectTab(2);
                break;
            case R.id.button_state4:
                selectTab(3);
                break;
            case R.id.button_state5:
                selectTab(4);
                break;
        }
    }

    /**
     * Receives the clicked button's tag as a string, or null when the button has no tag or the
     * index matched no tab.
     */
    public interface OnTabChangeListener {
        void onTabChanged(String tag);
    }

    /**
     * The icon's own view tag, 1 here and 0 in markIconDeselected, is kept apart from its
     * setSelected state and from the button tags sent to the listener.
     */
    private void markIconSelected(ImageView imageView) {
        imageView.setTag(1);
    }

    private void markIconDeselected(ImageView imageView) {
        imageView.setTag(0);
    }
}

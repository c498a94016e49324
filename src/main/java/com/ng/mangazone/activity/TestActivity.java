/*
 * Shows a horizontal card slider of remote images in a RecyclerView and prints the active card's
 * index in a text view. The index is updated along two paths that both go through
 * setCurrentPosition. The first runs when scrolling comes to rest and reads the layout manager's
 * active card. The second runs right away when a card to the right of the active one is tapped and
 * scrolled to. The layout manager must already be a CardSliderLayoutManager, since both paths cast
 * to it.
 */
package com.ng.mangazone.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.discover.SliderAdapter;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.widget.CardSliderLayoutManager;
import com.ng.mangazone.widget.CardSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {

    private CardSliderLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView contentText;
    /**
     * The last index written to contentText; the settle check compares against it and both update
     * paths write it.
     */
    private int currentPosition = 0;

    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        // 禁止右滑返回
        setSwipeBackEnable(false);

        // initViews must run first because initData uses recyclerView and contentText.
        initViews();
        initData();
    }

    private void initViews() {


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        contentText = (TextView) findViewById(R.id.tv_content);
    }

    private void initData() {

        imageUrls = new ArrayList<>();
        imageUrls.add("http://img.mp.itc.cn/upload/20170220/3bde98f642f546be95b2d242994897aa_th.jpg");
        imageUrls.add("http://pic41.nipic.com/20140601/18681759_143805185000_2.jpg");
        imageUrls.add("http://img2.3lian.com/2014/f4/158/d/105.jpg");
        imageUrls.add("http://pic35.nipic.com/20131113/3822951_122250207187_2.jpg");
        imageUrls.add("http://img3.redocn.com/tupian/20140822/musejingsefengjing_2939709.jpg");
        imageUrls.add("http://img3.redocn.com/20120528/Redocn_2012052800520295.jpg");
        imageUrls.add("http://img.redocn.com/sheying/20161021/xiaohefengjing_7311709.jpg");
        imageUrls.add("http://pic68.nipic.com/file/20150603/9885883_105823413000_2.jpg");

        SliderAdapter adapter = new SliderAdapter(this, imageUrls, new CardClickListener());
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes won't change its own size, so it can skip
        // relayout of its parent.
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The active card is only read once scrolling is idle, so intermediate drag and
                // settle states are ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onCardSettled();
                }
            }
        });

        // The cast throws ClassCastException unless the RecyclerView already holds a
        // CardSliderLayoutManager.
        layoutManager = (CardSliderLayoutManager) recyclerView.getLayoutManager();

        new CardSnapHelper().attachToRecyclerView(recyclerView);
    }

    private void onCardSettled() {
        int position = layoutManager.getActiveCardPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Skips the update when the settled card is already shown, for example after a tap has
        // already set it.
        if (position != currentPosition) {
            setCurrentPosition(position);
            return;
        }
    }

    private void setCurrentPosition(int position) {
        currentPosition = position;
        contentText.setText(currentPosition + "");
    }

    private class CardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            CardSliderLayoutManager lm = (CardSliderLayoutManager) recyclerView.getLayoutManager();

            // Taps during a smooth scroll are ignored, so a second tap can't start a competing
            // scroll.
            if (lm.isSmoothScrolling()) {
                return;
            }

            // Shadows the field of the same name; this is the layout manager's live active
            // position.
            final int currentPosition = lm.getActiveCardPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }

            final int clickedPosition = recyclerView.getChildLayoutPosition(view);
            // Only forward taps act. With card 2 active, tapping card 4 scrolls there and shows 4
            // at once, while tapping card 2 or card 1 does nothing.
            if (clickedPosition != currentPosition) {

                if (clickedPosition > currentPosition) {
                    recyclerView.smoothScrollToPosition(clickedPosition);
                    setCurrentPosition(clickedPosition);
                }

            }

        }
    }
}

/*
 * Shows one section's banners as pages of a ViewPager, with a row of dot indicators. Pages advance
 * on a timer, and a banner whose ads run out is swapped for a spare one or dropped. bind builds or
 * reuses one BannerCommView per banner entity, caches the views in the section and resets the
 * pager. Every page change stores the new position in the section and calls updatePage, which
 * refreshes the dots and title, re-arms the timer and asks the current view for its ads. The
 * section is shared state: it holds the position, cached views, surplus entities and every
 * ViewGroup a view was added to.
 */
package com.ng.mangazone.adapter.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.entity.discover.BannerCommView;
import com.ng.mangazone.entity.discover.ForUEntityBannerSection;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private ViewPager viewPager;
    private View root;
    private BannerPagerAdapter pagerAdapter;

    private LinearLayout pointContainer;
    public ArrayList<BannerCommView> bannerViews;

    private ForUEntityBannerSection section;
    /**
     * Bound to the main looper, so the auto-scroll task and the view updates it triggers run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View divider;
    private RelativeLayout bottomBg;

    // Advances to the next banner, wrapping around to the first one.
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // With 3 banners at position 2, the next index 3 is out of range and becomes 0.
            // Selecting the page fires onPageSelected, whose updatePage posts this task again, so
            // scrolling keeps chaining itself.
            int position = section.getPosition() + 1;

            if (!StringUtils.isIndexInRange(position, section.getBannerEntities().size())) {
                position = 0;
            }
            viewPager.setCurrentItem(position);
        }
    };

    public BannerViewHolder(View v) {
        super(v);
        this.root = v;
        pagerAdapter = new BannerPagerAdapter();
        titleView = root.findViewById(R.id.tv_content);
        divider = root.findViewById(R.id.line);
        bottomBg = root.findViewById(R.id.rl_bottom_bg);
        viewPager = root.findViewById(R.id.vp_content);
        pointContainer = root.findViewById(R.id.ll_point);

        // Auto-scroll runs only while the row is on screen. Attaching re-arms the timer with the
        // current banner's duration, and detaching cancels it so no task fires for an off-screen
        // holder.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (section != null && section.isBanner()
                        && StringUtils.isIndexInRange(section.getPosition(), section.getBannerEntities().size())) {
                    // Removing first keeps a single pending scroll task even if attach fires
                    // repeatedly.
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, section.getBannerEntities().get(section.getPosition()).getShowDurationMillisecond());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(autoScrollTask);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position lives in the section rather than the holder, so a holder rebound to
                // the same section resumes on the same page.
                section.setPosition(position);
                updatePage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    public void bind(Context context, ForUEntityBannerSection section, final int imageWidth, final int imageHeight) {
        // On a null section, or one without banner entities, the holder keeps whatever it showed
        // before, including its previous section.
        if (section == null || StringUtils.isEmpty(section.getBannerEntities())) {
            return;
        }

        this.section = section;

        // Non-banner sections center the dots by clearing the right-align rule with anchor 0,
        // while banner sections align them right. The title and divider are hidden in both cases.
        if (!section.isBanner()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pointContainer.setLayoutParams(params);
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pointContainer.setLayoutParams(params);
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // The first bind of a section builds one view per entity in entity order, so view i
        // matches entity i. Later binds reuse the cached list.
        if (StringUtils.isEmpty(section.getListViews())) {
            bannerViews = new ArrayList<>();
            for (ForUEntityBannerSection.BannerEntity bannerEntity : section.getBannerEntities()) {
                BannerCommView view = new BannerCommView(root.getContext());
                view.setBanner(section.isBanner());
                BannerDescriptor bannerDescriptor = view.getDescriptor();
                bannerDescriptor.setImgUrl(bannerEntity.getImgUrl());

                // Only banner-type views get the entity id. Other views get a click listener with
                // an empty body, which also makes them clickable.
                if (section.isBanner()) {
                    bannerDescriptor.setId(bannerEntity.getId());
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                bannerDescriptor.setEnabled(true);

                view.setDescriptor(bannerDescriptor);
                bannerViews.add(view);
            }

            // Cached views may still be children of pager containers from an earlier bind.
            // Emptying every recorded container and clearing the map lets instantiateItem add them
            // again without a view having two parents, and a fresh adapter makes the pager rebuild
            // all pages.
            viewPager.removeAllViews();
            for (Long key : section.getContainer().keySet()) {
                section.getContainer().get(key).removeAllViews();
            }
            section.getContainer().clear();
            pagerAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Storing the views in the section is what sends the next bind of the same section
            // down the reuse branch.
            section.setListViews(bannerViews);
        } else {
            // Views were already built for this section earlier
            bannerViews = section.getListViews();
            viewPager.removeAllViews();
            for (Long key : section.getContainer().keySet()) {
                section.getContainer().get(key).removeAllViews();
            }
            section.getContainer().clear();
            pagerAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
        }

        buildIndicators();

        // Highlights the stored page before setCurrentItem moves the pager there.
        if (viewPager.getCurrentItem() != section.getPosition()) {
            updateIndicator(section.getPosition(), section.getBannerEntities());
        }

        // Called directly so the stored page gets its timer and ad request even if the pager
        // reports no page change.
        updatePage();

        viewPager.setCurrentItem(section.getPosition());
    }

    /**
     * Refreshes the UI for the section's current position. Non-banner sections only request ads
     * and never arm the timer. Banner sections cancel any pending scroll; then, for a valid
     * position, they post the next scroll after that banner's showDurationMillisecond and request
     * its ad.
     */
    private void updatePage() {
        int position = section.getPosition();
        ArrayList<ForUEntityBannerSection.BannerEntity> bannerEntities = section.getBannerEntities();

        updateIndicator(position, bannerEntities);

        if (!section.isBanner()) {
            loadAd(position, bannerEntities, bannerEntities.get(position).getAd());
            return;
        }

        handler.removeCallbacks(autoScrollTask);
        if (StringUtils.isEmpty(bannerEntities)
                || !StringUtils.isIndexInRange(position, bannerEntities.size())) {
            return;
        }

        ForUBean.BannerAd.Ad ad = bannerEntities.get(position).getAd();
        handler.postDelayed(autoScrollTask, bannerEntities.get(position).getShowDurationMillisecond());
        loadAd(position, bannerEntities, ad);
    }

    /**
     * Asks the view at position to load ad.getAds(); nothing happens for a null ad or a position
     * outside bannerViews. The callbacks capture position and ad, so they check that the section
     * still holds that ad at that index before acting.
     */
    private void loadAd(final int position, final ArrayList<ForUEntityBannerSection.BannerEntity> bannerEntities, final ForUBean.BannerAd.Ad ad) {
        if (ad == null) {
            return;
        }

        if (!StringUtils.isIndexInRange(position, bannerViews.size())) {
            return;
        }

        bannerViews.get(position).requestAds(ad.getAds(), position, new BannerCommView.BannerCallback() {
            @Override
            public void onAdLoaded(int eventPosition, String title, String imgUrl) {
                // Events tagged with another position belong to a different request and are
                // dropped.
                if (eventPosition != position) {
                    return;
                }

                if (StringUtils.isEmpty(section.getBannerEntities())
                        || !StringUtils.isIndexInRange(position, section.getBannerEntities().size())) {
                    return;
                }

                ForUEntityBannerSection.BannerEntity bannerEntity = section.getBannerEntities().get(position);

                // If the entity at this index now carries a different ad, the lists shifted after
                // an exhaustion and this result is stale.
                if (!ad.equals(bannerEntity.getAd())) {
                    return;
                }

                bannerEntity.setTitle(title);
                bannerEntity.setImgUrl(imgUrl);
                // The stored title and image are updated, but the visible title changes only if
                // this page is still current.
                if (section.getPosition() == eventPosition) {
                    titleView.setText(title);
                }
            }

            // Replaces the exhausted banner with a surplus entity if one is left, otherwise drops it.
            @Override
            public void onAdsExhausted() {
                // These lists are read from the section, while bannerEntities is the list captured
                // when the ad was requested.
                ArrayList<ForUEntityBannerSection.BannerEntity> surplus = section.getBannerEntitiesSurplus();
                ArrayList<BannerCommView> listViews = section.getListViews();

                if (listViews == null) {
                    return;
                }

                try {
                    // Same stale-callback guard as in onAdLoaded: a different ad at this index
                    // means the slot was already replaced.
                    if (!StringUtils.isEmpty(section.getBannerEntities())
                            && StringUtils.isIndexInRange(position, section.getBannerEntities().size())) {
                        ForUEntityBannerSection.BannerEntity bannerEntity = section.getBannerEntities().get(position);
                        if (bannerEntity == null || !ad.equals(bannerEntity.getAd())) {
                            return;
                        }
                    }

                    // Both lists keep the same length and stay in step: the surplus entity and its
                    // new view go to the end, and the exhausted pair is removed at position. For
                    // example, entities A,B,C with B exhausted at 1 and surplus D become A,C,D,
                    // with views vA,vC,vD. With no surplus they become A,C.
                    if (!StringUtils.isEmpty(surplus)) {
                        ForUEntityBannerSection.BannerEntity bannerEntity = surplus.get(0);
                        bannerEntities.add(bannerEntity);

                        surplus.remove(0);

                        // The old view must leave every recorded container before it is discarded.
                        removeFromContainers(section, listViews.get(position));

                        bannerEntities.remove(position);
                        listViews.remove(position);

                        BannerCommView view = new BannerCommView(root.getContext());
                        view.setBanner(section.isBanner());

                        BannerDescriptor bannerDescriptor = view.getDescriptor();
                        bannerDescriptor.setImgUrl(bannerEntity.getImgUrl());

                        if (section.isBanner()) {
                            bannerDescriptor.setId(bannerEntity.getId());
                        }

                        bannerDescriptor.setEnabled(true);

                        view.setDescriptor(bannerDescriptor);
                        listViews.add(view);
                        // With POSITION_NONE the adapter recreates every page. The dots are then
                        // rebuilt for the new count, and updatePage restarts the timer and ad
                        // loading at the stored position, which now shows the next entity.
                        pagerAdapter.notifyDataSetChanged();
                        buildIndicators();

                        updatePage();
                    } else {
                        removeFromContainers(section, listViews.get(position));

                        bannerEntities.remove(position);
                        listViews.remove(position);

                        pagerAdapter.notifyDataSetChanged();
                        buildIndicators();
                        updatePage();
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Resets every dot to normal, then highlights the dot at the pager's current item, while the
     * title comes from position. A position outside the list leaves everything unchanged.
     */
    private void updateIndicator(int position, ArrayList<ForUEntityBannerSection.BannerEntity> bannerEntities) {
        try {
            if (StringUtils.isEmpty(bannerEntities) || !StringUtils.isIndexInRange(position, bannerEntities.size())) {
                return;
            }

            for (int i = 0; i < pointContainer.getChildCount(); i++) {
                pointContainer.getChildAt(i).setBackgroundResource(R.mipmap.icon_white_point_normal);
            }
            pointContainer.getChildAt(viewPager.getCurrentItem()).setBackgroundResource(R.mipmap.icon_white_point_select);
            titleView.setText(bannerEntities.get(position).getTitle());
        } catch (Exception e) {

        }
    }

    /**
     * Recreates one dot per cached view, sized by space_8 with space_4 side margins. The row is
     * hidden only for a non-banner section with a single view.
     */
    private void buildIndicators() {
        if (StringUtils.isEmpty(bannerViews)) {
            return;
        }

        pointContainer.removeAllViews();
        for (int index = 0; index < bannerViews.size(); index++) {
            int pointSize = (int) root.getContext().getResources().getDimension(R.dimen.space_8);
            int pointMargin = (int) root.getContext().getResources().getDimension(R.dimen.space_4);
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(pointSize, pointSize);
            pointParams.setMargins(pointMargin, 0, pointMargin, 0);
            View point = new View(root.getContext());
            point.setBackgroundResource(R.mipmap.icon_white_point_normal);
            pointContainer.addView(point, pointParams);
        }
        if (!section.isBanner() && bannerViews.size() == 1) {
            pointContainer.setVisibility(View.GONE);
        } else {
            pointContainer.setVisibility(View.VISIBLE);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerViews == null ? 0 : bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page,
         * which the replace and remove paths rely on.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Also detaches the view from any other recorded container.
            removeFromContainers(section, (BannerCommView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is the cached view itself, so before adding it the view is removed from
            // every recorded container and from this one, leaving it without a parent. The
            // container is recorded by identity hash so later resets can empty it.
            BannerCommView bannerView = bannerViews.get(position);
            removeFromContainers(section, bannerView);

            if (container != null) {
                container.removeView(bannerView);
                container.addView(bannerView);
                section.getContainer().put((long) System.identityHashCode(container), container);
            }

            // showAd runs every time a page is instantiated, including after each
            // notifyDataSetChanged.
            bannerView.showAd();
            return bannerView;
        }
    }

    /**
     * Does nothing for a null section.
     */
    private void removeFromContainers(ForUEntityBannerSection section, BannerCommView view) {
        if (section != null) {
            for (Long key : section.getContainer().keySet()) {
                section.getContainer().get(key).removeView(view);
            }
        }
    }
}

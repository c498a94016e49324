/*
 * Binds the end-of-chapter recommendation page of the reader's RecyclerView and picks the
 * horizontal or the vertical layout from the controller's reading mode. Both layouts fill up to
 * three or four recommended manga cells and wire the back, collect, comment and share buttons to
 * one shared click listener that forwards to the controller. Only the vertical layout also fills a
 * recommendation ad slot: it first asks the ad API for a batch covering all configured placements,
 * then falls back to the configured ads by index, choosing own ads, third-party ads or a walk to
 * the next entry by vendor code. The ad data and flags are read from the controller each time bind
 * runs, so bind must come before any other method.
 */
package com.ng.mangazone.common.view.read;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.Request;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.bean.read.AdCommDetailBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.bean.read.ReadingAdBean;
import com.ng.mangazone.common.view.RecycledImageView;
import com.ng.mangazone.common.xfad.MaterialBean;
import com.ng.mangazone.common.xfad.XFAdBean;
import com.ng.mangazone.common.xfad.XFAdClickHandler;
import com.ng.mangazone.config.AdConfig;
import com.ng.mangazone.entity.read.MangaRecommendEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.utils.AdClickHandler;
import com.ng.mangazone.utils.AdReportUtil;
import com.ng.mangazone.utils.LinkOpener;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View holder for the last-section page; each bind call re-reads the controller's state and fully
 * rebinds whichever layout is active.
 */
public class RecommendViewHolder extends RecyclerView.ViewHolder {

    /**
     * The hosting activity, used for resources, ad reports and click navigation.
     */
    private ReadActivity activity;
    /**
     * Display options passed to the shared image loader for ad images; manga covers are loaded
     * without them.
     */
    private DisplayImageOptions imageLoader;
    /**
     * Supplies the mode, the recommend list, the ad config and the click actions; set in bind.
     */
    private VerticalReadController presenter;
    /**
     * Own-ad details looked up by ad id when a configured ad has vendor 1; taken from the
     * controller on each bind.
     */
    private HashMap<Integer, GetAditemBean> adItemMap; //推荐广告数据map
    private ReadingAdBean readingAd; //所有广告数据

    /**
     * Only one of the two layouts is visible at a time; bind hides the other.
     */
    private View lastSectionView; //最后一话竖版布局
    private View lastHSectionView; //最后一话横版布局

    /**
     * All six size fields are recomputed on each bind, and only the fields for the active mode are
     * set, so the other mode's values may be stale or zero.
     */
    private int itemSpacing; //竖版布局 各布局模块间距、推荐漫画之间间距
    private int mangaItemHeight; //竖版推荐漫画图片宽高
    private int mangaItemWidth;
    private int hItemSpacing; //横版布局  各布局模块间距、推荐漫画之间间距
    private int hMangaItemHeight; //横版推荐漫画图片宽高
    private int hMangaItemWidth;

    /**
     * The two layout roots are looked up once here, because the same item view is reused across
     * binds.
     */
    public RecommendViewHolder(View itemView) {
        super(itemView);
        lastSectionView = itemView.findViewById(R.id.rl_last_section);
        lastHSectionView = itemView.findViewById(R.id.rl_last_h_section);
    }

    /**
     * Entry point for each bind; it copies the controller's ad state before any layout or ad code
     * reads those fields.
     */
    public void bind(ReadActivity activity, DisplayImageOptions imageLoader, VerticalReadController presenter) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.presenter = presenter;
        adItemMap = presenter.adItemMap;
        readingAd = presenter.readingAd;

        // The recommendation ad slot is only set up in vertical mode; the horizontal layout shows
        // manga only.
        if (presenter.isHorizontalMode()) { //横版阅读布局
            lastHSectionView.setVisibility(View.VISIBLE);
            lastSectionView.setVisibility(View.GONE);
            hItemSpacing = (int) activity.getResources().getDimension(R.dimen.space_35);
            // Uses the longer screen side so the four-cover row spans the landscape width: with a
            // longer side of 1920 and space_40 of 40, the width is (1920 - 200) / 4 = 430 and the
            // height 430 / 0.75 = 573.
            hMangaItemWidth = (int) (((MyApplication.getScreenWidth() > MyApplication.getScreenHeight() ? MyApplication.getScreenWidth() : MyApplication.getScreenHeight()) - activity.getResources().getDimension(R.dimen.space_40) * 5) / 4); //单个漫画图片的宽
            hMangaItemHeight = (int) (hMangaItemWidth / 0.75f);
            bindHorizontalRecommend(lastHSectionView, presenter.recommendEntity.getMangas());
        } else {
            lastSectionView.setVisibility(View.VISIBLE);
            lastHSectionView.setVisibility(View.GONE);
            itemSpacing = (int) activity.getResources().getDimension(R.dimen.space_10);
            // Three covers with four gaps share the screen width: at width 1080 and spacing 30
            // this gives (1080 - 120) / 3 = 320, and a height of 320 / 0.75 = 426 after the int
            // cast.
            mangaItemWidth = (MyApplication.getScreenWidth() - itemSpacing * 4) / 3; //单个漫画图片的宽
            mangaItemHeight = (int) (mangaItemWidth / 0.75f);
            bindVerticalRecommend(lastSectionView, presenter.recommendEntity.getMangas());
            setupRecommendAd(lastSectionView);
        }
    }

    /**
     * Shows or hides the vertical layout's ad slot, sizes it from the server's aspect ratio and
     * then starts loading the ad image.
     */
    private void setupRecommendAd(View lastSectionView) {//展示推荐位广告
        RelativeLayout readRecommendAd = lastSectionView.findViewById(R.id.view_ad_recommend);
        // The slot appears only if ads are globally enabled and the controller's showRecommendAd
        // flag is exactly 1; any other value hides it and skips all loading.
        if (!AdConfig.adEnabled || 1 != presenter.showRecommendAd) {
            readRecommendAd.setVisibility(View.GONE);
            return;
        }
        // The VIP remove-ad link is shown only when the controller's removeAdRecommend flag is 1.
        setupVipRemoveAd(lastSectionView, presenter.removeAdRecommend);
        ImageView ivClose = readRecommendAd.findViewById(R.id.iv_ad_close);
        ImageView mAd1Iv = readRecommendAd.findViewById(R.id.iv_ad_mark);
        final ImageView mAdRecommendIv = readRecommendAd.findViewById(R.id.iv_ad_recommend);
        LinearLayout mangaNameLayout = lastSectionView.findViewById(R.id.ll_manga_name);
        RelativeLayout contentLayout = lastSectionView.findViewById(R.id.rl_last_content);
        // Extra padding above and below the ad is applied only when the slot is shown, so the
        // hidden case keeps the tighter layout.
        mangaNameLayout.setPadding(0, 0, 0, itemSpacing * 2);
        contentLayout.setPadding(0, itemSpacing * 2, 0, 0);
        // The close button turns off the global ad flag and stores the close time under a settings
        // key; it does not change this view's visibility itself.
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdConfig.adEnabled = false;
                SettingsStore.setLong("read_read_recommend_close_config", System.currentTimeMillis());
            }
        });
        // 设置广告宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) readRecommendAd.getLayoutParams();
        // Badge, close button and sizing all depend on the first configured recommend ad; if the
        // list is missing or empty, the slot keeps its existing layout params.
        if (readingAd != null && readingAd.getAds() != null && !StringUtils.isEmpty(readingAd.getAds().getAdRecommend())) {
            AdCommDetailBean adRecommend = readingAd.getAds().getAdRecommend().get(0);
            if (adRecommend != null) {
                // The ad mark is shown when the flag is 1, but its image loads only when a sign
                // URL is present.
                if (1 == adRecommend.getIsShowAdSign()) {
                    mAd1Iv.setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(readingAd.getAds().getAdRecommend().get(0).getAdSignUrl())) {
                        MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(readingAd.getAds().getAdRecommend().get(0).getAdSignUrl()), mAd1Iv, imageLoader);
                    }

                }
                if (1 == readingAd.getAds().getAdRecommend().get(0).getShouldShowClose()) {
                    ivClose.setVisibility(View.VISIBLE);
                }
                // A width or height that is zero or negative falls back to 710 by 440, so the
                // aspect division below never divides by zero.
                int adRecommendWidth = readingAd.getAds().getAdRecommendWidth();
                int adRecommendHeight = readingAd.getAds().getAdRecommendHeight();
                adRecommendWidth = adRecommendWidth <= 0 ? 710 : adRecommendWidth;
                adRecommendHeight = adRecommendHeight <= 0 ? 440 : adRecommendHeight;
                int Hw = MyApplication.getScreenWidth() - itemSpacing * 2;
                // The height keeps the ad's aspect at full width minus the side spacing: at screen
                // width 1080 and spacing 30, Hw = 1020 and Hy = 440 * 1020 / 710 = 632 with
                // integer division.
                int Hy = adRecommendHeight * Hw / adRecommendWidth;
                // The slot may have no params yet, in which case new ones are created at the
                // computed size.
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(Hw, Hy);
                }
                layoutParams.width = Hw;
                layoutParams.height = Hy;
                readRecommendAd.setLayoutParams(layoutParams);
            }
        }
        readRecommendAd.setVisibility(View.VISIBLE);
        // The slot is made visible before loading, so the ad area keeps its space while the
        // request runs.
        loadRecommendAd(readRecommendAd, mAdRecommendIv);
    }

    /**
     * Starts one batch ad request for the recommend slot, or shows the first configured ad
     * directly when the controller builds no placement list.
     */
    private void loadRecommendAd(final View viewItem, ImageView mAd2Iv) {
        // A previous request stored on the view's tag is cancelled first, so a rebind of a
        // recycled item cannot let an old response draw into it.
        Request req = (Request) viewItem.getTag(R.id.tag_recomment_request);
        if (req != null) {
            req.cancel();
            viewItem.setTag(R.id.tag_recomment_request, null);
        }

        // The controller turns the configured recommend ads into request maps starting at index 0;
        // this assumes readingAd and its ads are non-null.
        ArrayList<HashMap<String, Object>> pidlist = presenter.buildAdMaps(0, presenter.readingAd.getAds().getAdRecommend());
        // With no placements to request, the first configured ad is shown using its own declared
        // width and height, and no request is made.
        if (StringUtils.isEmpty(pidlist)) {
            if (!StringUtils.isEmpty(readingAd.getAds().getAdRecommend())) {
                showAd(viewItem, mAd2Iv, readingAd.getAds().getAdRecommend().get(0).getWidth(), readingAd.getAds().getAdRecommend().get(0).getHeight(), readingAd.getAds().getAdRecommend().get(0));
            }
            return;
        } else {
            // A synthetic ad bean carrying the joined placement ids under vendor name "api" is
            // used only so the request report has an id.
            AdCommDetailBean commAd = new AdCommDetailBean();
            commAd.setVendorPid(AdReportUtil.joinAdPlaceIds(pidlist));
            commAd.setVendorName("api");
            reportRecommendAdRequest(commAd, true);
        }
        // Every fallback after this request uses the index equal to the number of requested
        // placements, so for three placements the configured ad at index 3 is tried, and nothing
        // is shown if the list has no such entry.
        final int loadIndex = pidlist.size();
        // The returned Request is saved on the view's tag so the next load can cancel it.
        viewItem.setTag(R.id.tag_recomment_request, ApiRequests.fetchAds(pidlist, "0", "0", "0", StringUtils.toStringOrEmpty(System.currentTimeMillis()),
                new MHRCallbackListener<MangaPlatformAdBean>() {
                    @Override
                    public void onCustomException(String errorCode, String message) {
                        showAdAtIndex(loadIndex, readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv);
                    }

                    @Override
                    public void onSuccess(final MangaPlatformAdBean response) {
                        // A response counts only with rc "1000" and a non-empty material batch;
                        // anything else goes to the index fallback.
                        if (response != null && StringUtils.isEqual(response.getRc(), "1000") && !StringUtils.isEmpty(response.getBatch_ma())) {
                            // The mark view is optional in the layout, so each use is
                            // null-checked.
                            if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                                viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                            }
                            // Only the first material of the batch is used, and only its first
                            // image URL.
                            final MangaPlatformAdBean.MaterialBean material = response.getBatch_ma().get(0);
                            if (material == null || StringUtils.isEmpty(material.getImage_urls())) {
                                showAdAtIndex(loadIndex, readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv);
                                return;
                            }
                            String image = StringUtils.toStringOrEmpty(material.getImage_urls().get(0));
                            TextView adSourceTv = (TextView) viewItem.findViewById(R.id.tv_ad_source);
                            if (adSourceTv != null && !StringUtils.isNullOrEmpty(material.getAd_source_mark())) {
                                adSourceTv.setText(StringUtils.toStringOrEmpty(material.getAd_source_mark()));
                                adSourceTv.setVisibility(View.VISIBLE);
                            }
                            // The material's placement id is matched against the configured ads to
                            // find the one that supplies the click config; if none matches, the
                            // image still shows but gets no click handler or show report.
                            AdCommDetailBean ad = null;
                            for (AdCommDetailBean commAd : readingAd.getAds().getAdRecommend()) {
                                if (StringUtils.isEqual(material.getAdplace_id(), commAd.getVendorPid())) {
                                    ad = commAd;
                                    break;
                                }
                            }
                            mAd2Iv.setVisibility(View.VISIBLE);
                            // The impression is tracked as soon as the image is handed to the
                            // loader, not when it finishes loading.
                            XFAdClickHandler.trackUrls(material.getImpr_url()); //上报展示
                            MyApplication.getInstance().imageLoader.displayImage(image, mAd2Iv, imageLoader);
                            // Only ads whose type is 1 get the custom click handler and a show
                            // report.
                            if (ad != null && ad.getAdType() == 1) {
                                reportRecommendAdShow(ad, true);
                                final AdCommDetailBean finalAd = ad;
                                mAd2Iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A RecycledImageView records the touch-down and touch-up
                                        // points, so the click report includes coordinates; other
                                        // image views send the plain click report.
                                        if (mAd2Iv instanceof RecycledImageView) {
                                            final RecycledImageView recycledImageView = (RecycledImageView) mAd2Iv;
                                            AdClickHandler.reportTouchUrls(material.isClicked(), material.getClick_url(), 1, recycledImageView.getIt_clk_pnt_down_x(), recycledImageView.getIt_clk_pnt_down_y(), recycledImageView.getIt_clk_pnt_up_x(), recycledImageView.getIt_clk_pnt_up_y());
                                        } else {
                                            AdClickHandler.reportUrls(material.isClicked(), material.getClick_url(), 1); //上报点击
                                        }
                                        // The clicked flag is set after reporting, so later clicks
                                        // on the same material pass true to the report helpers.
                                        material.setClicked(true);
                                        AdClickHandler.handleClick(activity, finalAd.getVendorPid(), material);
                                        AdReportUtil.clickReadingRecommendAd(activity, finalAd.getVendorPid() + "", "左右模式-推荐未广告", finalAd.getVendorName());
                                    }
                                });
                            }

                        } else {
                            showAdAtIndex(loadIndex, readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        showAdAtIndex(loadIndex, readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv);
                    }
                }));
    }

    /**
     * Shows the configured ad at the given index, sized from the image view's current measured
     * size; an empty list or an out-of-range index does nothing.
     */
    private void showAdAtIndex(int loadIndex, ArrayList<AdCommDetailBean> adList, View viewItem, ImageView mAd2Iv) {
        if (StringUtils.isEmpty(adList) || !StringUtils.isIndexInRange(loadIndex, adList.size())) {
            return;
        }
        AdCommDetailBean commAd = adList.get(loadIndex);
        // The view's width and height are zero if it has not been laid out yet.
        showAd(viewItem, mAd2Iv, mAd2Iv.getWidth(), mAd2Iv.getHeight(), commAd);
    }

    /**
     * Finds each configured ad with the given placement id and tries the entry after it, so a
     * failed third-party load moves one step down the list.
     */
    private void showAdByVendorPid(String vendorPid, ArrayList<AdCommDetailBean> ads, View viewItem, ImageView mAd2Iv) {
        try {
            if (!StringUtils.isEmpty(ads)) {
                for (int i = 0; i < ads.size(); i++) {
                    if (StringUtils.isEqual(vendorPid, ads.get(i).getVendorPid())) {
                        // The loop keeps going after a match, so every matching entry triggers a
                        // try of its successor.
                        showAdAtIndex(i + 1, ads, viewItem, mAd2Iv);
                    }
                }
            }
        } catch (Exception | Error e) {
        }
    }

    /**
     * Shows the VIP remove-ad link only when the flag is 1; its click forwards to the controller's
     * onViewReady.
     */
    private void setupVipRemoveAd(View lastSectionView, int isShowRemoveAd) {
        if (isShowRemoveAd == 1) {
            View vipRemoveAdTv = lastSectionView.findViewById(R.id.tv_vip_removead);
            vipRemoveAdTv.setVisibility(View.VISIBLE);
            vipRemoveAdTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onViewReady();
                }
            });
        }
    }

    /**
     * Reports an ad request under the key the controller derives from the bean and the API flag; a
     * null bean is ignored.
     */
    private void reportRecommendAdRequest(AdCommDetailBean bean, boolean isApi) {//上报推荐广告请求
        if (bean != null) {
            String id = presenter.getAdKey(bean, isApi);
            AdReportUtil.requestReadingRecommendAd(activity, id, "上下模式-推荐未广告", bean.getVendorName());
        }
    }

    /**
     * Reports an ad show in the same way as the request report, with the same label and vendor
     * name.
     */
    private void reportRecommendAdShow(AdCommDetailBean bean, boolean isApi) {//上报推荐广告展示
        if (bean != null) {
            String id = presenter.getAdKey(bean, isApi);
            AdReportUtil.showReadingRecommendAd(activity, id, "上下模式-推荐未广告", bean.getVendorName());
        }
    }

    /**
     * Binds the vertical end page: the last-chapter text, the collect icon state, the four buttons
     * and up to three manga cells.
     */
    private void bindVerticalRecommend(View lastSectionView, ArrayList<MangaRecommendEntity> mangas) {//竖版布局
        ImageButton backBtn = lastSectionView.findViewById(R.id.btn_back_read);
        ImageButton collectBtn = lastSectionView.findViewById(R.id.btn_collect_read);
        ImageButton commentBtn = lastSectionView.findViewById(R.id.btn_comment_read);
        ImageButton btnShareRead = lastSectionView.findViewById(R.id.btn_share_read);
        TextView tvLastSection = lastSectionView.findViewById(R.id.tv_last_section);
        // The label is translated at each bind, so a language change shows up on the next rebind.
        tvLastSection.setText(LocaleUtils.translate("Last chapter reached"));
        if (presenter.isCurrentMangaCollected()) {
            collectBtn.setImageResource(R.mipmap.icon_collect_read);
        } else {
            collectBtn.setImageResource(R.mipmap.icon_collect_no_read);
        }
        backBtn.setOnClickListener(clickListener);
        collectBtn.setOnClickListener(clickListener);
        commentBtn.setOnClickListener(clickListener);
        btnShareRead.setOnClickListener(clickListener);

        // The slot index advances only for non-null manga, so null entries do not leave gaps.
        int i = 0;
        for (MangaRecommendEntity manga : mangas) {
            if (manga == null) continue;
            View mangaLayout = null;
            ImageView ivCartoonPic = null;
            TextView tvCartoonName = null;
            if (i == 0) {
                mangaLayout = lastSectionView.findViewById(R.id.rl_manga1);
                mangaLayout.setVisibility(View.VISIBLE);
                ivCartoonPic = lastSectionView.findViewById(R.id.iv_cartoon_pic1);
                tvCartoonName = lastSectionView.findViewById(R.id.tv_cartoon_name1);
            } else if (i == 1) {
                mangaLayout = lastSectionView.findViewById(R.id.rl_manga2);
                mangaLayout.setVisibility(View.VISIBLE);
                ivCartoonPic = lastSectionView.findViewById(R.id.iv_cartoon_pic2);
                tvCartoonName = lastSectionView.findViewById(R.id.tv_cartoon_name2);
            } else if (i == 2) {
                mangaLayout = lastSectionView.findViewById(R.id.rl_manga3);
                mangaLayout.setVisibility(View.VISIBLE);
                ivCartoonPic = lastSectionView.findViewById(R.id.iv_cartoon_pic3);
                tvCartoonName = lastSectionView.findViewById(R.id.tv_cartoon_name3);
            }
            // Past the third manga no slot is assigned and the cover view stays null, which ends
            // the loop; this caps the row at three.
            if (ivCartoonPic == null) break;

            // The side margins follow a three-cell row: the first cell gets a left gap, the middle
            // one both, the last a right gap, which adds up to the four gaps used in
            // mangaItemWidth.
            LinearLayout.LayoutParams parem = new LinearLayout.LayoutParams(mangaLayout.getLayoutParams());
            if (i == 0) {
                parem.leftMargin = itemSpacing;
            } else if (i == 1) {
                parem.leftMargin = itemSpacing;
                parem.rightMargin = itemSpacing;
            } else {
                parem.rightMargin = itemSpacing;
            }
            parem.width = mangaItemWidth;
            parem.height = mangaItemHeight;
            mangaLayout.setLayoutParams(parem);
            // The manga id is stored as the tag so the shared click listener can pass the clicked
            // cell to the controller.
            mangaLayout.setTag(manga.getMangaId());
            mangaLayout.setOnClickListener(clickListener);
            ivCartoonPic.setTag(manga.getMangaCoverimageUrl());
            MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(manga.getMangaCoverimageUrl()), ivCartoonPic);
            tvCartoonName.setText(StringUtils.toStringOrEmpty(manga.getMangaName()));
            i++;
        }
    }

    /**
     * Binds the horizontal end page the same way as the vertical one, but with up to four cells,
     * and sizes the name labels as well as the cells.
     */
    private void bindHorizontalRecommend(View lastSectionView, ArrayList<MangaRecommendEntity> mangas) {// 横版布局
        ImageButton backBtn = lastSectionView.findViewById(R.id.btn_h_back_read);
        ImageButton collectBtn = lastSectionView.findViewById(R.id.btn_h_collect_read);
        ImageButton commentBtn = lastSectionView.findViewById(R.id.btn_h_comment_read);
        ImageButton btnShareRead = lastSectionView.findViewById(R.id.btn_h_share_read);
        TextView tvLastSection = lastSectionView.findViewById(R.id.tv_h_last_section);
        tvLastSection.setText(LocaleUtils.translate("Last chapter reached"));
        if (presenter.isCurrentMangaCollected()) {
            collectBtn.setImageResource(R.mipmap.icon_collect_h_read);
        } else {
            collectBtn.setImageResource(R.mipmap.icon_collect_no_h_read);
        }
        backBtn.setOnClickListener(clickListener);
        collectBtn.setOnClickListener(clickListener);
        commentBtn.setOnClickListener(clickListener);
        btnShareRead.setOnClickListener(clickListener);

        int i = 0;
        // The cover and name views are declared outside the loop and keep their last values, so
        // the null check on mangaLayout is what stops the loop after the fourth manga.
        ImageView ivCartoonPic = null;
        TextView tvCartoonName = null;
        for (MangaRecommendEntity mangaRecommendEntity : mangas) {
            if (mangaRecommendEntity == null) continue;
            View mangaLayout = null;
            if (i == 0) {
                mangaLayout = lastSectionView.findViewById(R.id.rl_h_manga1);
                mangaLayout.setVisibility(View.VISIBLE);
                ivCartoonPic = lastSectionView.findViewById(R.id.iv_h_cartoon_pic1);
                tvCartoonName = lastSectionView.findViewById(R.id.tv_h_cartoon_name1);
            } else if (i == 1) {
                mangaLayout = lastSectionView.findViewById(R.id.rl_h_manga2);
                mangaLayout.setVisibility(View.VISIBLE);
                ivCartoonPic = lastSectionView.findViewById(R.id.iv_h_cartoon_pic2);
                tvCartoonName = lastSectionView.findViewById(R.id.tv_h_cartoon_name2);
            } else if (i == 2) {
                mangaLayout = lastSectionView.findViewById(R.id.rl_h_manga3);
                mangaLayout.setVisibility(View.VISIBLE);
                ivCartoonPic = lastSectionView.findViewById(R.id.iv_h_cartoon_pic3);
                tvCartoonName = lastSectionView.findViewById(R.id.tv_h_cartoon_name3);
            } else if (i == 3) {
                mangaLayout = lastSectionView.findViewById(R.id.rl_h_manga4);
                mangaLayout.setVisibility(View.VISIBLE);
                ivCartoonPic = lastSectionView.findViewById(R.id.iv_h_cartoon_pic4);
                tvCartoonName = lastSectionView.findViewById(R.id.tv_h_cartoon_name4);
            }
            // 最多展示4个推荐漫画
            if (ivCartoonPic == null || mangaLayout == null) break;

            // In this row only the first three cells get a left gap and the third also a right
            // gap, while the fourth gets only a right gap.
            LinearLayout.LayoutParams parem = new LinearLayout.LayoutParams(ivCartoonPic.getLayoutParams());
            if (i == 0) {
                parem.leftMargin = hItemSpacing;
            } else if (i == 1) {
                parem.leftMargin = hItemSpacing;
            } else if (i == 2) {
                parem.leftMargin = hItemSpacing;
                parem.rightMargin = hItemSpacing;
            } else if (i == 3) {
                parem.rightMargin = hItemSpacing;
            }
            parem.width = hMangaItemWidth;
            parem.height = hMangaItemHeight;
            mangaLayout.setLayoutParams(parem);

            // The name label uses the same margins and width as its cell so the text lines up
            // under the cover, and its height wraps the text.
            LinearLayout.LayoutParams paramet = new LinearLayout.LayoutParams(tvCartoonName.getLayoutParams());
            if (i == 0) {
                paramet.leftMargin = hItemSpacing;
            } else if (i == 1) {
                paramet.leftMargin = hItemSpacing;
            } else if (i == 2) {
                paramet.leftMargin = hItemSpacing;
                paramet.rightMargin = hItemSpacing;
            } else if (i == 3) {
                paramet.rightMargin = hItemSpacing;
            }
            paramet.width = hMangaItemWidth;
            paramet.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvCartoonName.setLayoutParams(paramet);

            // As in the vertical row, the tag carries the manga id for the recommend click.
            mangaLayout.setTag(mangaRecommendEntity.getMangaId());
            mangaLayout.setOnClickListener(clickListener);
            ivCartoonPic.setTag(mangaRecommendEntity.getMangaCoverimageUrl());
            MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(mangaRecommendEntity.getMangaCoverimageUrl()), ivCartoonPic);
            tvCartoonName.setText(StringUtils.toStringOrEmpty(mangaRecommendEntity.getMangaName()));
            i++;
        }
    }

    /**
     * One listener serves both layouts; it matches the view id against the vertical and horizontal
     * ids and forwards to the controller, and ids it does not list are ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_collect_read || id == R.id.btn_h_collect_read) {
                // The clicked button is passed along so the controller can update its collect
                // icon.
                presenter.toggleCollect((ImageButton) v);
            } else if (id == R.id.btn_back_read || id == R.id.btn_h_back_read) {
                presenter.onBackClick();
            } else if (id == R.id.btn_comment_read || id == R.id.btn_h_comment_read) {
                presenter.onCommentClick();
            } else if (id == R.id.btn_share_read || id == R.id.btn_h_share_read) {
                presenter.onShareClick();
            } else if (id == R.id.rl_manga1 || id == R.id.rl_manga2 || id == R.id.rl_manga3 ||
                    id == R.id.rl_h_manga1 || id == R.id.rl_h_manga2 || id == R.id.rl_h_manga3 || id == R.id.rl_h_manga4) {
                // Any recommend cell in either layout goes to onRecommendClick, which receives the
                // view and so its manga id tag.
                presenter.onRecommendClick(v);
            }
        }
    };

    /**
     * Shows one configured ad by vendor code: 1 uses own-ad data from adItemMap, 7 loads a
     * third-party ad, and any other code moves on to the next entry with the same placement id.
     */
    private void showAd(View viewItem, final ImageView mAd2Iv, int width, int height, final AdCommDetailBean commAd) {
        if (commAd == null) {
            return;
        }
        // Any views left in the placeholder are removed before a new ad is shown.
        FrameLayout adPlaceholder = viewItem.findViewById(R.id.fl_adplaceholder);
        if (adPlaceholder != null) {
            adPlaceholder.removeAllViews();
        }
        mAd2Iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (1 == commAd.getVendor()) { //自有广告
            if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            // An own ad with no entry in adItemMap shows nothing and sends no show report.
            final GetAditemBean adItem = adItemMap.get(commAd.getAdId());
            if (adItem == null) {
                return;
            }
            // The chosen configured ad is kept on the view's tag under its own key.
            viewItem.setTag(R.id.tag_recomment_comm_ad, commAd);
            MyApplication.getInstance().imageLoader.displayImage(adItem.getAdImage(), mAd2Iv, imageLoader);
            // Only type 1 gets a click handler, which reports the click, opens the ad's route and
            // tells the controller where it navigated.
            if (commAd.getAdType() == 1) {
                mAd2Iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdReportUtil.clickReadingRecommendAd(activity, "" + adItem.getAdId(), "左右模式-推荐未广告", commAd.getVendorName());
                        LinkOpener.open(activity, "" + adItem.getAdId(), adItem.getAdRouteUrl(), adItem.getAdRouteParams());
                        presenter.onNavigate(adItem.getAdRouteUrl());
                    }
                });
            }
            // The own-ad show is reported with isApi false, so the controller builds its key for a
            // non-API ad.
            reportRecommendAdShow(commAd, false);
        } else if (7 == commAd.getVendor()) { //第三方广告
            if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            // The third-party request uses the ad's declared size, not the passed width and
            // height, and the request report is sent right after starting it.
            loadXfAd(viewItem, mAd2Iv, commAd.getVendorPid(), commAd.getWidth(), commAd.getHeight(), commAd);
            reportRecommendAdRequest(commAd, true);
        } else {
            // For an unknown vendor, the configured list is walked to try the next entry with this
            // placement id.
            showAdByVendorPid(commAd.getVendorPid(), readingAd.getAds().getAdRecommend(), viewItem, mAd2Iv);
        }
    }

    /**
     * Requests one third-party ad for the placement and shows it in the recommend image; on any
     * failure or empty result it falls back to the next configured ad with the same placement id.
     */
    public void loadXfAd(final View viewItem, final ImageView mAdRecommendIv, final String vendorPid, int width, int height, final AdCommDetailBean currentAfterlast) { //第三方广告
        // The current time is passed as a string request field, and the image loads only after the
        // callback returns.
        ApiRequests.fetchXfAd(vendorPid, width, height, String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {

            @Override
            public void onCustomException(String errorCode, String message) {
                showAdByVendorPid(vendorPid, readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
            }

            @Override
            public void onSuccess(XFAdBean response) {
                if (response != null && StringUtils.isEqual(response.getRc(), "1000") && !StringUtils.isEmpty(response.getBatch_ma())) {
                    // A null first material stops here with no fallback, unlike the other failure
                    // paths.
                    final MaterialBean material = response.getBatch_ma().get(0);
                    if (material == null) {
                        return;
                    }
                    TextView adSourceTv = (TextView) viewItem.findViewById(R.id.tv_ad_source);
                    if (adSourceTv != null && !StringUtils.isNullOrEmpty(material.getAd_source_mark())) {
                        adSourceTv.setText(StringUtils.toStringOrEmpty(material.getAd_source_mark()));
                        adSourceTv.setVisibility(View.VISIBLE);
                    }
                    mAdRecommendIv.setScaleType(ImageView.ScaleType.FIT_XY);
                    mAdRecommendIv.setBackgroundResource(R.color.white);
                    String image = material.getImage();

                    // The material and placement id are kept on the view's tags under separate
                    // keys.
                    viewItem.setTag(R.id.tag_afterlastpage_xunfei, material);
                    viewItem.setTag(R.id.tag_afterlastpage_xunfeiid, vendorPid);
                    mAdRecommendIv.setVisibility(View.VISIBLE);
                    // Here the show is reported before the impression tracking and the image load.
                    reportRecommendAdShow(currentAfterlast, true);

                    XFAdClickHandler.trackUrls(response.getBatch_ma().get(0).getImpr_url());
                    MyApplication.getInstance().imageLoader.displayImage(image, mAdRecommendIv, imageLoader);

                    //自定义广告跳转
                    if (currentAfterlast != null && currentAfterlast.getAdType() == 1) {
                        // The default click tracking runs only on the first click; every click
                        // then runs the vendor click handler and the click report.
                        mAdRecommendIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!material.isClickFlag()) {
                                    XFAdClickHandler.trackDefaultClick(material);
                                }
                                material.setClickFlag(true);
                                XFAdClickHandler.handleClick(activity, vendorPid, material);
                                AdReportUtil.clickReadingRecommendAd(activity, currentAfterlast.getVendorPid() + "", "上下模式-推荐未广告", currentAfterlast.getVendorName());
                            }
                        });
                    } else {
                        // The listener is cleared when the ad is not type 1, so a handler left
                        // from an earlier ad in this reused view cannot fire.
                        mAdRecommendIv.setOnClickListener(null);
                    }
                } else {
                    // A response without rc "1000" or with an empty batch takes the same fallback
                    // as a failed request.
                    showAdByVendorPid(vendorPid, readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
                }
            }

            // A network failure also falls back to the next configured ad with this placement id.
            @Override
            public void onFailure(HttpException error) {
                //加载失败 展示下一个广告
                showAdByVendorPid(vendorPid, readingAd.getAds().getAdRecommend(), viewItem, mAdRecommendIv);
            }
        });
    }
}

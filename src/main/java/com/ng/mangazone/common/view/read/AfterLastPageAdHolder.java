/*
 * Fills the RecyclerView row shown after the last page in vertical reading with one ad, walking a
 * waterfall of entries from the VerticalReadController's reading-ad config. bind copies the
 * controller's VIP flag, ad item map and config, then setupAfterLastPageAd resets the row before
 * loadAfterLastPageAd starts. loadAfterLastPageAd first asks the ad API for platform material;
 * when that yields nothing, it hands one entry to showAdByVendor. showAdByVendor dispatches on the
 * entry's vendor code to an image ad, a web view, a Google unified native ad or a Facebook native
 * ad, and most failure paths call showNextAd to move down the list. Request, show and click events
 * go to AdReportUtil with keys built by the controller.
 */
package com.ng.mangazone.common.view.read;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brinotor.http.Request;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.read.MHRWebActivity;
import com.ng.mangazone.activity.read.ReadActivity;
import com.ng.mangazone.bean.read.AdCommDetailBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.bean.read.ReadingAdBean;
import com.ng.mangazone.common.view.RecycledImageView;
import com.ng.mangazone.common.view.adview.SitemajiAdView;
import com.ng.mangazone.common.xfad.MaterialBean;
import com.ng.mangazone.common.xfad.XFAdBean;
import com.ng.mangazone.common.xfad.XFAdClickHandler;
import com.ng.mangazone.entity.read.ReadMangaEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.utils.AdClickHandler;
import com.ng.mangazone.utils.AdReportUtil;
import com.ng.mangazone.utils.LinkOpener;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holder for the ad shown after the last page in vertical reading mode.
 */
public class AfterLastPageAdHolder extends RecyclerView.ViewHolder {

    /**
     * Set in bind and used as the context for loaders, inflaters and click navigation, so nothing
     * here may load before bind has run.
     */
    private ReadActivity readActivity;
    private ImageView adImage;
    private ImageView adMarkImage;
    private ImageView adCloseImage;
    private FrameLayout adPlaceholder;
    /**
     * Display options passed to the shared image loader for every ad image and sign image in this
     * row.
     */
    private DisplayImageOptions imageLoader;
    /**
     * Copied from the controller's removeAdAfterLastPage; only the value 1 reveals the remove-ad
     * button.
     */
    private int vipState;
    private VerticalReadController adHelper;
    /**
     * Latest Facebook ad created by loadFacebookAd; its load callback compares the loaded ad
     * against this field to drop results from an earlier ad.
     */
    private NativeAd nativeAd;
    /**
     * Ad items keyed by ad id, looked up only for vendor 1 entries in showAdByVendor.
     */
    private HashMap<Integer, GetAditemBean> adItemMap;
    /**
     * Reading-ad config whose after-last-page list drives the waterfall; the loaders read it
     * repeatedly rather than keeping their own copy.
     */
    private ReadingAdBean readingAd;
    /**
     * No code in this holder reads or changes it except the two public accessors below.
     */
    private boolean adVisible = false;
    private View itemView;

    /**
     * Looks up the row's views once per holder and forces the top divider visible; the casts
     * assume the inflated layout contains these ids with these view types.
     */
    public AfterLastPageAdHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        adImage = (ImageView) itemView.findViewById(R.id.iv_ad2);
        adMarkImage = (ImageView) itemView.findViewById(R.id.iv_ad_mark);
        adCloseImage = (ImageView) itemView.findViewById(R.id.iv_ad_close);
        adPlaceholder = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
        itemView.findViewById(R.id.v_top_line).setVisibility(View.VISIBLE);
    }

    public boolean getAdVisible() {
        return adVisible;
    }

    public void setAdVisible(boolean adVisible) {
        this.adVisible = adVisible;
    }


    /**
     * The fields must be assigned first because setupAfterLastPageAd and every loader read them.
     */
    protected void bind(ReadActivity readActivity, ReadMangaEntity readMangaEntity, DisplayImageOptions imageLoader,
                        VerticalReadController adHelper) {
        this.readActivity = readActivity;
        this.imageLoader = imageLoader;
        this.adHelper = adHelper;
        vipState = adHelper.removeAdAfterLastPage;
        adItemMap = adHelper.adItemMap;
        readingAd = adHelper.readingAd;

        // The row is reset to the placeholder state before the load starts, so a recycled row does
        // not keep the previous ad's image or click handler.
        showVipRemoveAd(vipState);
        setupAfterLastPageAd(readMangaEntity);
        // Loading starts only when the config holds a non-empty after-last-page list; otherwise
        // the row stays in the reset state.
        if (readingAd != null && readingAd.getAds() != null && !StringUtils.isEmpty(readingAd.getAds().getAdAfterLastPage())) {
            loadAfterLastPageAd(itemView, adImage);
        }
    }

    /**
     * Only a value of 1 shows the button; any other value leaves its visibility as it was. A click
     * on it delegates to adHelper.onViewReady.
     */
    private void showVipRemoveAd(int vipState) {
        if (vipState == 1) {
            View vRemoveAd = itemView.findViewById(R.id.tv_vip_removead);
            vRemoveAd.setVisibility(View.VISIBLE);
            vRemoveAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adHelper.onViewReady();
                }
            });
        }
    }

    /**
     * Prepares the row before any ad arrives: wires the close button, sizes the image from the
     * first entry's declared size, sets the mark and close icons from that entry's flags, then
     * hides the source label and placeholder.
     */
    private void setupAfterLastPageAd(final ReadMangaEntity readMangaEntity) {
        if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
            itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
        }
        ImageView ivClose = (ImageView) itemView.findViewById(R.id.iv_ad_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the close time under a fixed settings key, then lets the controller show
                // the entity in place of the ad.
                SettingsStore.setLong("read_afterlastpage_close_config", System.currentTimeMillis());
                adHelper.showEntity(readMangaEntity);
            }
        });

        ImageView ivMark = (ImageView) itemView.findViewById(R.id.iv_ad_mark);

        //广告大小相关设置
        final RelativeLayout.LayoutParams AdLp = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        // Same guard as in bind, so the get(0) below always has an element to read.
        if (readingAd != null && readingAd.getAds() != null && !StringUtils.isEmpty(readingAd.getAds().getAdAfterLastPage())) {
            int width = readingAd.getAds().getAdAfterLastPageWidth();
            int height = readingAd.getAds().getAdAfterLastPageHeight();
            // Scales the image to screen width with the declared aspect ratio; see applyAdSize for
            // the arithmetic and the non-positive case.
            applyAdSize(adImage, AdLp, 1080, 1530, width, height);

            // Only the first entry's flags drive the mark and close icon, whichever vendor later
            // fills the row.
            AdCommDetailBean detailBean = readingAd.getAds().getAdAfterLastPage().get(0);
            if (detailBean != null) {
                //是否显示左上角广告图片
                if (1 == detailBean.getIsShowAdSign()) {
                    ivMark.setVisibility(View.VISIBLE);
                    // The mark becomes visible even with a blank sign URL; the URL only replaces
                    // the mark's image.
                    if (!StringUtils.isBlank(detailBean.getAdSignUrl())) {
                        MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(readingAd.getAds().getAdAfterLastPage().get(0).getAdSignUrl()), ivMark, imageLoader);
                    }
                }
                //是否显示关闭图标
                if (1 == detailBean.getShouldShowClose()) {
                    // Close is only ever made visible here, never hidden, so when the flag is not
                    // 1 it keeps whatever visibility it already had.
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        }

        //来源标识
        TextView adSource = (TextView) itemView.findViewById(R.id.tv_ad_source);
        if (adSource != null) {
            adSource.setVisibility(View.GONE);
        }
        // These resets undo what a previous bind on this recycled holder left: placeholder hidden,
        // image showing only the background color, and no click handler.
        adPlaceholder.setBackgroundResource(R.color.color_read_number_bg);
        adPlaceholder.setVisibility(View.GONE);
        adImage.setImageResource(R.color.color_read_number_bg);
        adImage.setOnClickListener(null);
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * Each report method ignores a null bean and builds its key with adHelper.getAdKey, passing
     * isPlatform through; the fixed label and the bean's vendor name go to AdReportUtil.
     */
    private void reportAdClick(AdCommDetailBean bean, boolean isPlatform) {
        if (bean == null) return;
        String startTimeKey = adHelper.getAdKey(bean, isPlatform);
        AdReportUtil.clickReadingLastPageAd(readActivity, startTimeKey, "上下模式-章节末广告", bean.getVendorName());
    }

    private void reportAdRequest(AdCommDetailBean bean, boolean isPlatform) {
        if (bean == null) return;
        String startTimeKey = adHelper.getAdKey(bean, isPlatform);
        AdReportUtil.requestReadingLastPageAd(readActivity, startTimeKey, "上下模式-章节末广告", bean.getVendorName());
    }

    private void reportAdShow(AdCommDetailBean bean, boolean isPlatform) {
        if (bean == null) return;
        String startTimeKey = adHelper.getAdKey(bean, isPlatform);
        AdReportUtil.showReadingLastPageAd(readActivity, startTimeKey, "上下模式-章节末广告", bean.getVendorName());
    }

    /**
     * Sets the view to full screen width and a height that keeps the width-to-height ratio, in
     * truncating integer arithmetic. Example: width 540 and height 765 on a 1080 pixel screen give
     * h = 765*1080/540 = 1530. If either value is zero or negative the method returns at once and
     * the layout stays untouched. Existing params are reused; new ones are created only when lp is
     * null.
     */
    private void applyAdSize(final ImageView imageView, final RelativeLayout.LayoutParams lp, int declearWidth,
                             int declearHeight, int width, int height) {
        if (width <= 0 || height <= 0) return;
        if (width <= 0) {
            width = declearWidth;
        }
        if (height <= 0) {
            height = declearHeight;
        }
        int w = MyApplication.getScreenWidth();
        int h = height * w / width;
        RelativeLayout.LayoutParams lpnew = lp == null ? new RelativeLayout.LayoutParams(w, h) :
                lp;
        lpnew.width = w;
        lpnew.height = h;
        imageView.setLayoutParams(lpnew);
    }

    /**
     * Starts the waterfall in two stages: entries that buildAdMaps turns into API place maps are
     * requested together in one fetchAds call, and if no maps are built the first entry goes
     * straight to showAdByVendor.
     */
    private void loadAfterLastPageAd(final View itemView, final ImageView adImage) {

        // A request left from an earlier bind of this recycled row is cancelled and untagged
        // before a new one starts.
        Request loadReq = (Request) itemView.getTag(R.id.tag_afterlastpage_request);
        if (loadReq != null) {
            loadReq.cancel();
            itemView.setTag(R.id.tag_afterlastpage_request, null);
        }
        // Clears any SDK view that a previous vendor put in the placeholder.
        adPlaceholder.removeAllViews();

        //获取各个平台广告Id
        ArrayList<HashMap<String, Object>> adMaps =
                adHelper.buildAdMaps(0, readingAd.getAds().getAdAfterLastPage());
        if (!StringUtils.isEmpty(adMaps)) {
            //------------- AD统计--------------
            AdCommDetailBean statisticsBean = new AdCommDetailBean();
            // A synthetic bean carries the joined place ids and the vendor name api, so the
            // request is reported once for the whole batch.
            statisticsBean.setVendorPid(AdReportUtil.joinAdPlaceIds(adMaps));
            statisticsBean.setVendorName("api");
            reportAdRequest(statisticsBean, true);
            //-------------------------------------

            final int current = adMaps.size();
            // The fallback after this request resumes at index current. With two maps built, a
            // failure or empty result continues with entry 2 of the list; if that index is past
            // the end, showAdAtIndex does nothing.
            Request request = ApiRequests.fetchAds(adMaps, "0", "0", "0",
                    StringUtils.toStringOrEmpty(System.currentTimeMillis()), new MHRCallbackListener<MangaPlatformAdBean>() {

                        @Override
                        public void onSuccess(MangaPlatformAdBean mangaPlatformAdBean) {
                            // Success needs rc 1000 and a non-empty material batch. Only the first
                            // material is used, and it must carry at least one image URL;
                            // otherwise control falls through to the fallback below.
                            if (mangaPlatformAdBean != null && StringUtils.isEqual(mangaPlatformAdBean.getRc(), "1000")
                                    && !StringUtils.isEmpty(mangaPlatformAdBean.getBatch_ma())) {
                                if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
                                    itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                                }
                                final MangaPlatformAdBean.MaterialBean materialBean = mangaPlatformAdBean.getBatch_ma().get(0);
                                if (materialBean != null && !StringUtils.isEmpty(materialBean.getImage_urls())) {
                                    final String img = StringUtils.toStringOrEmpty(materialBean.getImage_urls().get(0));
                                    //来源标识
                                    TextView adSource = (TextView) itemView.findViewById(R.id.tv_ad_source);
                                    if (adSource != null && !StringUtils.isBlank((Object) materialBean.getAd_source_mark())) {
                                        adSource.setText(StringUtils.toStringOrEmpty(materialBean.getAd_source_mark()));
                                        adSource.setVisibility(View.VISIBLE);
                                    }

                                    // Finds the configured entry whose vendorPid equals the
                                    // material's place id, and the first match wins. If none
                                    // matches, the image still shows but gets no resizing, show
                                    // report or click handling.
                                    AdCommDetailBean bean = null;
                                    for (AdCommDetailBean b : readingAd.getAds().getAdAfterLastPage()) {
                                        if (StringUtils.isEqual(materialBean.getAdplace_id(), b.getVendorPid())) {
                                            bean = b;
                                            break;
                                        }
                                    }
                                    adImage.setVisibility(View.VISIBLE);
                                    // Impression URLs are tracked before displayImage is called
                                    // for the material's image.
                                    XFAdClickHandler.trackUrls(materialBean.getImpr_url());
                                    if (bean != null) {
                                        applyAdSize(adImage, (RelativeLayout.LayoutParams) adImage.getLayoutParams()
                                                , 1080, 1530, bean.getWidth(), bean.getHeight());
                                    }
                                    itemView.findViewById(R.id.ll_text).setVisibility(View.GONE);
                                    MyApplication.getInstance().imageLoader.displayImage(img, adImage, imageLoader);

                                    if (bean != null && bean.getAdType() == 1) {
                                        reportAdShow(bean, true);
                                        final AdCommDetailBean finalBean = bean;
                                        adImage.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // When the view is a RecycledImageView, the recorded
                                                // down and up touch points are sent with the click
                                                // URLs; otherwise only the URLs go. isClicked is
                                                // read before it is set to true, so false is passed
                                                // on the first click and true on later ones.
                                                if (adImage instanceof RecycledImageView) {
                                                    RecycledImageView imgView = (RecycledImageView) adImage;
                                                    AdClickHandler.reportTouchUrls(materialBean.isClicked(), materialBean.getClick_url(),
                                                            1, imgView.getIt_clk_pnt_down_x(), imgView.getIt_clk_pnt_down_y(),
                                                            imgView.getIt_clk_pnt_up_x(), imgView.getIt_clk_pnt_up_y());
                                                } else {
                                                    AdClickHandler.reportUrls(materialBean.isClicked(), materialBean.getClick_url(), 1);
                                                }
                                                materialBean.setClicked(true);
                                                AdClickHandler.handleClick(readActivity, finalBean.getVendorPid(), materialBean);
                                                reportAdClick(finalBean, true);
                                            }
                                        });
                                    } else {
                                        adImage.setOnClickListener(null);
                                    }

                                    // Returning here skips the fallback; any success path that
                                    // does not reach this line falls through to showAdAtIndex.
                                    return;
                                }
                            }

                            //显示下一个
                            showAdAtIndex(current, readingAd.getAds().getAdAfterLastPage(), itemView, adImage);
                        }

                        // Server error codes and transport failures both continue the waterfall at
                        // the same index as an empty result.
                        @Override
                        public void onCustomException(String s, String s1) {
                            //显示下一个
                            showAdAtIndex(current, readingAd.getAds().getAdAfterLastPage(), itemView, adImage);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            //显示下一个
                            showAdAtIndex(current, readingAd.getAds().getAdAfterLastPage(), itemView, adImage);
                        }
                    });
            // Tagging the request lets the next bind of this row find it and cancel it.
            itemView.setTag(R.id.tag_afterlastpage_request, request);
        } else if (!StringUtils.isEmpty(readingAd.getAds().getAdAfterLastPage())) {
            showAdByVendor(itemView, adImage, adImage.getWidth(), adImage.getHeight(),
                    readingAd.getAds().getAdAfterLastPage().get(0));
        }
    }

    /**
     * The bounds check makes the end of the list a quiet stop: an empty list or an index outside 0
     * to size-1 does nothing and leaves the row as it was last drawn.
     */
    private void showAdAtIndex(int index, ArrayList<AdCommDetailBean> beans, View itemView, ImageView adImage) {
        if (StringUtils.isEmpty(beans) || !StringUtils.isIndexInRange(index, beans.size()))
            return;
        AdCommDetailBean AdCommDetailBean = beans.get(index);
        showAdByVendor(itemView, adImage, adImage.getWidth(), adImage.getHeight(), AdCommDetailBean);
    }

    /**
     * Finds the first entry with the same vendorPid and shows the one after it, so with duplicate
     * pids the search always resumes after the first occurrence. If the bean is the last entry or
     * is not in the list, nothing more is shown. Any exception or error, including one from a null
     * bean, is caught and ends the waterfall.
     */
    private void showNextAd(AdCommDetailBean bean, View itemView, ImageView adImageView) {
        try {
            for (int i = 0; i < readingAd.getAds().getAdAfterLastPage().size(); i++) {
                if (StringUtils.isEqual(bean.getVendorPid(), readingAd.getAds().getAdAfterLastPage().get(i).getVendorPid())) {
                    showAdAtIndex(i + 1, readingAd.getAds().getAdAfterLastPage(), itemView, adImageView);
                    break;
                }
            }
        } catch (Exception e) {
        } catch (Error e1) {

        }
    }

    /**
     * Dispatches one entry by vendor code: 1 shows an item from adItemMap, 7 goes to loadXunfeiAd,
     * 15 to loadSitemajiAd, 2 to loadGoogleAd and 3 to loadFacebookAd, while any other code skips
     * to the next entry. lastPageWidth and lastPageHeight are used only by the vendor 7 request.
     */
    private void showAdByVendor(final View itemView, final ImageView imageView, int lastPageWidth,
                                int lastPageHeight, final AdCommDetailBean bean) {
        if (bean == null) return;

        int vendor = bean.getVendor();
        final String oid = bean.getVendorPid();
        int clickMode = bean.getIsAllAreaClickable();

        if (vendor == 1) { //自云自投
            if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
                itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            itemView.setTag(R.id.tag_afterlastpage_comm_ad, bean);
            imageView.setVisibility(View.VISIBLE);
            final GetAditemBean adItem = adItemMap.get(bean.getAdId());

            // The show is reported before the item lookup, so it is reported even when no item
            // exists for the ad id.
            reportAdShow(bean, false);

            // With no item the image stays visible with the placeholder color, and no next entry
            // is tried.
            if (adItem == null)
                return;
            // Item images are stretched to the view bounds on a white background, and the text
            // block is hidden.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.color.white);
            itemView.findViewById(R.id.ll_text).setVisibility(View.GONE);
            MyApplication.getInstance().imageLoader.displayImage(StringUtils.toStringOrEmpty(adItem.getAdImage()), imageView, imageLoader);
            // Only adType 1 entries get a click handler; a click reports first, then opens the
            // item's route through LinkOpener and passes the route URL to the controller.
            if (bean.getAdType() == 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportAdClick(bean, false);
                        LinkOpener.open(readActivity, "" + adItem.getAdId(), adItem.getAdRouteUrl(), adItem.getAdRouteParams());
                        adHelper.onNavigate(adItem.getAdRouteUrl());
                    }
                });
            } else {
                imageView.setOnClickListener(null);
            }
        } else if (vendor == 7) { //讯飞
            loadXunfeiAd(itemView, imageView, oid, lastPageWidth, lastPageHeight, bean);
            reportAdRequest(bean, true);
        } else if (15 == vendor) {
            //隐藏广点通广告AD水印
            if (itemView.findViewById(R.id.iv_gdt_mark) != null) {
                itemView.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
            }
            loadSitemajiAd(itemView, imageView, bean, oid);
            reportAdRequest(bean, true);
        } else if (vendor == 2) { //Google
            // An exception thrown while building or starting the Google load is caught here, and
            // then no next entry is tried; failures the SDK reports later are handled inside
            // loadGoogleAd.
            try {
                loadGoogleAd(itemView, imageView, bean, oid);
            } catch (Exception e) {
            }
        } else if (vendor == 3) { //Facebook
            loadFacebookAd(itemView, imageView, bean, oid, clickMode);
        } else {//其他广告商进入下一个
            showNextAd(bean, itemView, imageView);
        }
    }

    /**
     * Fetches one material for the place id at the given size and shows its image in the row's
     * image view. A response without rc 1000 or without material returns with no next entry,
     * whereas custom errors and transport failures call showNextAd.
     */
    public void loadXunfeiAd(final View itemView, final ImageView imageView, final String oid, int width, int height,
                             final AdCommDetailBean afterlast) {

        ApiRequests.fetchXfAd(oid, width, height, String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {
            @Override
            public void onSuccess(XFAdBean xfAdBean) {
                if (xfAdBean == null || !StringUtils.isEqual(xfAdBean.getRc(), "1000") ||
                        StringUtils.isEmpty(xfAdBean.getBatch_ma())) {
                    return;
                }

                final MaterialBean materialBean = xfAdBean.getBatch_ma().get(0);
                if (materialBean == null) {
                    return;
                }
                //来源标识
                TextView adSource = (TextView) itemView.findViewById(R.id.tv_ad_source);
                if (adSource != null && !StringUtils.isBlank((Object) materialBean.getAd_source_mark())) {
                    adSource.setText(StringUtils.toStringOrEmpty(materialBean.getAd_source_mark()));
                    adSource.setVisibility(View.VISIBLE);
                }

                //更改缩放
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setBackgroundResource(R.color.white);

                String img = materialBean.getImage();
                // The material and place id are stored as tags on the row.
                itemView.setTag(R.id.tag_afterlastpage_xunfei, materialBean);
                itemView.setTag(R.id.tag_afterlastpage_xunfeiid, oid);

                //显示图片
                imageView.setVisibility(View.VISIBLE);
                // afterlast may be null here; reportAdShow then does nothing, and the null checks
                // below skip resizing and click handling.
                reportAdShow(afterlast, true);
                if (afterlast != null) {
                    applyAdSize(imageView, (RelativeLayout.LayoutParams) imageView.getLayoutParams(), 1080, 1530, afterlast.getWidth(), afterlast.getHeight());
                }

                XFAdClickHandler.trackUrls(xfAdBean.getBatch_ma().get(0).getImpr_url());
                MyApplication.getInstance().imageLoader.displayImage(img, imageView, imageLoader);

                if (afterlast == null || afterlast.getAdType() != 1) {
                    imageView.setOnClickListener(null);
                    return;
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Default click tracking fires only on the first click; after that the
                        // flag stays true for this material.
                        if (!materialBean.isClickFlag()) {
                            XFAdClickHandler.trackDefaultClick(materialBean);
                        }
                        materialBean.setClickFlag(true);
                        XFAdClickHandler.handleClick(readActivity, oid, materialBean);
                        reportAdClick(afterlast, true);
                    }
                });
            }

            @Override
            public void onCustomException(String s, String s1) {
                showNextAd(afterlast, itemView, imageView);
            }

            @Override
            public void onFailure(HttpException e) {
                showNextAd(afterlast, itemView, imageView);
            }
        });
    }

    /**
     * Puts a new SitemajiAdView that fills the placeholder, replacing anything already there, and
     * loads the place id into it. The show is reported when it loads. On failure the placeholder
     * is emptied but left visible and the next entry is tried. A click reports and opens
     * MHRWebActivity with web type 3 and the clicked URL.
     */
    private void loadSitemajiAd(final View itemView, final ImageView imgView, final AdCommDetailBean bean, final String oid) {
        SitemajiAdView sitemajiAdView = new SitemajiAdView(readActivity);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adPlaceholder.removeAllViews();
        flp.gravity = Gravity.CENTER;

        adPlaceholder.setVisibility(View.VISIBLE);
        adPlaceholder.addView(sitemajiAdView, flp);

        sitemajiAdView.setAdLoadListener(new SitemajiAdView.AdLoadListener() {
            @Override
            public void onAdLoaded() {
                reportAdShow(bean, true);
            }

            @Override
            public void onAdFailed() {
                adPlaceholder.removeAllViews();
                //跳转到下一个广告商
                showNextAd(bean, itemView, imgView);
            }

            @Override
            public void onAdClicked(String url) {
                reportAdClick(bean, true);
                Intent intent = new Intent(readActivity, MHRWebActivity.class);
                intent.putExtra("webType", 3);
                intent.putExtra("webAdUrl", StringUtils.toStringOrEmpty(url));
                readActivity.startActivity(intent);
            }
        });
        sitemajiAdView.loadUrl(oid);
    }

    /**
     * Requests one unified native ad for the place id. On load it inflates the Google layout,
     * sizes the media view, fills the views and replaces the placeholder content. On failure it
     * empties and hides the placeholder and moves to the next entry. Show and click are not
     * reported for this vendor here.
     */
    private void loadGoogleAd(final View itemView, final ImageView imgView, final AdCommDetailBean bean, String id) {
        AdLoader.Builder builder = new AdLoader.Builder(readActivity, id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(readActivity).inflate(R.layout.layout_google_ad, null);
                //设置适配宽高
                MediaView mediaView = (MediaView) adView.findViewById(R.id.iv_image);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                // The media view keeps a 564 to 294 ratio of the screen's short side, truncated; a
                // 1080 pixel short side gives 1080*294/564 = 562.
                int width = MyApplication.getShortSide();
                int height = width * 294 / 564;
                lp = lp == null ? new RelativeLayout.LayoutParams(width, height) : lp;
                lp.width = width;
                lp.height = height;
                mediaView.setLayoutParams(lp);

                populateGoogleAdView(unifiedNativeAd, adView);
                adPlaceholder.removeAllViews();
                adPlaceholder.setVisibility(View.VISIBLE);
                adPlaceholder.setBackgroundResource(R.color.white_F7F7F7);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adPlaceholder.addView(adView, flp);
            }
        });
        AdLoader adLoader = builder.withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        adPlaceholder.removeAllViews();
                        adPlaceholder.setVisibility(View.GONE);
                        //跳转到下一个广告商
                        showNextAd(bean, itemView, imgView);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the layout's views to the ad's asset slots before setting their content, and calls
     * setNativeAd last, after all asset views are assigned. Headline and body fall back to empty
     * text, and the icon view is hidden when the ad has no icon.
     */
    private void populateGoogleAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.tv_title));
        adView.setBodyView(adView.findViewById(R.id.tv_content));
        adView.setIconView(adView.findViewById(R.id.iv_icon));
        adView.setMediaView((MediaView) adView.findViewById(R.id.iv_image));
        adView.setCallToActionView((TextView) adView.findViewById(R.id.tv_ad_description));

        ((TextView) adView.getHeadlineView()).setText(StringUtils.toStringOrEmpty(nativeAd.getHeadline()));
        ((TextView) adView.getBodyView()).setText(StringUtils.toStringOrEmpty(nativeAd.getBody()));

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Replaces the nativeAd field with a new ad for the place id and starts loading it. On error
     * the placeholder is emptied and hidden and the next entry is tried; on load, rendering
     * happens only if the loaded ad is still the current field value.
     */
    private void loadFacebookAd(final View itemView, final ImageView imgView, final AdCommDetailBean bean, String oid, final int clickMode) {
        // The overlay is hidden while the Facebook ad loads. It is shown again on error and in
        // onLoggingImpression().
        if (readActivity.getNativeAdLayout() != null) {
            readActivity.getNativeAdLayout().setVisibility(View.GONE);
        }
        nativeAd = new NativeAd(readActivity, oid);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adPlaceholder.removeAllViews();
                adPlaceholder.setVisibility(View.GONE);
                if (readActivity.getNativeAdLayout() != null) {
                    readActivity.getNativeAdLayout().setVisibility(View.VISIBLE);
                }
                //跳转到下一个广告商
                showNextAd(bean, itemView, imgView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An ad from an earlier call on this holder may report after nativeAd was
                // replaced; only the latest one is rendered.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderFacebookAd(nativeAd, clickMode);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (readActivity.getNativeAdLayout() != null) {
                    readActivity.getNativeAdLayout().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Drops any earlier view registration for this ad, inflates a fresh layout into the emptied
     * placeholder, adds the AdChoices view first in its container, fills advertiser name, body and
     * social context, then registers the clickable views.
     */
    private void renderFacebookAd(NativeAd nativeAd, int clickMode) {
        nativeAd.unregisterView();
        View adView = LayoutInflater.from(readActivity).inflate(R.layout.ad_facebook_read_native, null);
        adPlaceholder.removeAllViews();
        adPlaceholder.setVisibility(View.VISIBLE);
        //添加父容器
        adPlaceholder.addView(adView);
        //添加AdChoicesView
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(readActivity, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        //ViewGroup eles ready for click event bind
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(StringUtils.toStringOrEmpty(nativeAd.getAdvertiserName()));
        nativeAdBody.setText(StringUtils.toStringOrEmpty(nativeAd.getAdBodyText()));
        nativeAdSocialContext.setText(StringUtils.toStringOrEmpty(nativeAd.getAdSocialContext()));
        List<View> eles = new ArrayList<>();
        eles.clear();
        // clickMode comes from the entry's isAllAreaClickable: 1 makes title, label, body, icon,
        // media and call-to-action clickable, and any other value makes only the call-to-action
        // clickable.
        if (clickMode == 1) {
            eles.add(nativeAdTitle);
            eles.add(nativeAdSocialContext);
            eles.add(nativeAdBody);
            eles.add(nativeAdIcon);
            eles.add(nativeAdMedia);
            eles.add(nativeAdCallToAction);
        } else {
            eles.add(nativeAdCallToAction);
        }
        //register all the click event
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, eles);
    }

}

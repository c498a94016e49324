/*
 * A banner view in the home feed that shows either a plain banner image linked to a detail page or
 * an ad picked from an ordered list of ad items. requestAds runs once per view. It first builds
 * request params for the leading integrated items and asks the platform ad API; if there are none,
 * showCurrentAd dispatches the head item by vendor to the app's ad item API, a Google native ad or
 * a Facebook native ad. Every failure path calls skipCurrentAd, which drops the head item and
 * tries the next one until the list runs out and the callback's onAdsExhausted fires. A successful
 * load updates the descriptor's image, calls showAd, reports onAdLoaded with this banner's
 * position, and for the SDK and platform ads adds or fills a view over the base image.
 */
package com.ng.mangazone.entity.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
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
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.banner.BannerDescriptor;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.common.view.AdWebView;
import com.ng.mangazone.common.view.ClickXYSimpleDraweeView;
import com.ng.mangazone.common.view.RecycledImageView;
import com.ng.mangazone.configuration.GlideImageHelper;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.AdClickHandler;
import com.ng.mangazone.utils.AdImageUtils;
import com.ng.mangazone.utils.AdReportUtil;
import com.ng.mangazone.utils.AdRequestParams;
import com.ng.mangazone.utils.LinkOpener;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerCommView extends BaseCustomRlView {
    /**
     * Source of the base image, its selected flag and the detail id. It is set through
     * setDescriptor and updated by the ad loaders before they call showAd.
     */
    private BannerDescriptor descriptor;
    /**
     * Makes requestAds one-shot per view instance: once this is set, later calls return at once,
     * even if the first call found no ads.
     */
    private boolean requested = false;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Base image view filled by showAd; the vendor views added later are laid over it.
     */
    private ClickXYSimpleDraweeView adImageView;
    public BannerCommView(Context context) {
        super(context);
    }

    public BannerCommView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerCommView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_banner_vp;
    }

    private boolean isBanner;

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    @Override
    protected void initView(Context context) {
        adImageView = (ClickXYSimpleDraweeView) findViewById(R.id.iv_ads_item);
    }

    /**
     * Returns false only when no descriptor is set. A selected descriptor gets a blurred copy of
     * its image through Glide, and only when the context is an Activity that is neither finishing
     * nor destroyed. Otherwise the URL, passed through StringUtils.toStringOrEmpty, is parsed and
     * set directly on the image view.
     */
    public boolean showAd() {
        if (descriptor == null) {
            return false;
        }
        if (descriptor.isSelected()) {
            if ( context instanceof Activity){
                if((!isActivityInvalid((Activity) context))){
                    new GlideImageHelper().loadBlurImage(context, descriptor.getImgUrl(), adImageView);
                }
            }
        } else {
            adImageView.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(descriptor.getImgUrl())));
        }

        // A positive id makes the whole banner open DetailActivity with the id under the "id"
        // extra. Ids of 0 or less leave any existing click listener in place.
        if(descriptor.getId() > 0){
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("id", descriptor.getId());
                    getContext().startActivity(intent);
                }
            });
        }
        return true;
    }

    @Override
    public BannerDescriptor getDescriptor() {
        // With no descriptor set, a new empty BannerDescriptor is returned on every call, so
        // values set on it are not kept between calls.
        return descriptor == null ? new BannerDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        // Because of the cast, any other Descriptor subtype fails here with ClassCastException.
        this.descriptor = (BannerDescriptor) descriptor;
    }

    /**
     * Width and height are read by buildAdRequestList and copied to the web view in
     * requestPlatformAds, so they must be set before requestAds. If never set, they stay 0.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    private int viewWidth;
    private int viewHeight;

    public static boolean isActivityInvalid(Activity mActivity){
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices an activity is
        // judged by isFinishing alone. A null activity also counts as invalid.
        if (mActivity == null || mActivity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        }
        return false;
    }

    /**
     * position identifies this banner to the callback and to the ad reports.
     */
    private int position;
    private BannerCallback callback;

    /**
     * The list, callback and position are stored before the empty check, so a call with no items
     * still marks the view as requested and no callback fires. Example: items flagged integrated
     * [1, 1, 0] yield at most two platform params, so the platform request is tried. With flags
     * [0, 1], no params are built and showCurrentAd dispatches the first item by vendor.
     */
    public void requestAds(List<ForUBean.BannerAd.Ad.AdItem> adData,int position,BannerCallback callback) {
        if (requested) {
            return;
        }
        requested = true;
        // adItems is the caller's list itself, not a copy, so skipping an ad removes the entry
        // from that list.
        adItems = adData;
        this.callback = callback;
        this.position = position;
        if (adData == null || StringUtils.isEmpty(adData)) {
            return;
        }

        ArrayList<HashMap<String, Object>> adRequestParamsList = buildAdRequestList(adData, viewWidth, viewHeight);
        if (StringUtils.isEmpty(adRequestParamsList)) {
            //没有聚合的平台广告
            showCurrentAd();
        } else {
            requestPlatformAds(adRequestParamsList);
        }
    }

    /**
     * Queue of the remaining candidates; the ad being loaded or shown is the one at index 0.
     */
    private List<ForUBean.BannerAd.Ad.AdItem> adItems;


    /**
     * 失败的广告不显示，切换至下一个广告平台或广点通，循环
     */
    private void skipCurrentAd() {
        // The head is dropped only if it is non-null; a null head makes showCurrentAd report
        // exhaustion without removing it. After a failed platform request, this removes only the
        // first integrated item, so vendor dispatch resumes with the second.
        if (adItems != null && !StringUtils.isEmpty(adItems) && adItems.get(0) != null) {
            adItems.remove(0);
        }
        showCurrentAd();
    }

    private void showCurrentAd() {
        if (adItems != null && !StringUtils.isEmpty(adItems) && adItems.get(0) != null) {
            // The ad sign is applied for the head before dispatch, so it reflects whichever item
            // is being tried.
            loadAdSignImage(adItems.get(0));
            int vendor = adItems.get(0).getVendor();
            // Vendor 1 loads an ad item by id from the app's API, vendor 2 a Google native ad by
            // placement id, and vendor 3 a Facebook native ad. Any other vendor is dropped without
            // a request.
            if (vendor == 1) {
                loadGuangdiantongAd(adItems.get(0).getAdId(), adItems.get(0).getVendorName());
            } else if (vendor == 2) {
                try {
                    loadGoogleAd(adItems.get(0).getVendorPid());
                } catch (Exception e) {
                }
            } else if (vendor == 3) {
                loadFacebookAd(adItems.get(0).getVendorPid());
            } else {
                // An unknown vendor hides the sign, removes its item and recurses, so a run of n
                // such items recurses n deep before an ad loads or onAdsExhausted fires.
                hideAdSignView();
                adItems.remove(0);
                if(StringUtils.isEmpty(adItems)){
                    if (callback != null) {
                        callback.onAdsExhausted();
                    }
                }else{
                    showCurrentAd();
                }
            }
        } else {
            if (callback != null) {
                callback.onAdsExhausted();
            }
        }
    }

    /**
     * 加载广告标识
     */
    private void loadAdSignImage(ForUBean.BannerAd.Ad.AdItem ad) {
        // The cast requires iv_ad_tag to be a RecycledImageView. AdImageUtils is handed the item's
        // sign flag and sign URL.
        AdImageUtils.showAdImage((RecycledImageView) findViewById(R.id.iv_ad_tag), ad.getIsShowAdSign(), ad.getAdSignUrl(), imageLoader);
    }

    private void hideAdSignView() {
        RecycledImageView markView = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        if (markView != null) {
            markView.setVisibility(View.GONE);
        }
    }

    /**
     * =================================================谷歌===============================================
     */

    private void loadGoogleAd(String adUnitId) {
        // Loads one unified native ad. The success listener inflates a fresh ad view on each load,
        // and the failure listener moves on to the next item.
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd adData) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_google_home_banner_native, null);
                populateGoogleNativeAd(adData, adView);
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                skipCurrentAd();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private String imageUrl;
    private void populateGoogleNativeAd(UnifiedNativeAd nativeAppInstallAd, UnifiedNativeAdView adView) {
        MediaView mainImageView = adView.findViewById(R.id.iv_ads_item);

        ImageView adTagView = adView.findViewById(R.id.iv_ads_mark);
        // Reads the sign flag from the head item, which must still be the item that started this
        // load. Values other than 1 and 0 leave the tag view as it was inflated.
        int isShowAdSign = adItems.get(0).getIsShowAdSign();
        if (isShowAdSign == 1) {
            adTagView.setVisibility(View.VISIBLE);
        } else if (isShowAdSign == 0) {
            adTagView.setVisibility(View.GONE);
        }

        adView.setMediaView(mainImageView);
        // An ad with no images, or whose first image has a null URI, is skipped. Otherwise the
        // first image's URI becomes the banner image and the descriptor is marked selected, so
        // showAd loads it blurred.
        if (nativeAppInstallAd.getImages() != null && nativeAppInstallAd.getImages().size() > 0) {
            if (nativeAppInstallAd.getImages().size() > 0 && nativeAppInstallAd.getImages().get(0) != null) {
                if (nativeAppInstallAd.getImages().get(0).getUri() == null) {
                    skipCurrentAd();
                    return;
                } else {
                    imageUrl = nativeAppInstallAd.getImages().get(0).getUri().toString();
                }
            }
            getDescriptor().setImgUrl(imageUrl);
            getDescriptor().setSelected(true);

            // The base image and the callback come first. setNativeAd then binds the ad to its
            // view, and that view is added filling this layout, on top of the base image.
            showAd();
            if (callback != null) {
                callback.onAdLoaded(position, StringUtils.toStringOrEmpty(nativeAppInstallAd.getHeadline()), imageUrl);
            }
            adView.setNativeAd(nativeAppInstallAd);
            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            addView(adView, mLayoutParams);
        } else {
            skipCurrentAd();
        }
    }

    /**
     * =================================================脸书===============================================
     */

    //Facebook 广告
    private void loadFacebookAd(String nListId) {
        if (context instanceof Activity) {
            // Before loading, the hosting activity's own native ad layout is hidden.
            if (((BaseActivity) context).getNativeAdLayout() != null) {
                ((BaseActivity) context).getNativeAdLayout().setVisibility(View.GONE);
            }
        }
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, nListId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                skipCurrentAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load events for any ad object other than the one created here.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                populateFacebookAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * 处理要显示的 Facebook 原生广告
     */

    private void populateFacebookAd(com.facebook.ads.NativeAd nativeAd) {
        // Clears any earlier view registration so the ad can be bound to the newly inflated view.
        nativeAd.unregisterView();

        View adView = LayoutInflater.from(context).inflate(R.layout.ad_facebook_home_banner_native, null);
        ImageView mark = (ImageView) adView.findViewById(R.id.iv_ad_mark);
        int isShowAdSign = adItems.get(0).getIsShowAdSign();
        if (isShowAdSign == 1) {
            mark.setVisibility(View.VISIBLE);
        } else if (isShowAdSign == 0) {
            mark.setVisibility(View.GONE);
        }

        //广告选择
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
        // The AdChoices control is inserted at index 0 so it comes before anything already in the
        // container.
        adChoicesContainer.addView(adChoicesView, 0);

        //行动号召操作按钮
        TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.tv_ad_call_to_action);

        //广告主图标
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);

        //标题
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.tv_ad_title);

        //广告图片媒体
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);

        nativeAdTitle.setText(StringUtils.toStringOrEmpty(nativeAd.getAdvertiserName()));

        // The four views gathered here are registered below as the clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdMedia);
        //所有clickableViews都点击触发NativeAd对象的adClick
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        StringUtils.toStringOrEmpty(nativeAd.getAdCallToAction());
        String adTitle = StringUtils.toStringOrEmpty(nativeAd.getAdHeadline());

        // An empty image URL is given to showAd, since the Facebook view carries the creative. The
        // callback likewise gets an empty image URL, with the headline as its title.
        getDescriptor().setImgUrl("");
        showAd();
        if (callback != null) {
            callback.onAdLoaded(position, StringUtils.toStringOrEmpty(adTitle), "");
        }
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayoutParams.addRule(RelativeLayout.END_OF);
        addView(adView, mLayoutParams);
    }

    /**
     * =================================================广点通===============================================
     */
    public void loadGuangdiantongAd(int adId, String name) {
        // The request is reported before fetching, tagged with the position and the vendor name.
        AdReportUtil.reportAdExtra(getContext(), adId + "", position, "guangdiantong", name, "HomeFragment");
        ApiRequests.getAditem(adId, new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(GetAditemBean data) {
                // A null body is treated like a failure and moves on to the next item.
                if (data == null) {
                    skipCurrentAd();
                } else {
                    // The callback is told before showAd runs. The click listener is set after
                    // showAd, so it replaces any detail-page listener showAd attached, and it
                    // opens the ad's route through LinkOpener.
                    getDescriptor().setImgUrl(data.getAdImage());
                    if (callback != null) {
                        callback.onAdLoaded(position, StringUtils.toStringOrEmpty(data.getAdTitle()), data.getAdImage());
                    }

                    showAd();

                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LinkOpener.open(context, (data.getAdId() + ""), data.getAdRouteUrl(), data.getAdRouteParams());
                        }
                    });
                }

            }

            @Override
            public void onCustomException(String errorCode, String errorMSG) {
                skipCurrentAd();
            }

            @Override
            public void onFailure(HttpException httpException) {
                skipCurrentAd();
            }
        });
    }


    /**
     * ============================平台广告===========================
     */
    /**
     * 获取平台广告
     */
    public Request requestPlatformAds(ArrayList<HashMap<String, Object>> adRequestParamsList) {
        // The request time is the current epoch milliseconds as text, sent along with three fixed
        // "0" arguments.
        String requestTime = StringUtils.toStringOrEmpty(System.currentTimeMillis());
        AdReportUtil.reportAdExtra(getContext(), AdReportUtil.joinAdPlaceIds(adRequestParamsList), position, "manyPlatformAd", "api", "HomeFragment");
        return ApiRequests.fetchAds(adRequestParamsList, "0", "0",
                "0", requestTime, new MHRCallbackListener<MangaPlatformAdBean>() {
                    @Override
                    public void onSuccess(MangaPlatformAdBean data) {
                        // Only the first material of the batch is used; a null response or an
                        // empty batch skips to the next item.
                        if (null == data || StringUtils.isEmpty(data.getBatch_ma())) {
                            skipCurrentAd();
                            return;
                        }
                        AdReportUtil.reportAdExtraFinish(getContext(), data.getAdplace_id(), position, data.getBatch_ma().get(0).getTitle(), "api", "HomeFragment");
                        // The impression and client report URLs are sent as soon as the material
                        // arrives, before the web view is built.
                        AdClickHandler.reportUrls(data.getBatch_ma().get(0).getImpr_url(), data.getBatch_ma().get(0).getClient_report());
                        //显示数据
                        AdWebView mAdWebView = (AdWebView) findViewById(R.id.ad_web_view);
                        mAdWebView.setVisibility(VISIBLE);
                        MangaPlatformAdBean.MaterialBean mAdMaterialBean = data.getBatch_ma().get(0);
                        mAdWebView.setVisibility(View.VISIBLE);
                        // The web view's descriptor receives the HTML, the material, the place id
                        // and this view's size before recreateWebView rebuilds the view with them.
                        mAdWebView.getDescriptor().setHtml(mAdMaterialBean.getHtml());
                        mAdWebView.getDescriptor().setMaterial(mAdMaterialBean);
                        mAdWebView.getDescriptor().setAdPlaceId(data.getAdplace_id());
                        mAdWebView.getDescriptor().setWidth(viewWidth);
                        mAdWebView.getDescriptor().setHeight(viewHeight);

                        mAdWebView.recreateWebView();
                    }

                    @Override
                    public void onCustomException(String errCode, String errMSG) {
                        skipCurrentAd();
                    }

                    @Override
                    public void onFailure(HttpException httpException) {
                        skipCurrentAd();
                    }
                });
    }

    /**
     * 构式有效的广告
     *
     * @param adData
     */
    public ArrayList<HashMap<String, Object>> buildAdRequestList(List<ForUBean.BannerAd.Ad.AdItem> adData, int viewWidth, int viewHeight) {
        // Returns null for empty input.
        if (StringUtils.isEmpty(adData)) {
            return null;
        }

        ArrayList<HashMap<String, Object>> adRequestParamsList = new ArrayList<>();
        for (int i = 0; i < adData.size(); i++) {
            // Scanning stops at the first item not flagged integrated, so only a leading run
            // counts: flags [1, 1, 0, 1] give at most two entries. Items whose params come back
            // null are left out but do not stop the scan.
            if (adData.get(i).getIsIntergrated() != 1) {
                break;
            }
            HashMap<String, Object> adRequestParams = AdRequestParams.adWordParams(adData.get(i).getVendor(), adData.get(i).getVendorPid(), viewWidth, viewHeight);
            if (adRequestParams != null) {
                adRequestParamsList.add(adRequestParams);
            }
        }

        return adRequestParamsList;
    }

    /**
     * Implemented by the banner's owner. onAdLoaded passes back the position with the ad's title
     * and image URL (empty for Facebook), and onAdsExhausted signals that no item could be shown.
     */
    public interface BannerCallback {
        void onAdLoaded(int position, String title, String imageUrl);

        void onAdsExhausted();
    }
}

/*
 * Shows one advertisement dressed as a user comment, with fixed placeholder author details. An
 * AdListHolder descriptor supplies an ordered list of ad slots and a cursor. bindAd looks at the
 * current slot and then draws cached content, starts a network request whose callback draws it
 * later, or advances the cursor and tries the next slot. Aggregated slots are rendered as HTML in
 * an AdWebView from platform material, and own-platform slots as an image with a title and text.
 * Each show and request is reported to the hot-comment or the comment channel, chosen by the
 * holder's closed flag.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.entity.read.AdEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.AdClickHandler;
import com.ng.mangazone.utils.AdImageUtils;
import com.ng.mangazone.utils.AdReportUtil;
import com.ng.mangazone.utils.AdRequestParams;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 以评论样式展示的广告条
 */
public class DetailCommentAdView extends BaseCustomRlView{
    /**
	 ---------------------------------------------------------------------------------------------
	 Views
	 ---------------------------------------------------------------------------------------------
	*/
	private TextView tvUserName;
	private TextView tvCommentNice;
	private TextView tvArea;
	private TextView tvTime;
	private TextView tvAdContent;
	private AdWebView adWebView;
	private View spaceView;
	private View lineSpaceView;
	private View lineView;
	private RecycledImageView ivAdImage;
	private RecycledImageView ivAdTag;
	private ImageView ivGdt;
	/**
	 ---------------------------------------------------------------------------------------------
	 Member  Variables
	 ---------------------------------------------------------------------------------------------
	*/
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private CloseAdCallback closeAdCallback;
	/**
	 * May be null. getDescriptor substitutes a fresh empty holder, but bindAd checks this field
	 * directly and stops when it is null.
	 */
	private AdListHolder descriptor;
	/**
	 * Only stores the callback; nothing in this class calls it.
	 */
	public void setCloseAdCallback(CloseAdCallback callback) {
	    closeAdCallback = callback;
	}

	public DetailCommentAdView(Context context) {
		super(context);
	}

	public DetailCommentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailCommentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.adview_detail_comment;
	}

	@Override
	protected void initView(Context context) {
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvCommentNice = (TextView) findViewById(R.id.tv_comment_nice);
		tvArea = (TextView) findViewById(R.id.tv_area);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvAdContent = (TextView) findViewById(R.id.tv_ad_context);
		spaceView = findViewById(R.id.space);
        lineSpaceView = findViewById(R.id.line_space);
        lineView = findViewById(R.id.line);
		ivAdImage = (RecycledImageView) findViewById(R.id.iv_ad_image);
		ivAdTag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
		adWebView = (AdWebView) findViewById(R.id.adwebview);
		adWebView.setOpenHardware(true);
		ivGdt = (ImageView) findViewById(R.id.iv_gdt);
		ivGdt.setVisibility(GONE);
		// The like label, today's date (yyyy-MM-dd, device clock) and the region are fixed
		// placeholders that make the ad look like a comment. They are set once here and are not
		// touched by reset.
		tvCommentNice.setText("点赞");
		SimpleDateFormat initDatetimeFormat = new SimpleDateFormat("yyyy-MM-dd");
		tvTime.setText(initDatetimeFormat.format(new Date()));
		tvArea.setText("中国");
	}
	public boolean reset() {
	    // Clears everything the previous ad set, including the click listener, before binding
	    // whatever the current slot holds. The method always returns false.
	    ivAdImage.setVisibility(View.GONE);
	    ivGdt.setVisibility(View.GONE);
        tvUserName.setText("");
        tvAdContent.setText("");
        adWebView.setVisibility(View.GONE);
        ivAdTag.setVisibility(View.GONE);
        setOnClickListener(null);
        setClickable(false);
        bindAd();
		return false;
	}
	@Override
	public AdListHolder getDescriptor() {
		return descriptor == null ? new AdListHolder() : descriptor;
	}

	@Override
	public void setDescriptor(Descriptor descriptor) {
		this.descriptor = (AdListHolder) descriptor;
	}
	/**
	 * 广告展示
	 */
	private void bindAd() {
	    if (descriptor == null) {
	        return;
	    }
	    
	    // The holder's cursor decides which slot is shown. When it yields null, nothing is drawn,
	    // which also ends the recursive calls below.
	    AdEntity.Ad.Ads ads = descriptor.getCurrentAd();
	    if (ads == null) {
	        return;
	    }
		// 显示广告
		if (ads.getIsIntergrated() == 1) {// 聚合广告位
			// 物料数据存在，直接展示
			if (ads.getmMangaPlatformAdBean() != null
					&& StringUtils.isEmpty(ads.getmMangaPlatformAdBean()
							.getBatch_ma()) == false) {
				// Only the first material of the batch is shown.
				bindMaterial(ads, ads.getmMangaPlatformAdBean().getBatch_ma()
						.get(0));
			} else {
				// 物料数据不存在，没有正在请求
				if (ads.isRequestApiAds() == false) {
					// The requestApiAds flag blocks a second request while one for this slot is in
					// flight. The whole list is passed so that the request covers the leading run
					// of aggregated slots, and the callback draws the view later.
					requestPlatformAds(descriptor.getAds(),
					        ads, descriptor.getDisplayMode());
				}
			}
		} else {
			if (ads.getVendor() == 1) {// 本平台数据
				// 广告实例存在，直接展示
				if (ads.getGetAditem() != null) {
					bindVendorAd(ads.getGetAditem().getAdImage(), ads
							.getGetAditem().getAdTitle(), ads.getGetAditem()
							.getAdContent(), ads, ads.getGetAditem().getAdTitle());
				} else {
					// 广告实例不存在，发起获取广告实例请求
					requestAditem(ads, descriptor.getDisplayMode());
				}
			} else {// 不是本平台数据
				getDescriptor().advance();// 非本平台且没有下发物料，将会被丢弃
				// Tries the next slot at once, recursively, in the same call.
				bindAd();
			}
		}
	}
	/**
	 * 展示物料
	 * 
	 * @param material
	 */
	private void bindMaterial(AdEntity.Ad.Ads ads, MangaPlatformAdBean.MaterialBean material) {
		// A null material leaves the view as reset left it.
		if (material == null) {
			return;
		}
		ivAdImage.setVisibility(View.GONE);
		ivGdt.setVisibility(View.GONE);
		tvUserName.setText(material.getTitle());
		tvAdContent.setText(material.getSub_title());
		adWebView.getDescriptor().setHtml(material.getHtml());
		if (ads != null) {
            adWebView.getDescriptor().setVendorPid(ads.getVendorPid());
            // The slot height comes in dp and is converted to pixels, while the width is the
            // screen's short side. Size and material must be on the web view's descriptor before
            // recreateWebView rebuilds it.
            adWebView.getDescriptor().setHeight((int) MyApplication
                            .dpToPx(ads.getHeight()));
        }
		adWebView.getDescriptor().setWidth(MyApplication
                .getShortSide());
		adWebView.getDescriptor().setMaterial(material);
		adWebView.recreateWebView();
		adWebView.setVisibility(View.VISIBLE);
		// 广告展示上报
		if (ads != null) {
		    // The show report names all aggregated place ids joined together, not only this slot,
		    // with fixed source labels.
		    if (getDescriptor().isClosed()) {
	            AdReportUtil.showMangaDetailHotCommentAd(getContext(),
	                    AdReportUtil.joinAdPlaceIds(buildPlatformParams(getDescriptor().getAds())), 
	                    getDescriptor().getDisplayMode(), "manyPlatformAd"
	                    , "api");
	        } else {
                AdReportUtil.showMangaDetailCommentAd(getContext(),
                        AdReportUtil.joinAdPlaceIds(buildPlatformParams(getDescriptor().getAds())), 
                        getDescriptor().getDisplayMode(), "manyPlatformAd"
                        , "api");
            }
		}
	}

	/**
	 * 本平台数据展示
	 * 
	 * @param imageUrl 图片url
	 * @param title 标题
	 * @param content 广告的文本内容
	 * @param ads 广告实例
	 * @param reportTitle 上报所需的标题
	 */
	private void bindVendorAd(String imageUrl, String title, String content,
			AdEntity.Ad.Ads ads, String reportTitle) {
	    // Clears the previous image before the asynchronous load, so an old ad is not visible in
	    // the meantime.
	    ivAdImage.setImageResource(0);
		ivAdImage.setVisibility(View.VISIBLE);
		tvUserName.setText("");
        tvAdContent.setText("");
		// Once the holder reports loaded, the divider lines show and the spacer hides; before that
		// it is the other way round.
		lineView.setVisibility(getDescriptor().isLoaded() ? View.VISIBLE : View.GONE);
        lineSpaceView.setVisibility(getDescriptor().isLoaded() ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(getDescriptor().isLoaded() ? View.GONE : View.VISIBLE);
		adWebView.setVisibility(View.GONE);// 显示本平台的
		imageLoader.displayImage(StringUtils.toStringOrEmpty(imageUrl),
		        ivAdImage, DisplayOptions.plainOptions());
		if (ads != null) {
            AdImageUtils
                    .showAdImage(ivAdTag, ads.getIsShowAdSign(),
                            ads.getAdSignUrl(), imageLoader);
        } else {
            ivAdTag.setVisibility(View.GONE);
        }
		// A blank title falls back to the default ad title string, and blank content hides the
		// text line.
		tvUserName.setText(StringUtils.defaultIfBlank(title, 
		        MyApplication.getInstance().getString(R.string.str_ad_def_title)));
		if (StringUtils.isBlank(content)) {
			tvAdContent.setVisibility(GONE);
		} else {
			tvAdContent.setVisibility(VISIBLE);
		}
		tvAdContent.setText(StringUtils.toStringOrEmpty(content));
		// 广告展示上报
		if (ads != null) {
            if (getDescriptor().isClosed()) {
                AdReportUtil.showMangaDetailHotCommentAd(getContext(), ads.getVendorPid(), 
                        getDescriptor().getDisplayMode(), reportTitle
                        , StringUtils.toStringOrEmpty(ads.getVendorName()));
            } else {
                AdReportUtil.showMangaDetailCommentAd(getContext(), ads.getVendorPid(), 
                        getDescriptor().getDisplayMode(), reportTitle
                        , StringUtils.toStringOrEmpty(ads.getVendorName()));
            }
		}
	}
	/**
	 * 请求聚合广告位广告物料
	 * 
	 * @param ads 聚合广告位的所有广告实例
	 * @param ad 联盟实例
	 * @param position 广告展示类型
	 * @return 请求实例
	 */
	public com.brinotor.http.HttpRequest requestPlatformAds(final ArrayList<AdEntity.Ad.Ads> ads,
			final AdEntity.Ad.Ads ad, final int position) {
		// Returns null whenever no request is sent.
		if (StringUtils.isEmpty(ads)) {
			return null;
		}
		String requestTimestamp = StringUtils.toStringOrEmpty(System
				.currentTimeMillis());
		// 构造参数
		ArrayList<HashMap<String, Object>> list = buildPlatformParams(ads);
		// The list is empty when the first slot is not aggregated or every parameter map came back
		// null. The whole aggregated run is then skipped and the next slot is bound synchronously.
		if (StringUtils.isEmpty(list)) {
			skipIntegratedAds();
			bindAd();
			return null;
		}
		// 请求物料上报
		if (getDescriptor().isClosed()) {
            AdReportUtil.requestMangaDetailHotCommentAd(getContext(), AdReportUtil.joinAdPlaceIds(list)
                    , getDescriptor().getDisplayMode(), "manyPlatformAd"
                    , "api");
        } else {
            AdReportUtil.requestMangaDetailCommentAd(getContext(), AdReportUtil.joinAdPlaceIds(list)
                    , getDescriptor().getDisplayMode(), "manyPlatformAd"
                    , "api");
        }
		// Set before sending so that a bindAd call in the meantime does not request again; each
		// callback clears it.
		ad.setRequestApiAds(true);
		return ApiRequests.fetchAds(list, "0", "0", "0",
				requestTimestamp, new MHRCallbackListener<MangaPlatformAdBean>() {
					// The display mode at request time is kept, so a reply that arrives after the
					// mode changed is cached but not drawn.
					int tempPosition = position;
					AdEntity.Ad.Ads tempAd = ad;

					@Override
					public void onSuccess(MangaPlatformAdBean bean) {
						ad.setRequestApiAds(false);
						// Success needs rc "1000" and at least one material. Anything else drops
						// the aggregated run the same way a failure does.
						if (bean != null
								&& StringUtils.isEqual(bean.getRc(), "1000")
								&& StringUtils.isEmpty(bean.getBatch_ma()) == false) {
							if (tempPosition == descriptor.getDisplayMode()) {
								bindMaterial(tempAd, bean.getBatch_ma().get(0));
							}
							if (tempAd != null) {
								tempAd.setmMangaPlatformAdBean(bean);
							}
							// Impression URLs of the first material are reported on every
							// successful reply, even when it was not drawn.
							AdClickHandler.reportUrls(bean.getBatch_ma().get(0)
									.getImpr_url(), bean.getBatch_ma().get(0)
									.getClient_report());
						} else {
							// 物料获取失败，该广告位作废，挪去请求其它的广告位
							skipIntegratedAds();
							bindAd();
						}
					}

					@Override
					public void onCustomException(String errorcode,
							String errorMessage) {
						ad.setRequestApiAds(false);
						// 物料获取失败，该广告位作废，挪去请求其它的广告位
						skipIntegratedAds();
						bindAd();
					}

					@Override
					public void onFailure(HttpException e) {
						ad.setRequestApiAds(false);
						// 物料获取失败，该广告位作废，挪去请求其它的广告位
						skipIntegratedAds();
						bindAd();
					}

					@Override
					public void onOver() {
						// Clears the in-flight flag here as well.
						ad.setRequestApiAds(false);
					}
				});
	}

	/**
	 * 构造聚合广告位信息参数
	 * 
	 * @param ads
	 *            广告实例列表
	 * @return 广告位信息参数列表
	 */
	public ArrayList<HashMap<String, Object>> buildPlatformParams(
			ArrayList<AdEntity.Ad.Ads> ads) {
		// Returns null for empty input; otherwise it returns a list, which may be empty.
		if (StringUtils.isEmpty(ads)) {
			return null;
		}
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (AdEntity.Ad.Ads ad : ads) {
			// Collection stops at the first non-aggregated slot, so only the leading run is
			// requested. Example: [aggregated, aggregated, own, aggregated] yields at most two
			// maps, and any map that comes back null is left out.
			if (ad.getIsIntergrated() != 1) {
				break;
			}
			HashMap<String, Object> map = AdRequestParams.adWordParams(
					ad.getVendor(), ad.getVendorPid(), ad.getWidth(),
					ad.getHeight());
			if (map != null) {
				list.add(map);
			}
		}
		return list;
	}
	/**
	 * 跳过聚合广告位的广告
	 */
	private void skipIntegratedAds() {
		// Always moves at least one slot, then passes over every following aggregated slot. It
		// lands on the first non-aggregated slot or on null. Example: with the cursor at 0 in
		// [aggregated, aggregated, own], it ends at 2.
		getDescriptor().advance();
		while (getDescriptor().getCurrentAd() != null &&
				getDescriptor().getCurrentAd().getIsIntergrated() == 1) {
		    getDescriptor().advance();
		}
	}
	/**
	 * 获取广告位后数据请求
	 * @param ad
	 * @param adPosition
	 */
	private void requestAditem(final AdEntity.Ad.Ads ad, final int adPosition) {
		// The request report is sent only when the slot already carries an item, and it uses that
		// item's title; a blank vendor name is reported as the fixed fallback text.
		if (ad != null && ad.getGetAditem() != null) {
			String showTitle = ad.getGetAditem().getAdTitle();
			if (getDescriptor().isClosed()) {
	            AdReportUtil.requestMangaDetailHotCommentAd(getContext(), ad.getVendorPid(), 
	                    getDescriptor().getDisplayMode(), showTitle, 
	                    StringUtils.defaultIfBlank(
	                            ad.getVendorName(), "未知"));
	        } else {
	            AdReportUtil.requestMangaDetailCommentAd(getContext(), ad.getVendorPid(), 
	                    getDescriptor().getDisplayMode(), showTitle, 
	                    StringUtils.defaultIfBlank(
	                            ad.getVendorName(), "未知"));
	        }
		}
		// A null slot is dropped and the next one is bound.
		if (ad == null) {
			getDescriptor().advance();
			bindAd();
			return;
		}
		ApiRequests.getAditem(ad.getAdId(),
				new MHRCallbackListener<GetAditemBean>() {
					int position = adPosition;
					AdEntity.Ad.Ads tempAd = ad;
					
					@Override
					public void onSuccess(GetAditemBean bean) {
						// The reply is cached on the slot even when it is not drawn, so a later
						// bindAd can show it without another request. A null bean neither draws
						// anything nor advances the cursor.
						if (tempAd != null
								&& bean != null) {
							tempAd.setGetAditem(bean);
						}
						if (position == descriptor.getDisplayMode()
								&& bean != null) {
							bindVendorAd(bean.getAdImage(), bean.getAdTitle(),
									bean.getAdContent(), tempAd,
									bean.getAdTitle());
						}
					}

					@Override
					public void onCustomException(String errorcode, String errorMessage) {
						// An error drops this slot and binds the next one.
						getDescriptor().advance();
						bindAd();
					}

					@Override
					public void onFailure(HttpException e) {
						getDescriptor().advance();
						bindAd();
					}
				});
	}

	public interface CloseAdCallback {
	    void onCloseAd(int position, AdEntity.Ad.Ads ads);
	}
}

/*
 * Shows one ad in the manga detail screen by walking the ad list held in its AdItemHolder,
 * starting from the holder's current index, until an entry can be displayed. loadAd is the hub of
 * this walk. A slot closed within its total minutes is skipped. A run of integrated entries is
 * batched into one fetchAds request. A vendor 1 entry fetches its item through getAditem. Every
 * other vendor, and every failed fetch, advances the index and calls loadAd again. Each successful
 * fetch stores its result on the holder or the AdBean and re-enters loadAd, which then inflates
 * one of three layouts into this view. The walk ends when getCurrentAd returns null, which hides
 * the view.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinotor.http.Request;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.AdBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.JsonBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.common.xfad.MaterialBean;
import com.ng.mangazone.common.xfad.XFAdClickHandler;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.JsonStoreFacade;
import com.ng.mangazone.utils.AdClickHandler;
import com.ng.mangazone.utils.AdImageUtils;
import com.ng.mangazone.utils.AdReportUtil;
import com.ng.mangazone.utils.AdRequestParams;
import com.ng.mangazone.utils.LinkOpener;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MangaDetailAdView extends BaseCustomRlView {

	/**
	 * Receives every value passed to setVisibility, including GONE when no ad remains or the close
	 * button is pressed.
	 */
	public interface AdVisibilityListener {
		void onVisibilityChanged(int visibility);
	}

	/**
	 * Created lazily by getDescriptor and replaced by setDescriptor. It holds the ad list, the
	 * current index, the fetched item and the slot position that the close record is keyed by.
	 */
	private AdItemHolder descriptor;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public MangaDetailAdView(Context context) {
		super(context);
	}


	public MangaDetailAdView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public MangaDetailAdView(Context context, AttributeSet paramAttributeSet,
                             int paramInt) {
		super(context, paramAttributeSet, paramInt);
	}

	private AdVisibilityListener callback;

	public void setmCallback(AdVisibilityListener mCallback) {
		this.callback = mCallback;
	}

	/**
	 * The listener is called after super on every call, even when the visibility value does not
	 * change.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (callback != null)
			callback.onVisibilityChanged(visibility);
	}

	/**
	 * With no ads this only calls isLoaded on the holder and discards its result; otherwise it
	 * starts the loadAd chain. requestAdItem's success path also comes back through here. The
	 * method always returns false.
	 */
	public boolean refreshAdState() {

		if (StringUtils.isEmpty(getDescriptor().getAds())) {
			getDescriptor().isLoaded();
		} else {// 有广告
			loadAd("notifyDataSetChanged");
		}
		return false;
	}


	private void loadAd(String from) {
		final AdBean ab = getDescriptor().getCurrentAd();
		if (ab == null) {
			setVisibility(GONE);
			return;
		}

		// Reads the record that the close listener saved under key 18 for this slot position.
		JsonBean jBean = JsonStoreFacade.loadJsonBean(18, getDescriptor().getPosition());
		if (jBean != null && jBean.getTime() > 0) {// 有数据
			// For example, with total 30 the window is 30*60*1000 = 1,800,000 ms. A close 10
			// minutes ago gives t = 600,000, which is inside the window, so this entry is skipped.
			// A negative t, as from a clock set back, does not skip.
			long t = System.currentTimeMillis() - jBean.getTime();
			if (t > 0 && t < getDescriptor().getTotal() * 60 * 1000) {
				getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
				loadAd("init--time");
				return;
			}
		}

		// An integrated entry that already holds a batch result is shown at once. Otherwise a
		// batch request is started unless one is already in flight. Either way loadAd returns and
		// waits for the callback to call it again.
		if (ab.getIsIntergrated() == 1) {
			if (ab.getmMangaPlatformAdBean() != null) {
				if (!StringUtils.isEmpty(ab.getmMangaPlatformAdBean().getBatch_ma())) {
					showPlatformAd(ab.getmMangaPlatformAdBean(), ab, "manyPlatformAd");
					return;
				}
			}


			if (!ab.isRequestApiAds()) {
				requestPlatformAds(getDescriptor().getAds(), ab);
			}
			return;
		}

		// A vendor 1 entry first fetches its item. Once the item is stored, adType 0 gets the
		// image layout and adType 1 gets the image-and-title layout; any other adType leaves the
		// view unchanged.
		if (ab.getVendor() == 1) {
			if (ab.getAdId() != -1
					&& getDescriptor().getAdItem() == null) {
				requestAdItem(ab.getAdId(), ab);
				return;
			}

			if (getDescriptor().getAdItem() != null) {

				if (getDescriptor().getAdItem().getAdType() == 0) {

					showImageAd(getDescriptor().getAdItem(), getDescriptor()
							.getAdItem().getAdImage(), ab, getDescriptor()
							.getAdItem().getAdRouteParams());
				} else if (getDescriptor().getAdItem().getAdType() == 1) {

					showSingleAd(getDescriptor().getAdItem(), ab, getDescriptor()
							.getAdItem().getAdRouteParams());

				}
				return;
			}

		} else {
			// Every vendor other than 1 is skipped by moving to the next entry.
			getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
			loadAd("other_sdk--onAdviewGotAdFail");
			return;
		}

	}

	@Override
	public AdItemHolder getDescriptor() {
		if (descriptor == null) {
			descriptor = new AdItemHolder();
		}

		return descriptor;
	}

	@Override
	public void setDescriptor(Descriptor descriptor) {
		// The cast means any Descriptor that is not an AdItemHolder throws ClassCastException
		// here.
		this.descriptor = (AdItemHolder) descriptor;
	}

	private void requestAdItem(final int adid, final AdBean ab) {

		// The title of any previously fetched item goes into the request report; with none, an
		// empty message is sent.
		String msg = "";
		if (getDescriptor().getAdItem() != null) {
			msg = StringUtils.toStringOrEmpty(getDescriptor().getAdItem()
					.getAdTitle());
		}
		if (ab != null) {
			AdReportUtil.requestMangaDetailAd(getContext(), ab.getVendorPid(),
					msg, ab.getVendorName());
		}

		ApiRequests.getAditem(adid, new MHRCallbackListener<GetAditemBean>() {

			@Override
			public void onCustomException(String error, String msg) {
				// Both failure callbacks move on to the next entry, so a broken item never stops
				// the walk.
				getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
				loadAd("getAditem--onCustomException");
			}

			@Override
			public void onFailure(HttpException exception) {
				getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
				loadAd("getAditem--onFailure");
			}

			@Override
			public void onSuccess(GetAditemBean entity) {

				// A null result neither shows anything nor advances the index.
				if (entity == null) {
					return;
				}
				getDescriptor().setAdItem(entity);
				// Going through refreshAdState makes loadAd find the stored item and display it.
				refreshAdState();

			}
		});
	}

	// 显示
	private void showSingleAd(final GetAditemBean bean, final AdBean adBean, String from) {
		// Clearing the children before inflating stops layouts from earlier loadAd calls from
		// stacking up inside this view.
		setVisibility(VISIBLE);
		this.removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.ad_manga_detail_view1, this);

		SimpleDraweeView iv_ad_head = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
		TextView tv_ad_content = (TextView) findViewById(R.id.tv_ad_content);
		RecycledImageView iv_ad_tag = (RecycledImageView) findViewById(R.id.iv_ad_tag);

		ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
		// The ad-sign tag follows the current ad's flags; with no current ad it is hidden.
		if (descriptor != null && descriptor.getCurrentAd() != null) {
			AdImageUtils.showAdImage(iv_ad_tag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
		} else {
			iv_ad_tag.setVisibility(GONE);
		}

		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse(StringUtils.toStringOrEmpty(bean.getAdImage())))
				.build();
		iv_ad_head.setController(controller);

		tv_ad_content.setText(bean.getAdTitle());

		// The close button is visible only when shouldShowClose is 1. A value of 0, any other
		// value, or no current ad makes it INVISIBLE, which keeps its space in the layout.
		if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
			iv_close.setVisibility(View.INVISIBLE);
		} else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
			iv_close.setVisibility(View.VISIBLE);
		} else {
			iv_close.setVisibility(View.INVISIBLE);
		}

		// In this layout the whole view takes the click, while the other layouts attach clicks to
		// inner views.
		this.setOnClickListener(createAdClickListener(bean));
		iv_close.setOnClickListener(createCloseListener());

		if (adBean != null) {
			// The impression is reported only after the layout has been built.
			AdReportUtil.showMangaDetailAd(context, adBean.getVendorPid(), from, adBean.getVendorName());
		}

	}

	/**
	 * adItem is typed Object so that createAdClickListener can branch on its runtime type.
	 */
	private void showImageAd(final Object adItem, String adUrl, final AdBean adBean, String from) {
		setVisibility(VISIBLE);
		this.removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.ad_manga_detail_view2, this);

		SimpleDraweeView iv_ad_head = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
		RecycledImageView iv_ad_tag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
		ImageView iv_close = (ImageView) findViewById(R.id.iv_close);

		ImageView iv_gdt = (ImageView) findViewById(R.id.iv_gdt);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_ad_head
				.getLayoutParams();

		// 640 100
		params.width = MyApplication.getShortSide();
		// Integer math keeps a 640:100 banner. A short side of 1080 gives 1080*100/640 = 168
		// (168.75 truncated).
		params.height = params.width * 100 / 640;
		iv_ad_head.setLayoutParams(params);

		// A focus point of (0,0) anchors any crop at the image's top-left corner.
		iv_ad_head.getHierarchy().setActualImageFocusPoint(new PointF(0, 0));

		if (descriptor != null && descriptor.getCurrentAd() != null) {
			AdImageUtils.showAdImage(iv_ad_tag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
		} else {
			iv_ad_tag.setVisibility(GONE);
		}

		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setAutoPlayAnimations(true)
				.setUri(Uri.parse(StringUtils.toStringOrEmpty(adUrl)))
				.build();
		iv_ad_head.setController(controller);

		if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
			iv_close.setVisibility(View.INVISIBLE);
		} else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
			iv_close.setVisibility(View.VISIBLE);
		} else {
			iv_close.setVisibility(View.INVISIBLE);
		}

		iv_ad_head.setOnClickListener(createAdClickListener(adItem));
		iv_close.setOnClickListener(createCloseListener());

		// The extra image view in this layout is always hidden.
		iv_gdt.setVisibility(GONE);

		if (adBean != null) {
			AdReportUtil.showMangaDetailAd(context, adBean.getVendorPid(), from, adBean.getVendorName());
		}

	}

	private void showPlatformAd(final MangaPlatformAdBean bean, final AdBean adBean, String from) {
		// Only the first batch entry is ever used, so an empty batch leaves the view as it was.
		if (bean == null || StringUtils.isEmpty(bean.getBatch_ma())) {
			return;
		}

		setVisibility(VISIBLE);
		this.removeAllViews();
		LayoutInflater.from(getContext()).inflate(R.layout.ad_manga_detail_view3, this);

		AdWebView iv_ad_head = (AdWebView) findViewById(R.id.adwebview);
		iv_ad_head.setOpenHardware(true);
		RecycledImageView iv_ad_tag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
		ImageView iv_close = (ImageView) findViewById(R.id.iv_close);

		// The html, material, vendor pid and size are all set on the web view's descriptor before
		// recreateWebView is called.
		iv_ad_head.getDescriptor().setHtml(bean.getBatch_ma().get(0).getHtml());
		iv_ad_head.getDescriptor().setMaterial(bean.getBatch_ma().get(0));
		if (getDescriptor().getCurrentAd() != null) {
			iv_ad_head.getDescriptor().setVendorPid(getDescriptor().getCurrentAd().getVendorPid());
		}

		iv_ad_head.setAdWebViewClicklistener(new AdWebView.ClickListener() {
			@Override
			public void onClick() {
				// A click on the web content reports the click only; the reported source string is
				// fixed.
				AdReportUtil.clickMangaDetailAd(context, adBean.getVendorPid(), "manyPlatformAd", adBean.getVendorName());
			}
		});

		iv_ad_head.getDescriptor().setWidth(MyApplication.getShortSide());
		iv_ad_head.getDescriptor().setHeight(MyApplication.getShortSide() * 100 / 640);

		iv_ad_head.recreateWebView();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_ad_head
				.getLayoutParams();

		// 640 100
		params.width = MyApplication.getShortSide();

		params.height = params.width * 100 / 640;
		iv_ad_head.setLayoutParams(params);


		if (descriptor != null && descriptor.getCurrentAd() != null) {
			AdImageUtils.showAdImage(iv_ad_tag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
		} else {
			iv_ad_tag.setVisibility(GONE);
		}


		if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
			iv_close.setVisibility(View.INVISIBLE);
		} else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
			iv_close.setVisibility(View.VISIBLE);
		} else {
			iv_close.setVisibility(View.INVISIBLE);
		}

		iv_close.setOnClickListener(createCloseListener());

		// adBean here is the non-null current ad that loadAd passed in.
		AdReportUtil.showMangaDetailAd(context, adBean.getVendorPid(), from, adBean.getVendorName());
	}

	/**
	 * A null adItem or an item of any other type does nothing, and so does a click while there is
	 * no current ad. A GetAditemBean reports the click and then opens its route URL and params.
	 */
	private View.OnClickListener createAdClickListener(final Object adItem) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adItem == null) {
					return;
				}
				if (adItem instanceof GetAditemBean) {
					GetAditemBean bean = ((GetAditemBean) adItem);

					if (getDescriptor().getCurrentAd() == null) {
						return;
					}

					AdReportUtil.clickMangaDetailAd(context, "" + bean.getAdId(), bean.getAdRouteParams(), getDescriptor().getCurrentAd().getVendorName());
					// 点击
					LinkOpener.open(context, "" + bean.getAdId(),
							bean.getAdRouteUrl(), bean.getAdRouteParams(), "", getDescriptor().getCurrentAd().getVendorName());

				} else if (adItem instanceof MaterialBean) {
					MaterialBean bean = (MaterialBean) adItem;
					if (getDescriptor().getCurrentAd() == null) {
						return;
					}

					XFAdClickHandler.handleClick(context, getDescriptor().getCurrentAd().getVendorPid(), bean);
					AdReportUtil.clickMangaDetailAd(context, getDescriptor().getCurrentAd().getVendorPid(), "xunfei", getDescriptor().getCurrentAd().getVendorName());

					if (v instanceof ClickXYSimpleDraweeView) {
						ParamMap paramMap = ((ClickXYSimpleDraweeView) v).getDescriptor();
						// All four coordinate keys must be present; with only some of them, the
						// click is still handled but no coordinates are tracked.
						if (paramMap.getMap().containsKey("IT_CLK_PNT_DOWN_X") && paramMap.getMap().containsKey("IT_CLK_PNT_DOWN_Y") && paramMap.getMap().containsKey("IT_CLK_PNT_UP_X") && paramMap.getMap().containsKey("IT_CLK_PNT_UP_Y")) {
							XFAdClickHandler.trackClick(bean, paramMap.getMap().get("IT_CLK_PNT_DOWN_X"), paramMap.getMap().get("IT_CLK_PNT_DOWN_Y"), paramMap.getMap().get("IT_CLK_PNT_UP_X"), paramMap.getMap().get("IT_CLK_PNT_UP_Y"));
						}

					}


				}

			}
		};
	}

	/**
	 * The close listener hides the view and saves the current time under key 18 and the slot
	 * position. loadAd reads this record and skips the slot for its total minutes. With no
	 * descriptor, the view is hidden but nothing is saved.
	 */
	private View.OnClickListener createCloseListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(GONE);

				if (descriptor != null) {
					JsonStoreFacade.saveJson("", 18, descriptor.getPosition(), "" + System.currentTimeMillis());
				}
			}
		};
	}

	/**
	 * Builds parameters for the run of integrated entries that starts at the current index and
	 * sends them as one request. It returns the request handle, or null when nothing was sent.
	 */
	public Request requestPlatformAds(final ArrayList<AdBean> arr, final AdBean ab) {

		if (StringUtils.isEmpty(arr)) {
			return null;
		}

		String mTime = StringUtils.toStringOrEmpty(System.currentTimeMillis());
		final ArrayList<HashMap<String, Object>> list = buildPlatformParams(arr);

		// An empty parameter list advances the index by one and reloads.
		if (StringUtils.isEmpty(list)) {
			getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
			loadAd("getManyPlatformAd--arr is empty");
			return null;
		}

		// The in-flight flag is set before the request so that a re-entrant loadAd does not send a
		// duplicate. Every callback clears it again.
		ab.setRequestApiAds(true);
		String json = AdReportUtil.joinAdPlaceIds(list);
		AdReportUtil.requestMangaDetailAd(getContext(), json, "manyPlatformAd", "api");

		return ApiRequests.fetchAds(list, "0", "0", "0", mTime, new MHRCallbackListener<MangaPlatformAdBean>() {
			@Override
			public void onSuccess(MangaPlatformAdBean result) {
				ab.setRequestApiAds(false);
				// An empty result skips the whole integrated run. Otherwise the result is attached
				// to the current ad and its impression URLs are reported at once, before anything
				// is shown. The loadAd that follows then shows the platform ad, or moves to the
				// next non-integrated entry.
				if (result == null || StringUtils.isEmpty(result.getBatch_ma())) {
					skipIntegratedAds();
				} else {
					if (getDescriptor().getCurrentAd() != null) {
						getDescriptor().getCurrentAd().setmMangaPlatformAdBean(result);
					}
					AdClickHandler.reportUrls(result.getBatch_ma().get(0).getImpr_url(), result.getBatch_ma().get(0).getClient_report());
				}

				loadAd("getManyPlatformAd--onSuccess");
			}

			@Override
			public void onCustomException(String error, String msg) {
				ab.setRequestApiAds(false);
				skipIntegratedAds();
				loadAd("getManyPlatformAd--onCustomException");
			}

			@Override
			public void onFailure(HttpException exception) {
				ab.setRequestApiAds(false);
				skipIntegratedAds();
				loadAd("getManyPlatformAd--onCustomException");
			}

			@Override
			public void onOver() {
				ab.setRequestApiAds(false);
			}
		});


	}

	/**
	 * Always advances at least once, then keeps going past every integrated entry. It stops at the
	 * first other entry or when getCurrentAd returns null. Example: at index 2, with 2, 3 and 4
	 * integrated and 5 not, it ends at 5.
	 */
	private void skipIntegratedAds() {
		getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
		while (getDescriptor().getCurrentAd() != null && getDescriptor().getCurrentAd().getIsIntergrated() == 1) {
			getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
		}

	}

	/**
	 * Collects request maps for consecutive integrated entries from the current index, and drops
	 * null maps. It returns null for an empty list or an index past the end. It returns an empty
	 * list when the current entry is not integrated. Example: at index 1, with 1 and 2 integrated
	 * and 3 not, it returns two maps.
	 */
	public ArrayList<HashMap<String, Object>> buildPlatformParams(ArrayList<AdBean> arr) {

		if (StringUtils.isEmpty(arr)) {
			return null;
		}

		int i = getDescriptor().getAdIndex();
		if (i >= arr.size()) {
			return null;
		}

		ArrayList<HashMap<String, Object>> list = new ArrayList<>();
		while (i < arr.size() && arr.get(i).getIsIntergrated() == 1) {
			HashMap<String, Object> map = AdRequestParams.adWordParams(arr.get(i).getVendor(),
					arr.get(i).getVendorPid(),
					arr.get(i).getWidth(),
					arr.get(i).getHeight());

			if (map != null) {
				list.add(map);
			}

			i++;
		}

		return list;
	}

	/**
	 * No fixed layout is used; each show method inflates its own layout into this view.
	 */
	@Override
	protected void initViews(Context paramContext) {
	}

	@Override
	protected int getLayoutId() {
		return -1;
	}
}

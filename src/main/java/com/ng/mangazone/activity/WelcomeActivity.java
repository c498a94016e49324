/*
 * Runs the launch screen: it registers or restores an anonymous user, then opens either the intro
 * screen or MainActivity, showing a server-configured native start-page ad in between. Control
 * passes from onCreate through the phone-state permission check to loadAnonymousUser, then
 * navigateNext, which arms a 6-second fallback timer and requests the ad list. showStartPageAd
 * tries the ads by index through the Google or Facebook loaders, and each load failure moves to
 * the next index. A loaded ad updates the per-day show count, cancels the fallback and starts the
 * skip countdown. Timer, skip button, countdown, resume and error paths all end in goToMain, which
 * pageDone lets run just once.
 */
package com.ng.mangazone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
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
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.account.AnonyUserBean;
import com.ng.mangazone.bean.account.UserBean;
import com.ng.mangazone.bean.ad.StartPageAdLimitBean;
import com.ng.mangazone.bean.ad.StartPageAdsBean;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.request.signing.Crypto;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.save.cache.CacheStore;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.DeviceUtils;
import com.ng.mangazone.utils.NotificationHelper;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.widget.ConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {
	
	/**
	 * Posts the first countdown tick from startCountdown; later ticks are posted on the skip
	 * button itself.
	 */
	public ActivityHandler handler = new ActivityHandler(this);

	/**
	 * Seconds left before leaving the ad, taken from the ad's show duration (4 when that is not
	 * positive) and lowered once per tick.
	 */
	private int skipCountdown;
	/**
	 * Set by the first goToMain call; it stops the countdown and turns later goToMain calls into
	 * no-ops.
	 */
	private boolean pageDone = false;
	/**
	 * Fallback that opens MainActivity 6 seconds after navigateNext unless an ad loads first or
	 * the activity is destroyed.
	 */
	private TimerTask timeoutTask;
	/**
	 * Text for the retry dialog; it keeps the last server message, and a blank value is replaced
	 * by the no-connection string.
	 */
	private String errorMessage = "";
	/**
	 * Also serves as the index of the next ad to try: ad 0 failing raises it to 1 and calls
	 * showStartPageAd with index 1.
	 */
	private int adFailureCount = 0;

	/**
	 * Date captured once at startup and compared with the stored daily ad record; the load
	 * callbacks read DateUtils.today() again instead.
	 */
	private String currentDate;
	/**
	 * The current ad's daily limit; a click on a hide-on-click ad stores it as the count, which
	 * then meets the "limit - 1" check and blocks that ad for the rest of the day.
	 */
	private int adShowLimit;

	private TextView skipButton;
	private TextView adLogoView;

	/**
	 * Push payload kept only when the launch intent has a message id and a non-blank action;
	 * goToMain hands it to MainActivity.
	 */
	private Bundle pushExtras;

	// Google Ad
	private UnifiedNativeAdView googleAdView;
	// Facebook Ad
	private NativeAd facebookAd;

	private StartPageAdsBean startPageAds;
	/**
	 * Version of the cached ad list, sent to the server; it stays empty when nothing is cached.
	 */
	private String version = "";
	private boolean canSkip = false;
	private boolean hideOnClick = false;
	/**
	 * Cleared on an ad click so the countdown's end hides the skip button instead of leaving;
	 * onResume does the move when the user returns.
	 */
	private boolean proceedOnTimeout = true;
	private boolean openMainOnResume = true;  //控制广告点击后回到activity时是否跳转

    private StartPageAdsBean.Ads currentAd;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up the skip and logo views that the ad
		// callbacks use later.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
        setSwipeBackEnable(false);
        initViews();
		checkPhonePermission();
	}

	private void initViews() {
		skipButton = findViewById(R.id.tv_skip_ad);
		adLogoView = findViewById(R.id.tv_ad_logo);

		NotificationHelper.notifyId = 1;
		NotificationHelper.createNotificationChannels(this);
	}

	/**
	 * Besides the permission check, this records today's date and the push extras, so both are in
	 * place before any ad is shown.
	 */
	private void checkPhonePermission() {
		currentDate = DateUtils.today();

		//push notification
		Bundle extras = getIntent().getExtras();
		// The "google.message_id" extra is how the launch intent is recognised as coming from a
		// push message.
		if (extras != null && !StringUtils.isBlank(extras.getString("google.message_id"))) {
			if (!StringUtils.isBlank(extras.getString("action", ""))) {
				pushExtras = extras;
			}
		}

		// Below Android 6 the permission is granted at install, so device info is read at once.
		if (AppUtils.isAtLeastMarshmallow()) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				// Request code 1 is the one matched in onRequestPermissionsResult.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_PHONE_STATE},
						1);
				// Returns here; the anonymous user is loaded from onRequestPermissionsResult.
				return;
			} else {
				UserSession.getDeviceInfo();
				loadAnonymousUser();
			}
		} else {
			UserSession.getDeviceInfo();
			loadAnonymousUser();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// When grantResults is empty, neither branch runs and no anonymous user is loaded from
		// here.
		if (requestCode == 1 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				UserSession.getDeviceInfo();
				loadAnonymousUser();

			} else {

				// A denial still continues the startup, but without reading device info first.
				loadAnonymousUser();
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void loadAnonymousUser() {
		ApiRequests.createAnonyUser(new MHRCallbackListener<AnonyUserBean>() {
			@Override
			public boolean onAsyncIsNetWork() {
				return false;
			}

			@Override
			public AnonyUserBean onAsyncPreRequest() {
				// Hands the anonymous user already stored in UserSession to the request framework
				// before the call.
				return UserSession.getAnonyUser();
			}

			@Override
			public Map<String, Object> onAsyncPrePostParams() {
				// Adds a "keys" list with one encrypted entry per non-blank device identifier,
				// tagged by keyType: 0, 1, 2, 3 and -1 in the order read; blank identifiers are
				// left out, so the list can be empty.
				Map<String, Object> params = super.onAsyncPrePostParams();
				try {
					ArrayList<Map<String, String>> keys = new ArrayList<>();
					String idfa = DeviceUtils.getIdfa();
					Map<String, String> tempMap = new HashMap<>();
					if (!StringUtils.isBlank(idfa)) {
						tempMap.put("key", Crypto.encrypt(idfa, "<device-key-secret>"));
						tempMap.put("keyType", "0");
						keys.add(tempMap);
					}
					String deviceId = DeviceUtils.getDeviceInfo();
					if (!StringUtils.isBlank(deviceId)) {
						tempMap = new HashMap<>();
						tempMap.put("key", Crypto.encrypt(deviceId, "<device-key-secret>"));
						tempMap.put("keyType", "1");
						keys.add(tempMap);
					}
					String androidId = DeviceUtils.getAndroidId();
					if (!StringUtils.isBlank(androidId)) {
						tempMap = new HashMap<>();
						tempMap.put("key", Crypto.encrypt(androidId, "<device-key-secret>"));
						tempMap.put("keyType", "2");
						keys.add(tempMap);
					}
					String serialNo = DeviceUtils.getSerialNo();
					if (!StringUtils.isBlank(serialNo)) {
						tempMap = new HashMap<>();
						tempMap.put("key", Crypto.encrypt(serialNo, "<device-key-secret>"));
						tempMap.put("keyType", "3");
						keys.add(tempMap);
					}
					String gaId = DeviceUtils.getGaId();
					if (!StringUtils.isBlank(gaId)) {
						tempMap = new HashMap<>();
						tempMap.put("key", Crypto.encrypt(gaId, "<device-key-secret>"));
						tempMap.put("keyType", "-1");
						keys.add(tempMap);
					}
					params.put("keys", keys);
				} catch (Exception e) {
					HttpLog.logException(e);
					onCustomException("AppCodeException", e.getMessage());
					cancel();
					return null;     
				}
				return params;
			}

			@Override
			public void onAsyncPreSuccess(final AnonyUserBean bean) {
				// Stores the anonymous user; a non-zero regUid also saves a registered user of
				// type 1, with empty strings for missing names.
				if (bean == null) {
					return;
				}

				int regUid = bean.getRegUid();

				UserSession.saveAnonyUser(bean);


				if (regUid != 0) {
					UserBean userBean = new UserBean();
					userBean.setUserType(1);
					userBean.setUserId(bean.getRegUid());
					userBean.setUserName(StringUtils.toStringOrEmpty(bean.getUserName()));
					userBean.setNickName(StringUtils.toStringOrEmpty(bean.getNickname()));  

					UserSession.saveUser(userBean);
				}
			}

			@Override
			public void onSuccess(final AnonyUserBean bean, boolean responseCached) {
				// A null result stops here with neither navigation nor an error dialog.
				if (bean == null) {
					return;
				}
				navigateNext();
			}

			@Override
			public void onCustomException(String tag, String errorMessage) {
				// Stored before the dialog is built so that the dialog shows this message.
				WelcomeActivity.this.errorMessage = StringUtils.toStringOrEmpty(errorMessage);
				showErrorDialog();
			}

			@Override
			public void onFailure(HttpException e) {
				// A plain network failure keeps whatever errorMessage was set before, or the
				// default text.
				showErrorDialog();
			}
		});
	}

	private void loadStartPageAds() {
		ApiRequests.getStartPageAds(new MHRCallbackListener<StartPageAdsBean>() {
			@Override
			public StartPageAdsBean onAsyncPreRequest() {
				// Fills both the field and version from the cache; the version goes out with the
				// request in onAsyncPreParams.
				startPageAds = CacheStore.loadStartPageAds();
				if (startPageAds != null) {
					version = startPageAds.getVersion();
				}
				return startPageAds;
			}

			@Override
			public Map<String, Object> onAsyncPreParams() {
				Map<String, Object> params = super.onAsyncPreParams();
				params.put("version", version);
				return params;
			}

			@Override
			public void onAsyncPreSuccess(StartPageAdsBean bean) {
				if (bean == null) return;

				// The response is written to the cache only when its version differs from the one
				// sent.
				if (!StringUtils.isEqual(version, bean.getVersion())) {
					CacheStore.saveStartPageAds(bean);
				}
			}

			@Override
			public void onSuccess(StartPageAdsBean bean, boolean fromCache) {
				// A null bean or an empty ad list shows no ad, so the 6-second timeoutTask is what
				// opens MainActivity.
				if (bean == null) {
					return;
				}

				if (bean.getAds() == null || bean.getAds().size() <= 0) {
				} else {
					showStartPageAd(bean, 0);
				}
			}

			@Override
            public void onCustomException(String tag, String msg) {   
				// Request errors leave at once instead of waiting for the timeout.
				goToMain();
			}

			@Override
			public void onFailure(HttpException e) {
				goToMain();
			}

		});

	}

	private void showStartPageAd(final StartPageAdsBean bean, int index) {
		// Hidden first so a failed earlier ad's skip button does not stay on screen while the next
		// one loads.
		skipButton.setVisibility(View.GONE);

		if (bean.getAds() == null || bean.getAds().size() < 1) {
			goToMain();
			return;
		}

		// An index past the list end means every ad up to here failed, so the app moves on.
		if (index < bean.getAds().size()) {

			StartPageAdLimitBean startPageAdLimit = CacheStore.loadStartPageAdLimit();

			List<StartPageAdsBean.Ads> ads = bean.getAds();

			adShowLimit = ads.get(index).getShowLimitNum();

			// The stored count starts at 0 on the first recorded show and grows by one per later
			// show, so "count >= limit - 1" stops once the day's shows reach the limit; e.g. limit
			// 3 allows counts 0 and 1, then skips on 2. A record from another date is ignored
			// here, and its count is reset to 0 when no record exists or it is from another date.
			if (startPageAdLimit != null
					&& currentDate.equals(startPageAdLimit.getDate())
					&& startPageAdLimit.getShowLimitNum() >= adShowLimit - 1) {

				goToMain();
			} else {
				int isClickHide = ads.get(index).getIsClickHide();
				// Values other than 0 or 1 leave hideOnClick as the previous ad set it.
				if (isClickHide == 1) {
					hideOnClick = true;
				} else if (isClickHide == 0) {
					hideOnClick = false;
				}

				// isShow decides whether the ad logo is shown; layout 1 makes the whole Facebook
				// ad clickable.
				int isShow = ads.get(index).getIsShowAdSign();
				int layout = ads.get(index).getIsAllAreaClickable();

				currentAd = ads.get(index);

				// countdown
				skipCountdown = currentAd.getShowDuration() > 0 ? currentAd.getShowDuration() : 4;

				//canIgnore
				if (currentAd.getCanIgnore() == 1) {
					canSkip = true;
				} else {
					canSkip = false;
				}

				// An integrated ad (1) starts no loader here, so the fallback timer ends the page.
				if (currentAd.getIsIntergrated() == 1) {

				} else {
					String vendorPid = currentAd.getVendorPid();
					// Vendor 2 uses the Google loader and 3 the Facebook one; any other value
					// loads nothing and leaves the exit to the timer, as does an exception caught
					// while setting up the Google loader.
					if (currentAd.getVendor() == 2) {

						try {
							loadGoogleAd(vendorPid, bean, isShow);
						} catch (Exception e) {    
						}

					} else if (currentAd.getVendor() == 3) {
						loadFacebookAd(vendorPid, bean, isShow, layout);

					}
				}

			}

		} else {  

			goToMain();
		}
	}

	/**
	 * Requests one unified native ad; success fills the container and starts the countdown, while
	 * failure retries showStartPageAd with the next index.
	 */
	private void loadGoogleAd(String adUnitId, final StartPageAdsBean bean, final int isShow) {

		AdLoader.Builder builder = new AdLoader.Builder(WelcomeActivity.this, adUnitId);
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				googleAdView = (UnifiedNativeAdView) LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.ad_google_welcom_native, null);
				FrameLayout frameLayout = findViewById(R.id.fl_ad_container);

				MediaView iv_image = googleAdView.findViewById(R.id.iv_image);
				RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();

				int width = MyApplication.getShortSide();
				// Keeps the media view at a 564:294 aspect on the screen's short side; e.g. width
				// 1080 gives 1080 * 294 / 564 = 562 pixels high.
				int h = width * 294 / 564;
				if (ll == null) {
					ll = new RelativeLayout.LayoutParams(width, h);
				} else {
					ll.width = width;
					ll.height = h;
				}
				iv_image.setLayoutParams(ll);
				populateGoogleAdView(unifiedNativeAd, googleAdView);
				frameLayout.removeAllViews();
				frameLayout.addView(googleAdView);

				// A record from today is raised by one; otherwise a new record starts at 0,
				// matching the count rule in showStartPageAd.
				StartPageAdLimitBean startPageAdLimit = CacheStore.loadStartPageAdLimit();
				if (startPageAdLimit != null && DateUtils.today().equals(startPageAdLimit.getDate())) {
					int limitNum = startPageAdLimit.getShowLimitNum();
					StartPageAdLimitBean adLimit = new StartPageAdLimitBean();
					adLimit.setDate(DateUtils.today());
					adLimit.setShowLimitNum(limitNum + 1);
					CacheStore.saveStartPageAdLimit(adLimit);
				} else {
					StartPageAdLimitBean adLimit = new StartPageAdLimitBean();
					adLimit.setDate(DateUtils.today());
					adLimit.setShowLimitNum(0);
					CacheStore.saveStartPageAdLimit(adLimit);
				}

				if (isShow == 0) {
					adLogoView.setVisibility(View.GONE);
				} else if (isShow == 1) {
					adLogoView.setVisibility(View.VISIBLE);
				}

				// Once an ad is on screen the countdown, not the 6-second fallback, decides when
				// to leave.
				if (timeoutTask != null) {
					timeoutTask.cancel();
				}


				startCountdown(canSkip);
			}

		});

		AdListener adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int i) {
				super.onAdFailedToLoad(i);
				skipButton.setVisibility(View.GONE);
				adFailureCount++;
				showStartPageAd(bean, adFailureCount);
			}

			@Override
			public void onAdClicked() {
				super.onAdClicked();
				// After a click the countdown no longer leaves; MainActivity opens from onResume
				// when the user comes back.
				proceedOnTimeout = false;
				openMainOnResume = false;

				if (hideOnClick) {
					StartPageAdLimitBean adLimit = new StartPageAdLimitBean();
					adLimit.setDate(DateUtils.today());
					adLimit.setShowLimitNum(adShowLimit);
					CacheStore.saveStartPageAdLimit(adLimit);
				}
			}
		};

		com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	private void populateGoogleAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// The asset views are registered before setNativeAd so the SDK binds the ad to them.
		adView.setMediaView((MediaView) adView.findViewById(R.id.iv_image));
		adView.setHeadlineView(adView.findViewById(R.id.tv_title));
		adView.setBodyView(adView.findViewById(R.id.tv_content));
		adView.setIconView(adView.findViewById(R.id.iv_icon));
		adView.setCallToActionView((TextView) adView.findViewById(R.id.tv_ad_call_to_action));

		nativeAd.getVideoController().hasVideoContent();

		((TextView) adView.getHeadlineView()).setText(StringUtils.toStringOrEmpty(nativeAd.getHeadline()));
		((TextView) adView.getBodyView()).setText(StringUtils.toStringOrEmpty(nativeAd.getBody()));


		// An ad without an icon hides the icon view instead of leaving it empty.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeAd);
	}

	private void loadFacebookAd(String adUnitId, final StartPageAdsBean bean, final int isShow, final int layout) {
		// The title bar is hidden so the ad fills the screen.
		if (getTitleBar() != null) {
			getTitleBar().setVisibility(View.GONE);
		}

		facebookAd = new NativeAd(WelcomeActivity.this, adUnitId);
		facebookAd.setAdListener(new NativeAdListener() {
			@Override
			public void onAdClicked(Ad ad) {
				proceedOnTimeout = false;
				openMainOnResume = false;

				if (hideOnClick) {
					StartPageAdLimitBean adLimit = new StartPageAdLimitBean();
					adLimit.setDate(DateUtils.today());
					adLimit.setShowLimitNum(adShowLimit);
					CacheStore.saveStartPageAdLimit(adLimit);
				}

			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onMediaDownloaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				skipButton.setVisibility(View.GONE);
				adFailureCount++;
				showStartPageAd(bean, adFailureCount);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks for an ad object other than the current facebookAd.
				if (facebookAd == null || facebookAd != ad) {
					return;
				}
				showFacebookAd(facebookAd, layout);    

				// The same daily count update as the Google path: today's record plus one,
				// otherwise a new record at 0.
				StartPageAdLimitBean startPageAdLimit = CacheStore.loadStartPageAdLimit();
				if (startPageAdLimit != null && DateUtils.today().equals(startPageAdLimit.getDate())) {
					int limitNum = startPageAdLimit.getShowLimitNum();
					StartPageAdLimitBean adLimit = new StartPageAdLimitBean();
					adLimit.setDate(DateUtils.today());
					adLimit.setShowLimitNum(limitNum + 1);
					CacheStore.saveStartPageAdLimit(adLimit);
				} else {
					StartPageAdLimitBean adLimit = new StartPageAdLimitBean();
					adLimit.setDate(DateUtils.today());
					adLimit.setShowLimitNum(0);
					CacheStore.saveStartPageAdLimit(adLimit);
				}

				if (isShow == 0) {
					adLogoView.setVisibility(View.GONE);
				} else if (isShow == 1) {
					adLogoView.setVisibility(View.VISIBLE);
				}

				if (timeoutTask != null) {
					timeoutTask.cancel();
				}

                startCountdown(canSkip);

			}
		});
		facebookAd.loadAd();
	}

	private void showFacebookAd(NativeAd nativeAd, int layout) {
 
		// Drops any earlier view registration before this ad is bound to the new layout.
		nativeAd.unregisterView();

		FrameLayout frameLayout = findViewById(R.id.fl_ad_container);

		View adView = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.ad_facebook_welcom_native, null);
		frameLayout.addView(adView);
 
		LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
		AdChoicesView adChoicesView = new AdChoicesView(WelcomeActivity.this, nativeAd, true);
		// The AdChoices control goes first in its container.
		adChoicesContainer.addView(adChoicesView, 0);

 
		AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
		com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
		TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
		TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_sponsored_label);
		TextView nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
 
		nativeAdTitle.setText(StringUtils.toStringOrEmpty(nativeAd.getAdvertiserName()));
		nativeAdBody.setText(StringUtils.toStringOrEmpty(nativeAd.getAdBodyText()));
		nativeAdSocialContext.setText(StringUtils.toStringOrEmpty(nativeAd.getAdSocialContext()));

		List<View> clickableViews = new ArrayList<>();
		clickableViews.clear();

		// Layout 1 registers every asset as clickable; any other value makes only the
		// call-to-action button open the ad.
		if (layout == 1) {
			clickableViews.add(nativeAdTitle);
			clickableViews.add(nativeAdSocialContext);
			clickableViews.add(nativeAdBody);
			clickableViews.add(nativeAdIcon);
			clickableViews.add(nativeAdMedia);
			clickableViews.add(nativeAdCallToAction);
		} else {
			clickableViews.add(nativeAdCallToAction);
		}

    	nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
	}

	private void startCountdown(boolean canSkip) {    
		if (canSkip) {
			skipButton.setVisibility(View.VISIBLE);
			// 153 out of 255 draws the skip button's background partly transparent.
			skipButton.getBackground().setAlpha(153);    
			skipButton.setText(getString(R.string.skip) + " " + skipCountdown);
			skipButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToMain();
				}
			});   
		} else {
			skipButton.setVisibility(View.GONE);
		}

		// Each tick lowers the count and reposts itself; from 4 the button shows 4, 3, 2, 1 and
		// the tick that reaches 0, about 4 seconds in, leaves the page.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				skipCountdown--;
				// pageDone stops the ticks early after a skip; the final branch then calls
				// goToMain, which returns without doing anything.
				if (skipCountdown > 0 && !pageDone) {
					skipButton.setText(WelcomeActivity.this.getResources().getString(R.string.skip) + " " + skipCountdown);
					skipButton.postDelayed(this, 1000);

				} else {   
					if (proceedOnTimeout) {
						goToMain();   
					} else {
						skipButton.setVisibility(View.GONE);    
					}
				}
			}
		}, 1000);
	}

	/**
	 * pageDone lets only the first of the timer, skip, countdown, resume or error paths start
	 * MainActivity.
	 */
	private void goToMain() {
		if (pageDone) {
			return;
		}
		pageDone = true;
		Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
		if (pushExtras != null) {
			intent.putExtra("push_backstage_msg", pushExtras);

			// Swapping in an empty intent keeps the push extras from being read a second time from
			// this activity's intent.
			setIntent(new Intent());
			pushExtras = null;
		}
		startActivity(intent);
		finish();
	}

	private void navigateNext() {
		// While "firstuse_intro" is unset or true, the intro screen opens and no ad is requested.
		boolean firstUseIntro = SettingsStore.getBoolean("firstuse_intro", true);
		if (firstUseIntro) {
			startActivity(new Intent(this, IntroActivity.class));
			finish();
		} else {

			Timer timer = new Timer();
			timeoutTask = new TimerTask() {
				@Override
				public void run() {
					goToMain();      
				}
			};
			// The 6-second timer is armed before the ad request so that a slow or empty ad
			// response still leads on.
			timer.schedule(timeoutTask, 6000);  

			loadStartPageAds();
		}
	}

	private void showErrorDialog() {
		if (StringUtils.isBlank(errorMessage)) {
			errorMessage = getResources().getString(R.string.no_internet_connection);
		}

		// "Exit" closes the app's launch screen; "Try" repeats the anonymous-user request and
		// keeps the current message.
		final ConfirmDialog dialog = new ConfirmDialog(WelcomeActivity.this, errorMessage, "", true);
		dialog.setButtonTexts("Exit", "Try");  
		dialog.setButtonColors(getResources().getColor(R.color.black_2D2D2D), getResources().getColor(R.color.violet_A52FFF));
		dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onCancel() {
				dialog.dismiss();
				finish();
			}

			@Override
			protected void onConfirm() {
				super.onConfirm();
				dialog.dismiss();
				loadAnonymousUser();
			}

		});
		dialog.show();
	}

	/**
	 * Keeps the activity only through a WeakReference and adds no message handling, so it serves
	 * for delayed posts.
	 */
	private static class ActivityHandler extends Handler {
		private final WeakReference<WelcomeActivity> activityRef;

		public ActivityHandler(WelcomeActivity activity) {
			activityRef = new WeakReference<>(activity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// After an ad click the user comes back here, and this opens MainActivity; on a normal
		// start the flag is still true and nothing happens.
		if (!openMainOnResume) {
			goToMain();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the Facebook ad, cancels the pending fallback and destroys the Google ad view
		// before the activity goes away.
		if (facebookAd != null) {
			facebookAd.unregisterView();
			facebookAd.destroy();
		}
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		if (googleAdView != null) {
			googleAdView.destroy();
			googleAdView = null;
		}

		super.onDestroy();
	}

}

package com.ng.mangazone.activity.account;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseTitleActivity;
import com.ng.mangazone.common.imp.IMHRJavascriptInterface;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.request.signing.RequestSigner;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.TimeSyncHelper;
import com.ng.mangazone.utils.UserInfoManager;
import com.ng.mangazone.widget.DialogManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * WebView
 */
public class AccountWebActivity extends BaseTitleActivity {
	/**
	 * Stays null until initWebView runs with a valid type, and is reset to null in onDestroy, so
	 * getWebView can return null.
	 */
	private WebView webView;
	private ProgressBar progressBar;
	/////////////////////////////////////////////////////////////////////////////////////////
	// Web类型
	private int webType = -1;

	/////////////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_web);

		// Must run before loadPage, because loadPage reads webType and dereferences webView, both
		// set here.
		initWebView();

		loadPage();
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		// -1 means the extra is missing. Then neither the title nor the WebView is set up, and
		// loadPage also returns early, leaving only the bare layout.
		webType = getIntent().getIntExtra("webType", -1);
		if (webType == -1) {
			return;
		}

		setBackVisible(true);
		// Type 2 has no case here or in loadPage. It gets a configured WebView with the default
		// title but loads nothing.
		switch (webType) {
		case 0:
			setTitle("Reading Tips");
			break;

		case 1:
			setTitle("Feedback");
			break;

		case 3:
			setTitle("About Us");
			break;

		case 4:
			setTitle("Disclaimer");
			break;

		case 5:
			setTitle("Tearms of service");
			break;

		case 6:
			setTitle("Pricacy Policy");
			break;
		case 7:
			setTitle("Sign in");
			break;

		default:
			break;
		}
		webView = (WebView) findViewById(R.id.webView);
		webView.setTag(true);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts can reach the methods exposed by IMHRJavascriptInterface under the global
		// name "mz".
		webView.addJavascriptInterface(new IMHRJavascriptInterface(this), "mz");
		webView.setWebViewClient(new AccountWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar is shown and updated, so it reappears at the start of each new
				// navigation and is hidden again once the page reports 100.
				if (newProgress == 100) {
					// 隐藏进度条
					progressBar.setVisibility(View.GONE);

				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void loadPage() {
		if (webType == -1) {
			return;
		}

		// These headers go only with the loadUrl calls below; later http navigations that the
		// client leaves to the WebView are requested without them. yq_is_anonymous is "1" when the
		// user type is 0.
		Map<String, String> httpHeaderMap = new HashMap<String, String>();
		httpHeaderMap.put("x-mk-mkci", MyApplication.getInstance().getUserAgentJson());
		httpHeaderMap.put("X-Yq-Key", "" + UserSession.getCurrentUserId());
		httpHeaderMap.put("Authorization", UserSession.getToken());
		httpHeaderMap.put("yq_is_anonymous",
				UserSession.getUserType() == 0 ? "1" : "0");
		httpHeaderMap.put("x-request-id", com.ng.mangazone.utils.StringUtils.toStringOrEmpty(UUID.randomUUID()));

		// URL后附加的参数
		RequestParams requestParams = new RequestParams();
		requestParams.addParam("gsm", "md5");
		requestParams.addParam("gft", "json");
		requestParams.addParam("gts", TimeSyncHelper.getServerTimeString());
		requestParams.addParam("gak", "android_mk");
		requestParams.addParam("gat", "");
		requestParams.addParam("gui", "" + UserSession.getCurrentUserId());
		requestParams.addParam("gut", "" + UserSession.getUserType());
		requestParams.addParam("gaui", "" + UserSession.getAnonyUserId());
		requestParams.addParam("uk", com.ng.mangazone.utils.StringUtils.toStringOrEmpty(UserInfoManager.getInstance(getApplicationContext()).getAccount().getUserKey()));

		// 对参数进行签名
		if (requestParams.getMethod() == 0) {
			// gsn is added after every other parameter, so the signature covers all of them and is
			// then sent as one more query parameter. If signPost throws, the trace is printed and
			// the URL is built without gsn.
			requestParams.addParam("gsn", RequestSigner.signGet(requestParams.getParams()));
		} else if (requestParams.getFileParams().size() == 0) {
			try {
				requestParams.addParam("gsn", RequestSigner.signPost(requestParams.getJsonBytes(), requestParams.getParams()));
			} catch (HttpException e) {
				e.printStackTrace();
			}
		} else {
			try {
				requestParams.addParam("gsn", RequestSigner.signPost(null, requestParams.getParams()));
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}

		// 加载指定Web页面
		switch (webType) {
		// A config value counts only when it is non-null and non-empty. Otherwise the fixed
		// fallback is used. Both get the signed parameters appended.
		case 0:
			if (MyApplication.accountConfig != null && MyApplication.accountConfig.getOpinionConfig() != null
					&& MyApplication.accountConfig.getOpinionConfig().getReadTips() != null
					&& !TextUtils.isEmpty(MyApplication.accountConfig.getOpinionConfig().getReadTips())) {
				String urlString = appendParams(requestParams, MyApplication.accountConfig.getOpinionConfig().getReadTips());
				webView.loadUrl(urlString, httpHeaderMap);
			} else {
				String urlString = appendParams(requestParams, "https://v2.comics.example/readtips/");
				webView.loadUrl(urlString, httpHeaderMap);
			}
			break;

		case 1:
			// A non-empty ad URL is loaded exactly as given, without the signed query parameters;
			// only the config or fallback feedback URLs get them.
			String webAdUrl = getIntent().getStringExtra("webAdUrl");
			if (webAdUrl != null && !webAdUrl.equals("")) {
				webView.loadUrl(webAdUrl, httpHeaderMap);
			} else {
				if (MyApplication.accountConfig != null && MyApplication.accountConfig.getOpinionConfig() != null
						&& MyApplication.accountConfig.getOpinionConfig().getFeedBack() != null
						&& !TextUtils.isEmpty(MyApplication.accountConfig.getOpinionConfig().getFeedBack())) {
					String urlString = appendParams(requestParams, MyApplication.accountConfig.getOpinionConfig().getFeedBack());
					webView.loadUrl(urlString, httpHeaderMap);
				} else {
					String urlString = appendParams(requestParams, "https://v2.comics.example/appfeedback/");
					webView.loadUrl(urlString, httpHeaderMap);
				}
			}
			break;

		// Cases 3 through 7 load their URLs without appendParams, so they carry the headers but
		// not the signed query string.
		case 3:
			if (MyApplication.accountConfig != null && MyApplication.accountConfig.getOpinionConfig() != null
					&& MyApplication.accountConfig.getOpinionConfig().getAboutUs() != null
					&& !TextUtils.isEmpty(MyApplication.accountConfig.getOpinionConfig().getAboutUs())) {
				webView.loadUrl(MyApplication.accountConfig.getOpinionConfig().getAboutUs(), httpHeaderMap);
			} else {
				webView.loadUrl("https://v2.comics.example/aboutus/", httpHeaderMap);
			}
			break;

		case 4:
			if (MyApplication.accountConfig != null && MyApplication.accountConfig.getOpinionConfig() != null
					&& MyApplication.accountConfig.getOpinionConfig().getDisclaimer() != null
					&& !TextUtils.isEmpty(MyApplication.accountConfig.getOpinionConfig().getDisclaimer())) {
				webView.loadUrl(MyApplication.accountConfig.getOpinionConfig().getDisclaimer(), httpHeaderMap);
			} else {
				webView.loadUrl("https://v2.comics.example/disclaimer/", httpHeaderMap);
			}
			break;

		// The terms page URL is read from getTeam in the config.
		case 5:
			if (MyApplication.accountConfig != null && MyApplication.accountConfig.getOpinionConfig() != null
					&& MyApplication.accountConfig.getOpinionConfig().getTeam() != null
					&& !TextUtils.isEmpty(MyApplication.accountConfig.getOpinionConfig().getTeam())) {
				webView.loadUrl(MyApplication.accountConfig.getOpinionConfig().getTeam(), httpHeaderMap);
			} else {
				webView.loadUrl("https://v2.comics.example/teams/", httpHeaderMap);
			}
			break;

		case 6:
			if (MyApplication.accountConfig != null && MyApplication.accountConfig.getOpinionConfig() != null
					&& MyApplication.accountConfig.getOpinionConfig().getPrivacyPolicy() != null
					&& !TextUtils.isEmpty(MyApplication.accountConfig.getOpinionConfig().getPrivacyPolicy())) {
				webView.loadUrl(MyApplication.accountConfig.getOpinionConfig().getPrivacyPolicy(), httpHeaderMap);
			} else {
				webView.loadUrl("https://v2.comics.example/privacypolicy/", httpHeaderMap);
			}
			break;
		case 7:
			// The sign-in type also sets the static push flag and registers this activity with
			// DialogManager before the page loads.
			AppConfig.isPushEnabled = true;
			DialogManager.getInstance().register(this);
			if (MyApplication.accountConfig != null && MyApplication.accountConfig.getOpinionConfig() != null
					&& MyApplication.accountConfig.getOpinionConfig().getSign() != null
					&& !TextUtils.isEmpty(MyApplication.accountConfig.getOpinionConfig().getSign())) {
				webView.loadUrl(MyApplication.accountConfig.getOpinionConfig().getSign(), httpHeaderMap);
			} else {
				webView.loadUrl("https://v2.comics.example/sign/", httpHeaderMap);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each launcher only sets the webType value matched by the switches above. The Context is used
	 * as given, with no extra Intent flags.
	 */
	public static void openReadingTips(Context context) {
		Intent intent = new Intent(context, AccountWebActivity.class);
		intent.putExtra("webType", 0);
		context.startActivity(intent);
	}

	public static void openFeedback(Context context) {
		Intent intent = new Intent(context, AccountWebActivity.class);
		intent.putExtra("webType", 1);
		context.startActivity(intent);
	}

	/**
	 * Opens the feedback type, but loadPage prefers adUrl over the configured feedback URL when it
	 * is non-empty.
	 */
	public static void openFeedbackWithAdUrl(Context context, String adUrl) {
		Intent intent = new Intent(context, AccountWebActivity.class);
		intent.putExtra("webType", 1);
		intent.putExtra("webAdUrl", adUrl);
		context.startActivity(intent);
	}

	public static void openAboutUs(Context context) {
		Intent intent = new Intent(context, AccountWebActivity.class);
		intent.putExtra("webType", 3);
		context.startActivity(intent);
	}

	public static void openDisclaimer(Context context) {
		Intent intent = new Intent(context, AccountWebActivity.class);
		intent.putExtra("webType", 4);
		context.startActivity(intent);
	}

	public static void openTerms(Context context) {
		Intent intent = new Intent(context, AccountWebActivity.class);
		intent.putExtra("webType", 5);
		context.startActivity(intent);
	}

	public static void openPrivacyPolicy(Context context) {
		Intent intent = new Intent(context, AccountWebActivity.class);
		intent.putExtra("webType", 6);
		context.startActivity(intent);
	}
	public static void openSignIn(Context context) {
		Intent intent = new Intent(context, AccountWebActivity.class);
		intent.putExtra("webType", 7);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Child views are removed before destroy. Any exception is swallowed so super.onDestroy
		// still runs.
		try {
			if (webView != null) {
				webView.removeAllViews();
				webView.destroy();
				webView = null;
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	private String appendParams(RequestParams params, String baseUrl) {
		String paramsString = params.getParamString();
		if (StringUtils.isBlank(baseUrl) == false && baseUrl.contains("?")) {
			baseUrl = baseUrl + "&" + paramsString;
		} else {
			baseUrl = baseUrl + "?" + paramsString;
		}
		return baseUrl;
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * method://com.xxx.start/method/parameters
	 */
	private void handleMethodUrl(String loadUrl) {
		// The whole URL is decoded before splitting, so an encoded "/" inside it also acts as a
		// separator. If decoding fails, the raw URL is used.
		try {
			loadUrl = URLDecoder.decode(loadUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		String subUrl = loadUrl;
		// A URL that is only the prefix, or shorter, has nothing to parse.
		if (subUrl.length() <= "method://".length()) {
			return;
		}

		String className = null;
		String methodName = null;
		String params = null;

		subUrl = subUrl.substring("method://".length());
		// 查找Class类名信息
		int index = subUrl.indexOf("/");
		if (index > -1) {
			className = subUrl.substring(0, index);
			subUrl = subUrl.substring(index + 1);
		}
		// 查找调用的方法名称，其后为参数
		methodName = subUrl;
		// From "open/x=1" the method name is "open" and params are "x=1". Without a second slash
		// the whole rest is the method name and there are no params.
		index = subUrl.indexOf("/");
		if (index > -1) {
			methodName = subUrl.substring(0, index);
			params = subUrl.substring(index + 1);
		}

		// 构造Intent对象
		if (StringUtils.isBlank(className) == false) {
			Intent intent = new Intent();
			// The class is looked up inside this app's package. A name that matches no declared
			// activity makes startActivity throw, which shouldOverrideUrlLoading swallows.
			intent.setClassName(this, className);

			if (StringUtils.isBlank(methodName) == false) {
				intent.putExtra("methodName", methodName);

				if (StringUtils.isBlank(params) == false) {
					AppUtils.putExtras(intent, params);
				}
			}

			startActivity(intent);
		}
	}

	/**
	 * class://com.xxx.start/parameters
	 */
	private void handleClassUrl(String loadUrl) {
		try {
			loadUrl = URLDecoder.decode(loadUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		String subUrl = loadUrl;
		if (subUrl.length() <= "class://".length()) {
			return;
		}

		String className = null;
		String params = null;

		subUrl = subUrl.substring("class://".length());
		// 查找Class类名信息，其后为参数
		className = subUrl;
		int index = subUrl.indexOf("/");
		if (index > -1) {
			className = subUrl.substring(0, index);
			params = subUrl.substring(index + 1);
		}

		// 构造Intent对象
		if (StringUtils.isBlank(className) == false) {
			Intent intent = new Intent();
			intent.setClassName(this, className);

			if (StringUtils.isBlank(params) == false) {
				AppUtils.putExtras(intent, params);
			}

			startActivity(intent);
		}
	}

	public void handleCustomUrl(Context context, String loadUrl) {
		// Overrides this method if needed.
	}

	public boolean shouldHandleUrl(String loadUrl) {
		// Overrides this method if needed.
		return false;
	}

	private class AccountWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself. The custom schemes are
			// checked before http so they never reach the network, and errors while starting the
			// target are swallowed.
			if (url.startsWith("class://")) {
				try {
					handleClassUrl(url);
				} catch (Exception ex) {
				}
				return true;
			} else if (url.startsWith("method://")) {
				try {
					handleMethodUrl(url);
				} catch (Exception ex) {
				}
				return true;
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				// 交给WebView自身处理
				return false;
			}

			// ACTION_DIAL only fills in the dialer with the number and places no call. A missing
			// dialer is ignored.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
				return true;
			}

			if (url.startsWith("mailto:")) {
				// The parsed recipient, subject and body are copied into a send Intent. The
				// octet-stream type leaves the choice of receiving app to the system.
				MailTo mailTo = MailTo.parse(url);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/octet-stream");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() });
				intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
				intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
				return true;
			}

			if (url.startsWith("market://")) {
				openMarket(url);

				return true;
			}

			// 尝试调起其它App
			try {
				// Any other scheme is started only when AppUtils.canHandleIntent reports a
				// handler. true is still returned either way, so the WebView never tries to load
				// an unknown scheme.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// 判断是否有界面显示
				if (AppUtils.canHandleIntent(AccountWebActivity.this, intent)) {
					startActivity(intent);
				}
			} catch (Exception ex) {
			}

			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The WebView is hidden and cleared so no error page shows. The toast is skipped once
			// the activity is finishing.
			view.setVisibility(View.GONE);
			view.stopLoading();
			view.clearView();
			if (!AppUtils.isActivityFinishing(AccountWebActivity.this)) {
				showToast(LocaleUtils.translate("Service Abnormal"));
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Called for every finished page, including redirects and later navigations, so the
			// base class's loading indicator is hidden on each.
			hideLoading();
		}
	}

	/**
	 * 打开应用商城
	 */
	public void openMarket(String link) {
		// Tries a direct ACTION_VIEW first. If that throws, for example when no app handles the
		// market link, it retries through a chooser with the same data.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(link);
			intent.setData(uri);
			startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(link);
			intent.setData(uri);
			// 通过Intent.createChooser创建的intent，调用startActivity一定会弹出对话框，而直接执行intent通常就直接打开少数应用了
			startActivity(Intent.createChooser(intent, "Please select the market software you want to view"));
		}
	}
}

package com.ng.mangazone.activity.read;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinotor.http.core.RequestParams;
import com.brinotor.http.util.FastJsonTools;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.read.GetShareDetailBean;
import com.ng.mangazone.request.UrlConfig;
import com.ng.mangazone.request.signing.RequestSigner;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.DeviceUtils;
import com.ng.mangazone.utils.LocaleUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.TimeSyncHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MHRWebActivity extends BaseActivity {


    private TextView titleView;
    private ScrollView httpDetectionScroll;
    private TextView httpDetectionText;
    /**
     * While this holds "goBack", Back walks the WebView history; any other value is handed to the
     * page's goBackCtrl script function instead, as handleBack shows.
     */
    private String backAction = "goBack";
    /**
     * Text shown in the detection panel; it is reset on every right-button tap before the header
     * line is added.
     */
    private String logText = "";
    private int counter = 0;
    private WebView webView;
    /**
     * Stays -1 until loadPageByType reads the intent; onReceivedTitle checks it, and the value 8
     * lets every page title replace the header text.
     */
    private int webType = -1;

    private ImageView leftButton;
    private ImageView closeButton;
    ImageView rightButton;

    /**
     * Holds a pending single-Uri chooser callback; onActivityResult delivers a result to it and
     * then clears it.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Set by onShowFileChooser and held until onActivityResult answers it, so only one multi-Uri
     * chooser request is pending at a time.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * Request codes pair a chooser result with the callback that waits for it; being final ints
     * initialised with constants, they can serve as switch labels in onActivityResult.
     */
    private final int requestCodeImage = 1;
    private final int requestCodeFile = 2;
    /**
     * Rebuilt on every openFileChooser call, so it never keeps a path from an earlier chooser.
     */
    String tempImagePath = "";
    /**
     * When true, onResume does not report installFail to the page even though the package is not
     * yet installed.
     */
    private boolean installStarted = false;
    private String[] proxyServers = new String[]{"\u626c\u5dde 203.0.113.1", "\u9999\u6e2f 203.0.113.2", "\u7f8e\u56fd 203.0.113.3",
            "\u6e56\u5dde 203.0.113.4", "\u65b0\u52a0\u5761 203.0.113.5"};
    private int serverIndex = 0;

    /**
     * setContentView must come before initViews because every view lookup depends on the inflated
     * layout; setupWebView comes last because it uses the buttons that initViews found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
        setupWebView();
    }

    protected void initViews() {
        httpDetectionScroll = (ScrollView) this.findViewById(R.id.sv_http_detection);
        httpDetectionText = (TextView) this.findViewById(R.id.tv_http_detection);
        closeButton = (ImageView) this.findViewById(R.id.iv_left2);
        // The close button stays hidden until a Back press successfully moves through the page
        // history.
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setImageResource(R.mipmap.icon_web_close);
        leftButton = (ImageView) this.findViewById(R.id.iv_left);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.app_name));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setImageResource(R.mipmap.ic_back_icon);
        webView = (WebView) this.findViewById(R.id.wv_readweb);
        rightButton = (ImageView) this.findViewById(R.id.iv_right);
        rightButton.setImageResource(R.mipmap.btn_black_share);
        // The share button starts hidden; ShareDetailTask later sets its icon and attaches the
        // share data to it as a tag.
        rightButton.setVisibility(View.GONE);

        webView.setTag(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // setDisplayZoomControls only exists from API level 11, which is why this call is
        // version-guarded while pinch zoom stays enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);// 隐藏缩放按钮
        }
        // 判断网络，设定缓存模式
        if (AppUtils.isNetworkConnected(this)) {
            // The network is checked only once, here, so the cache mode does not change if
            // connectivity changes while the page is open.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAllowFileAccess(true);
        // 开启 DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // android自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // The detection panel starts hidden; only a tap on the right button shows it.
        hideHttpDetection();
        // The first page load starts here, before onCreate goes on to setupWebView.
        loadPageByType();
    }

    /**
     * (隐藏手机的IP和域名展示log)
     */
    private void hideHttpDetection() {
        // Hides both the scroll container and its text, so nothing of the panel stays on screen.
        httpDetectionScroll.setVisibility(View.GONE);
        httpDetectionText.setVisibility(View.GONE);
    }

    /**
     * (显示手机的IP和域名展示log)
     */
    private void showHttpDetection() {
        httpDetectionScroll.setVisibility(View.VISIBLE);
        httpDetectionText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // loadPageByType reads getIntent(), so the new intent must be stored first; without it the
        // old extras would be loaded again.
        setIntent(intent);
        loadPageByType();
    }

    /**
     * pauseTimers stops JavaScript timers for every WebView in the process, not just this one;
     * onResume undoes it with resumeTimers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
            webView.pauseTimers();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (webView != null) {
            // Runs the page's mhr_resume function only when the activity comes back from being
            // stopped, which happens before onResume.
            webView.loadUrl("javascript:mhr_resume()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
        }

        // Install outcome is reported only when a package-name tag exists. If the package is
        // installed, installComplete gets the game-id tag; for example, id 42 gives
        // installComplete('42'). If it is not installed and no install has started, installFail
        // runs unless the download tag equals "1".
        Object packageName = webView.getTag(R.id.web_game_package_name);
        if (packageName != null) {
            // 是否安装成功了
            if (AppUtils.isAppInstalled(this, packageName.toString())) {
                // 安装成功
                Object gameId = webView.getTag(R.id.web_game_id);
                if (gameId != null) {
                    String gameRealId = gameId.toString();
                    webView.loadUrl("javascript:installComplete('" + gameRealId + "')");
                }

            } else {
                if (!installStarted) {
                    Object gamePackageDownload = webView.getTag(R.id.web_game_package_download);
                    if (gamePackageDownload != null) {
                        if (!gamePackageDownload.toString().equals("1")) {
                            // 安装失败
                            webView.loadUrl("javascript:installFail()");
                        }
                    } else {
                        // 安装失败
                        webView.loadUrl("javascript:installFail()");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The child views are removed before destroy, and the field is then nulled so that the
        // null checks in the other callbacks skip it; any exception is swallowed so that
        // super.onDestroy still runs.
        try {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 根据webType加载页面
     */
    private void loadPageByType() {
        // The type comes from the current intent every time, so a new intent received in
        // onNewIntent can switch to a different page.
        Intent intent = getIntent();
        webType = intent.getIntExtra("webType", -1);
        if (webType == -1) {
            return;
        }
        // These headers go only into this loadUrl(url, headers) call; links the user follows later
        // inside the page are requested without them.
        Map<String, String> tokenHeader = new HashMap<>();
        tokenHeader.put("x-mk-mkci", MyApplication.getInstance().getUserAgentJson());
        tokenHeader.put("X-Yq-Key", UserSession.getCurrentUserId() + "");
        tokenHeader.put("Authorization", UserSession.getToken());
        // User type 0 is sent as anonymous "1"; every other type is sent as "0".
        String singleLogin = UserSession.getUserType() == 0 ? "1" : "0";
        tokenHeader.put("yq_is_anonymous", singleLogin);
        // A fresh random id is made for each load, so two loads never share an x-request-id.
        UUID uuid = UUID.randomUUID();
        String xRequestId = StringUtils.toStringOrEmpty(uuid);
        tokenHeader.put("x-request-id", xRequestId);
        //===========以下为签名参数=================
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("gsm", "md5");
        requestParams.addParam("gft", "json");
        requestParams.addParam("gts", TimeSyncHelper.getServerTimeString());
        requestParams.addParam("gak", "android_mk");
        requestParams.addParam("gat", "");
        requestParams.addParam("gui", UserSession.getCurrentUserId() + "");
        requestParams.addParam("gut", UserSession.getUserType() + "");
        // The signature covers only the parameters added above this line (gsm through gut).
        // Parameters added after it, including the case-specific ones below, are sent unsigned, so
        // moving an addParam above or below this line changes what gsn covers.
        requestParams.addParam("gsn", RequestSigner.signGet(requestParams.getParams()));
        requestParams.addParam("gimle", "1");
        requestParams.addParam("gmle", "4");
        requestParams.addParam("gmsle", RequestSigner.signVersion + "");
        switch (webType) {
            case -1: {
                titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.app_name)));
                String webAdUrl = getIntent().getStringExtra("webAdUrl");
                loadUrl(webView, webAdUrl, null);
                break;
            }
            // Cases 0, 1 and 4 add the device info, app version and package name, then use fixed
            // base URLs that already end in "?", so buildUrl joins the parameters with "&".
            case 0: {   // 关于我们
                titleView.setText(LocaleUtils.translate("AboutUs"));
                requestParams.addParam("k", DeviceUtils.getDeviceInfo());
                requestParams.addParam("v", MyApplication.appVersion);
                String packageName = MyApplication.getInstance().getAppPackage();
                requestParams.addParam("gpakt", packageName);
                String url = buildUrl(requestParams,"https://www.manhuaren.com/yhxz-gjb/?");
                loadUrl(webView, url, tokenHeader);
                break;
            }
            case 1: {   //隐私政策
                titleView.setText(LocaleUtils.translate("Privacy Policy"));
                requestParams.addParam("k", DeviceUtils.getDeviceInfo());
                requestParams.addParam("v", MyApplication.appVersion);
                String packageName = MyApplication.getInstance().getAppPackage();
                requestParams.addParam("gpakt", packageName);
                String url = buildUrl(requestParams,"https://www.manhuaren.com/yhxz-mhrthai/?");
                loadUrl(webView, url, tokenHeader);
                break;
            }
            case 2: {
                String title = getIntent().getStringExtra("webTitle");
                // A missing or blank webTitle extra falls back to the app name.
                String defaultTitle = StringUtils.defaultIfBlank(title, getString(R.string.app_name));
                titleView.setText(defaultTitle);
                String webUrl1 = getIntent().getStringExtra("webUrl");
                String urls = buildUrl(requestParams,webUrl1);
                loadUrl(webView, urls, tokenHeader);
                break;
            }
            case 3: {
                String webAdUrl = getIntent().getStringExtra("webAdUrl");
                String webAdTitle = getIntent().getStringExtra("webTitle");
                titleView.setText(StringUtils.toStringOrEmpty(webAdTitle));
                String url = buildUrl(requestParams,webAdUrl);
                loadUrl(webView, StringUtils.toStringOrEmpty(url), tokenHeader);
                break;
            }

            case 4: { /** 用户协议 */
                titleView.setText(LocaleUtils.translate("User Agreement"));
                requestParams.addParam("k", DeviceUtils.getDeviceInfo());
                requestParams.addParam("v", MyApplication.appVersion);
                String packageName = MyApplication.getInstance().getAppPackage();
                requestParams.addParam("gpakt", packageName);
                String url = buildUrl(requestParams,"https://www.manhuaren.com/yhxz-mhrterms/?");
                loadUrl(webView, url, tokenHeader);
                break;
            }
            // All six report fields default to empty strings, or -1 for the user id, when the
            // extras are missing, so each addParam gets a value.
            case 5: { /** 举报 */
                titleView.setText(LocaleUtils.translate("Feedback"));
                int topicDetailPostNameId = getIntent().getIntExtra("topicDetailPostNameId", -1);
                String topicDetailPostName = "";
                if (getIntent().getStringExtra("topicDetailPostName") != null){
                    topicDetailPostName = getIntent().getStringExtra("topicDetailPostName");
                }
                String topicDetailPostContent = "";
                if (getIntent().getStringExtra("topicDetailPostContent") != null){
                    topicDetailPostContent = getIntent().getStringExtra("topicDetailPostContent");
                    // Long content is cut for the query string. A 30-character text becomes its
                    // first 20 characters plus "...", which is 23 characters; texts of 21 or 22
                    // characters are kept whole, since the cut would not make them shorter.
                    if (!StringUtils.isBlank(topicDetailPostContent) && topicDetailPostContent.length() > 22){
                        topicDetailPostContent = topicDetailPostContent.substring(0,20) + "...";
                    }
                }
                String topicDetailPostId = "";
                if (getIntent().getStringExtra("topicDetailPostId") != null){
                    topicDetailPostId = getIntent().getStringExtra("topicDetailPostId");
                }
                requestParams.addParam("uid", topicDetailPostNameId + "");
                requestParams.addParam("nickname", topicDetailPostName + "");
                requestParams.addParam("content", topicDetailPostContent + "");
                // posttype and os are always sent as the literal "1".
                requestParams.addParam("posttype", (1 + "") + "");
                requestParams.addParam("os", (1 + "") + "");
                requestParams.addParam("pid", topicDetailPostId + "");//帖子id
                String urls =  buildUrl(requestParams,"https://www.manhuaren.com/report/?");
                HttpLog.debug("举报url--->>" + urls);
                loadUrl(webView, urls, tokenHeader);
                break;
            }
            case 6: { /** 系统消息页面 */
                titleView.setText(LocaleUtils.translate("Feedback"));
                String webAdUrl = getIntent().getStringExtra("webAdUrl");
                String urls =  buildUrl(requestParams,webAdUrl);
                HttpLog.debug("系统消息--->>" + urls);
                loadUrl(webView, urls, tokenHeader);
                break;
            }
            case 7: { /** 意见反馈页面 */
                titleView.setText(LocaleUtils.translate("Feedback"));
                // The feedback page also gets the device model and the signing version, sent under
                // mlt.
                requestParams.addParam("deviceModel", StringUtils.toStringOrEmpty(android.os.Build.MODEL));
                requestParams.addParam("mlt", RequestSigner.signVersion + "");
                String webAdUrl = getIntent().getStringExtra("webAdUrl");
                HttpLog.debug("意见反馈--->>" + webAdUrl);
                String url = buildUrl(requestParams,webAdUrl);
                // The icon is swapped for the detection icon, but the button stays hidden here.
                rightButton.setImageResource(R.mipmap.btn_http_detection);
                rightButton.setVisibility(View.GONE);
                loadUrl(webView, url, tokenHeader);
                break;
            }
            // Any webType other than 0 through 7 loads the webAdUrl extra under the app-name
            // title, using the same headers and signed parameters.
            default:
                titleView.setText(StringUtils.toStringOrEmpty(getString(R.string.app_name)));
                String webAdUrl = getIntent().getStringExtra("webAdUrl");
                String url = buildUrl(requestParams,webAdUrl);
                loadUrl(webView, url, tokenHeader);
                break;
        }
    }

    /**
     * 构建最终的url
     */
    private String buildUrl(RequestParams requestParams, String url) {
        String paramStr = requestParams.getParamString();
        if (StringUtils.isBlank(url) || !url.contains("?")) {
            return url + "?" + paramStr;
        } else {
            return url + "&" + paramStr;
        }

    }

    protected void setupWebView() {
        // Each button gets its own listener instance, but all three share one dispatch by view id.
        rightButton.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        leftButton.setOnClickListener(createClickListener());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // for Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true commits the app to answering this callback; onActivityResult does
                // so, passing null when nothing was picked.
                fileCallback = filePathCallback;
                MHRWebActivity.this.openFileChooser(requestCodeFile);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title fills the header only when the header is empty, so titles set
                // by loadPageByType win, except for type 8, where every title replaces the header
                // text.
                boolean blank = StringUtils.isBlank(titleView.getText());
                if (blank) {
                    titleView.setText(StringUtils.toStringOrEmpty(title));
                }
                if (webType == 8) {
                    titleView.setText(StringUtils.toStringOrEmpty(title));
                }
            }
        });

        webView.setDownloadListener(new DownloadHandler());
        webView.setWebViewClient(new UrlWebViewClient());
        setKeyListener();
    }

    private void openFileChooser(int requestCode) {
        // Makes sure the temp directory on external storage exists and deletes any old
        // compress.png before the chooser opens; the picker itself only offers openable image
        // content.
        tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File file = new File(tempImagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        tempImagePath = tempImagePath + File.separator + "compress.png";
        File tempFile = new File(tempImagePath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        Intent intentImage = new Intent();
        intentImage.setType("image/*");
        intentImage.setAction(Intent.ACTION_GET_CONTENT);
        intentImage.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intentImage, "File Chooser"), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no pending callback is ignored; otherwise it goes to the callback that
        // matches its request code, and that callback is cleared so it is answered only once.
        if (null == this.uploadCallback && null == this.fileCallback) {
            return;
        }
        switch (requestCode) {
            case requestCodeImage: {
                Uri result = getResultUri(data);
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
                break;
            }
            case requestCodeFile: {
                Uri result = getResultUri(data);
                if (fileCallback != null) {
                    // A cancelled chooser returns no data intent, so getResultUri yields null and
                    // the callback receives null rather than an empty array.
                    if (result != null) {
                        fileCallback.onReceiveValue(new Uri[]{result});
                    } else {
                        fileCallback.onReceiveValue(null);
                    }
                    fileCallback = null;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 获取返回的uri
     */
    private Uri getResultUri(Intent intent) {
        // A cancelled activity may return no intent, so null is returned instead of reading data
        // from it.
        if (intent == null) {
            return null;
        }
        return intent.getData();
    }


    private void setKeyListener() {
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a Back key-down that handleBack consumes returns true; any other key, and
                // Back with no history left, falls through to the default handling.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && handleBack();
            }
        });
    }

    private boolean handleBack() {
        // Script takeover has priority over history: when backAction is not "goBack", the press is
        // always consumed even if the WebView has no history left.
        if (!"goBack".equals(backAction)) {
            webView.loadUrl("javascript:goBackCtrl('" + backAction + "')");
            return true;
        } else if (webView.canGoBack()) {
            webView.goBack();
            // Once the user has gone back at least one page, the close button appears so they can
            // leave the screen in a single tap.
            closeButton.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    private View.OnClickListener createClickListener() {
        // The left arrow goes back or closes when there is nothing to go back to, the second left
        // button always closes, and the right button shows the detection panel unless its tag
        // holds share data.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = view.getId();
                if (R.id.iv_left == i) {
                    if (!handleBack()) {
                        finish();
                    } else {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else if (R.id.iv_left2 == i) {
                    finish();
                } else if (R.id.iv_right == i) {
                    if(view.getTag() == null || !(view.getTag() instanceof GetShareDetailBean)){
                        // 非分享详情时显示网络检测信息
                        showHttpDetection();
                        httpDetectionText.setText("");
                        logText = "";
                        logText += "用户ip信息:" + "\n";
                        httpDetectionText.setText(logText);
                    }
                }
            }
        };
    }

    /**
     * Makes the WebView visible before loading, since onReceivedError hides it; a null header map
     * selects the plain load.
     */
    @JavascriptInterface
    public void loadUrl(WebView loginWebView, String url, Map<String, String> tokenHeader) {
        loginWebView.setVisibility(View.VISIBLE);
        if (tokenHeader != null) {
            loginWebView.loadUrl(url, tokenHeader);
        } else {
            loginWebView.loadUrl(url);
        }
    }

    /**
     * Hands every download URL to the system with ACTION_VIEW; if no app can open it, the thrown
     * exception is caught and a toast is shown.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                showToast("找不到下载工具");
            }
        }
    }

    /**
     * WebViewClient for open urls in same webview
     */
    private class UrlWebViewClient extends WebViewClient {

        /**
         * The checks run in order: app schemes first, then http and https, which return false so
         * the WebView loads them itself. Every other scheme returns true, so the WebView never
         * tries to load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // class:// 和 method:// 只在应用自己服务器的页面上打开应用内页面，其它页面的这类链接不处理
            if (url.startsWith("class://")) {
                try {
                    // webView.getUrl() is the page that holds the link, not the link's target, so
                    // the host check applies to where the link appears; any failure to start the
                    // screen is swallowed.
                    if (isOwnPage(webView.getUrl())) {
                        handleClassUrl(url);
                    }
                } catch (Exception e) {

                }
                return true;
            }
            if (url.startsWith("method://")) {
                try {
                    if (isOwnPage(webView.getUrl())) {
                        handleMethodUrl(url);
                    }
                } catch (Exception e) {

                }
                return true;
            }

            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            if (url.startsWith("mailto:")) {
                // The mailto address, subject and body are copied into an ACTION_SEND intent.
                MailTo mailTo = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/octet-stream");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                startActivity(i);
                return true;
            }

            if (url.startsWith("market://")) {
                openMarket(url);
                return true;
            }

            // Unknown schemes open only when some app can handle them; the link is still consumed
            // if none can.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (AppUtils.canHandleIntent(MHRWebActivity.this, intent)) {
                    startActivity(intent);
                }
            } catch (Exception e) {
            }
            return true;
        }


        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // The page is hidden and stopped on any load error, but the toast appears only when
            // the device is offline.
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.clearView();
            boolean connected = AppUtils.isNetworkConnected(MHRWebActivity.this);
            if (!connected) {
                showToast(LocaleUtils.translate("Service Abnormal"));
            }
        }

        /**
         * 页面读取完成
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading indicator once the page finishes loading.
            hideLoading();
        }
    }

    /**
     * 页面是否来自应用自己的服务器（UrlConfig 的各地址，及关于我们等内置页面的 www.manhuaren.com）
     */
    private boolean isOwnPage(String pageUrl) {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        String[] ownUrls = {UrlConfig.mangaApiUrl, UrlConfig.mangaBaseUrl, UrlConfig.adsBaseUrl, UrlConfig.logBaseUrl,
                UrlConfig.noticeBaseUrl, UrlConfig.subAccountBaseUrl, UrlConfig.payBaseUrl, "https://www.manhuaren.com/"};
        for (String ownUrl : ownUrls) {
            if (host != null && ownUrl != null && host.equalsIgnoreCase(Uri.parse(ownUrl).getHost())) {
                return true;
            }
        }
        return false;
    }

    private void handleMethodUrl(String urls) {
        try {
            // The whole URL is decoded before it is split, so an encoded slash (%2F) also acts as
            // a separator.
            urls = URLDecoder.decode(urls, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (urls.length() > "method://".length()) {
            String classAndMethod = urls.substring("method://".length());
            String methodName = null;
            String className = classAndMethod;
            String params = null;
            int index = classAndMethod.indexOf("/");
            if (index > -1) {
                className = classAndMethod.substring(0, index);
                methodName = classAndMethod.substring(index + 1);
            }
            if (!StringUtils.isBlank(className)) {
                Intent intent = new Intent();
                // setClassName with this context resolves the class inside the app's own package.
                intent.setClassName(this, className);
                // 没有方法名时直接打开页面
                index = methodName == null ? -1 : methodName.indexOf("/");
                if (index > -1) {
                    params = methodName.substring(index + 1);
                    methodName = methodName.substring(0, index);
                }
                // Params are added only when a method name is present; without a method name,
                // anything after the class is ignored.
                if (!StringUtils.isBlank(methodName)) {
                    intent.putExtra("methodName", methodName);
                    if (!StringUtils.isBlank(params)) {
                        AppUtils.putExtras(intent, params);
                    }
                }
                startActivity(intent);
            }
        }
    }

    private void handleClassUrl(String urls) {
        try {
            // Decoding happens before the split, as in handleMethodUrl.
            urls = URLDecoder.decode(urls, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        if (urls.length() > "class://".length()) {
            String className = urls.substring("class://".length());
            String params = null;
            int index = className.indexOf("/");
            if (index > -1) {
                params = className.substring(index + 1);
                className = className.substring(0, index);
            }
            if (!StringUtils.isBlank(className)) {
                Intent intent = new Intent();
                intent.setClassName(this, className);
                if (!StringUtils.isBlank(params)) {
                    AppUtils.putExtras(intent, params);
                }
                startActivity(intent);
            }
        }
    }

    public void openMarket(String url) {
        // Tries a direct ACTION_VIEW on the market URL first and falls back to a chooser over the
        // same intent if that throws.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception ex) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(Intent.createChooser(i, "请选择要查看的市场软件"));
        }
    }

    /**
     * Touches views, so it must run on the main thread, and json and activity must be set before
     * run. Storing the parsed share data as the right button's tag makes later right-button taps
     * skip the detection panel.
     */
    static class ShareDetailTask implements Runnable {

        String json;

        MHRWebActivity activity;

        @Override
        public void run() {
            activity.rightButton.setVisibility(View.INVISIBLE);
            activity.rightButton.setVisibility(View.INVISIBLE);
            activity.rightButton.setImageResource(R.mipmap.btn_black_share);
            GetShareDetailBean shareDetailBean = FastJsonTools.fromJson(json, GetShareDetailBean.class);
            activity.rightButton.setTag(shareDetailBean);
        }
    }
}

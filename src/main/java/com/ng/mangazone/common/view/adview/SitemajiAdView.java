/*
 * Shows an ad page in a WebView and reports the result to an optional AdLoadListener. loadUrl
 * sends an invalid URL straight to onAdFailed. Otherwise it clears hasError and loads the page. A
 * load error or a page title containing "error" sets hasError. When the page finishes, the
 * listener gets onAdFailed or onAdLoaded depending on that flag. Any navigation inside the page is
 * blocked and passed to onAdClicked.
 */
package com.ng.mangazone.common.view.adview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class SitemajiAdView extends WebView {
    private AdLoadListener adLoadListener;
    /**
     * Shared by the WebViewClient and the WebChromeClient, either of which can set it during a
     * load.
     */
    private boolean hasError;

    public SitemajiAdView(Context context) {
        super(context);
        initView();
    }

    public SitemajiAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SitemajiAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AdLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    private void initView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Each load fetches from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering on API 11 and up, where setLayerType exists.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setWebViewClient(webClient);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The check ignores case, so a title of "Page Error" marks the load as failed.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    hasError = true;
                }
            }
        });
    }

    /**
     * This initializer runs after the WebView super constructor and before initView, so webClient
     * is already set when initView registers it.
     */
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (null == view) {
                return;
            }

            try {
                // Any exception here, including one thrown by the listener, is caught and dropped.
                super.onPageFinished(view, url);

                if (adLoadListener != null) {
                    // hasError is cleared at the start of each loadUrl, so it reflects only the
                    // current load.
                    if (hasError) {
                        adLoadListener.onAdFailed();
                    } else {
                        adLoadListener.onAdLoaded();
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (adLoadListener != null) {
                adLoadListener.onAdClicked(url);
            }
            // Returning true stops the WebView from navigating, so the ad page stays shown after a
            // click.
            return true;
        }
    };

    public interface AdLoadListener {
        void onAdLoaded();

        void onAdClicked(String url);

        void onAdFailed();
    }

    @Override
    public void loadUrl(String url) {
        // A URL rejected by URLUtil.isValidUrl never loads, and hasError keeps its old value.
        if (!URLUtil.isValidUrl(url)) {
            if (adLoadListener != null) {
                adLoadListener.onAdFailed();
            }
            return;
        }

        hasError = false;
        super.loadUrl(url);
    }
}

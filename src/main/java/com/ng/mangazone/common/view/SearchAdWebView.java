/*
 * An AdWebView subclass that marks itself transparent and clears the inherited webView's
 * background to full transparency. The same setup runs in both constructors and again whenever
 * setAdContentRl is called.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * 搜索页的广告
 */
public class SearchAdWebView extends AdWebView {

    public SearchAdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public SearchAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        transparent = true;
        loadAd();
    }

    public void loadAd() {
        // Does nothing when webView is null.
        if (webView != null) {
            // Color 0 is fully transparent, and the background drawable's alpha is also set to 0
            // when there is one.
            this.webView.setBackgroundColor(0);
            if (this.webView.getBackground() != null) {
                this.webView.getBackground().setAlpha(0);
                this.webView.invalidate();
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The layout argument is ignored; the call only reapplies the transparent setup.
     */
    public void setAdContentRl(RelativeLayout AdContentRl) {
        this.init();
    }

}

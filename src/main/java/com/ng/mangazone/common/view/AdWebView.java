/*
 * Shows an ad's html in a child WebView and turns a tap on it into an ad click. Callers fill the
 * descriptor, and recreateWebView then destroys the old WebView and loads the html into a fresh
 * one. The constructors build a first, empty WebView. A touch counts as a click when the finger
 * lifts within the touch slop of where it went down. AdClickHandler then opens the material and
 * the click listener is told.
 */
package com.ng.mangazone.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.utils.AdClickHandler;

/**
 * 显示html素材的广告位
 * The web view is rebuilt by recreateWebView from the descriptor (html, size, material); a tap on
 * it opens the material through AdClickHandler and then tells the click listener.
 */
public class AdWebView extends RelativeLayout {

    protected WebView webView;
    /**
     * true leaves the web view without a background.
     */
    protected boolean transparent = false;
    /**
     * Layer type for the current WebView and every later one; setOpenHardware applies it to the
     * current one at once.
     */
    private boolean openHardware = false;
    /**
     * Read at each createWebView for the size and at each click for the material, so changes show
     * at the next recreateWebView.
     */
    private WebDescriptor descriptor = new WebDescriptor();
    private ClickListener clickListener;
    /**
     * Where the last touch went down, in the WebView's coordinates; compared at lift to tell a tap
     * from a scroll.
     */
    private float downX, downY;

    public AdWebView(Context context) {
        super(context);
        // Field initializers have run by now, so the first WebView gets the empty descriptor: full
        // width, wrapped height, no content, and transparent still false.
        createWebView();
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createWebView();
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createWebView();
    }

    public WebDescriptor getDescriptor() {
        return descriptor;
    }

    public void setOpenHardware(boolean openHardware) {
        this.openHardware = openHardware;
        if (webView != null) {
            webView.setLayerType(openHardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setAdWebViewClicklistener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Drops the current web view and shows the descriptor's html in a new one of the descriptor's
     * size (a size of 0 or less fills the width / wraps the height).
     */
    public void recreateWebView() {
        // The old WebView is removed and destroyed before the new one is added, so the layout
        // holds only one.
        if (webView != null) {
            removeView(webView);
            webView.destroy();
        }
        createWebView();
        String html = descriptor.getHtml();
        // A null html leaves the new WebView blank. With a null base url the page loads as
        // about:blank.
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void createWebView() {
        webView = new WebView(getContext());
        // Scripts in the html material run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLayerType(openHardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        if (transparent) {
            // Colour 0 is fully transparent, so whatever is behind the layout shows through.
            webView.setBackgroundColor(0);
        }
        // Links inside the material do not navigate the ad; the tap is handled as an ad click.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Both axes must move less than the slop; e.g. with slop 16 px and down at
                    // (100,50), up at (110,60) is a click but up at (100,80) is not.
                    if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                        onAdClick();
                    }
                }
                // Returns false so the WebView still handles the touch itself for scrolling and
                // the page's own handlers.
                return false;
            }
        });
        int width = descriptor.getWidth() > 0 ? descriptor.getWidth() : LayoutParams.MATCH_PARENT;
        int height = descriptor.getHeight() > 0 ? descriptor.getHeight() : LayoutParams.WRAP_CONTENT;
        addView(webView, new LayoutParams(width, height));
    }

    private void onAdClick() {
        // Without material the handler is skipped, but the listener is still told of the click.
        if (descriptor.getMaterial() != null) {
            AdClickHandler.handleClick(getContext(), descriptor.getVendorPid(), descriptor.getMaterial());
        }
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    public interface ClickListener {
        void onClick();
    }

    /**
     * What the next recreateWebView shows.
     */
    public static class WebDescriptor implements Descriptor {
        private String html;
        private MangaPlatformAdBean.MaterialBean material;
        private String vendorPid;
        private String adPlaceId;
        private int width;
        private int height;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public MangaPlatformAdBean.MaterialBean getMaterial() {
            return material;
        }

        public void setMaterial(MangaPlatformAdBean.MaterialBean material) {
            this.material = material;
        }

        public String getVendorPid() {
            return vendorPid;
        }

        public void setVendorPid(String vendorPid) {
            this.vendorPid = vendorPid;
        }

        public void setAdPlaceId(String adPlaceId) {
            this.adPlaceId = adPlaceId;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}

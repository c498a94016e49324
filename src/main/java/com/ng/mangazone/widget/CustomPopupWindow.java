/*
 * Wraps a PopupWindow that is configured through a nested Builder. The Builder's setters write
 * straight into one CustomPopupWindow instance. build() then creates the PopupWindow from those
 * fields: it inflates the content if needed, measures wrap-content sizes, and sets clipping, focus
 * and the dismiss listener. The show methods display it unless the host Activity is finishing.
 * onDismiss may drop the PopupWindow reference, and isShowing reports false while it is null.
 */
package com.ng.mangazone.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopupWindow implements PopupWindow.OnDismissListener {

    private PopupWindow popupWindow;
    private Context context;
    private View contentView;
    /**
     * -1 marks that no layout resource is set; it is read only when contentView is null.
     */
    private int layoutRes = -1;
    /**
     * Package-private so the Builder can set it; it decides focus and background in
     * buildPopupWindow.
     */
    boolean focusable = true;

    /**
     * 0 in either dimension makes buildPopupWindow fall back to wrap content and store the
     * measured size.
     */
    private int width;
    private int height;

    private CustomPopupWindow(Context context) {
        this.context = context;
    }

    private PopupWindow buildPopupWindow() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        }

        // Both dimensions must be non-zero to be used: setSize(300, 0) creates a wrap-content
        // window.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (width == 0 || height == 0) {
            //测量内容视图的宽高
            popupWindow.getContentView().measure(0, 0);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }

        //允许超出屏幕边界展现
        popupWindow.setClippingEnabled(false);

        if (focusable) {
            //设置透明背景并可获取焦点
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
        } else {
            popupWindow.setFocusable(false);
        }

        // Routes every dismissal of the window back to onDismiss below.
        popupWindow.setOnDismissListener(this);
        popupWindow.update();

        return popupWindow;
    }

    public CustomPopupWindow showAsDropDown(View anchor, int xOff, int yOff) {
        // Showing is skipped when the context is an Activity that is finishing, so no window is
        // added for it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        if (popupWindow != null) {
            // On API 24 and above the height is set to the space from the anchor's visible bottom
            // to the screen bottom, e.g. 1920 - 400 = 1520 px; older versions ignore yOff and pass
            // 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                popupWindow.setHeight(h);
                popupWindow.showAsDropDown(anchor, xOff, yOff);
            } else {
                popupWindow.showAsDropDown(anchor, xOff, 0);
            }
        }
        return this;
    }

    public CustomPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }

        popupWindow.showAtLocation(parent, gravity, x, y);

        return this;
    }

    @Override
    public void onDismiss() {
        // The reference is released only when the window still reports itself as showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Setters must be called before build(), because build() reads the fields once to create the
     * PopupWindow.
     */
    public static class Builder {
        private final CustomPopupWindow popup;

        public Builder(Context context) {
            popup = new CustomPopupWindow(context);
        }

        /**
         * 设置宽高
         */
        public Builder setSize(int width, int height) {
            popup.width = width;
            popup.height = height;
            return this;
        }

        /**
         * 设置是否可以接收获取焦点
         */
        public Builder setFocusable(boolean focusable) {
            popup.focusable = focusable;
            return this;
        }

        /**
         * 设置contentView;
         */
        public Builder setContentView(View contentView) {
            popup.contentView = contentView;
            // Resets layoutRes so that the given view, not an inflated layout, becomes the
            // content.
            popup.layoutRes = -1;
            return this;
        }

        /**
         * 创建PopupWindow
         */
        public CustomPopupWindow build() {
            popup.buildPopupWindow();
            return popup;
        }
    }
}

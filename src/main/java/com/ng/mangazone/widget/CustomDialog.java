/*
 * Builds and shows a Dialog whose content is a layout inflated by the nested Builder, then sizes
 * and places its window when the dialog is created. The Builder collects the context, content
 * view, gravity and click listeners. build copies those values into the dialog and picks the
 * theme. onCreate applies them to the window. show does nothing when the owning Activity is
 * finishing.
 */
package com.ng.mangazone.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ng.mangazone.R;

public class CustomDialog extends Dialog {
    private View contentView;
    private int height, width;
    private boolean cancelable;
    private int animStyle;
    private int gravity;
    private Context context;

    /**
     * Copies the builder's settings into this dialog, so builder setters called after build do not
     * change it.
     */
    private CustomDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.context = builder.context;
        this.height = builder.height;
        this.width = builder.width;
        this.animStyle = builder.animStyle;
        this.gravity = builder.gravity;
        this.cancelable = builder.cancelable;
        this.contentView = builder.contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelable);
        Window window = getWindow();
        // -1 means no animation was chosen, so the default animation style is used.
        if (animStyle == -1) {
            animStyle = R.style.styleAnim;
        }
        window.setWindowAnimations(animStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        // A width of -1 (the Builder default) makes the window match its parent's width, with a
        // height of -2, which wraps the content. Any other width is used together with the stored
        // height as given.
        if (width == -1) {
            context.getResources().getDisplayMetrics();
            width = -1;
            height = -2;
        }
        params.height = height;
        params.width = width;
        window.setAttributes(params);
    }

    /**
     * Looks up a child of the content view, cast to the type the caller expects; returns null when
     * no content view was set.
     */
    public <E extends View> E findView(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        } else {
            return null;
        }

    }
    @Override
    public void show() {
        // Showing a dialog over an Activity that is finishing fails, so the call is skipped in
        // that case.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        super.show();
    }

    public static class Builder {
        private Context context;
        private View contentView;
        private int width = -1;
        private int height;
        private boolean cancelable = true;

        private int themeStyle = -1;
        private int animStyle = -1;
        private int gravity = Gravity.CENTER;

        public Builder(Activity context) {
            this.context = context;
        }

        @SuppressLint("InflateParams")
        public Builder setContentView2(int layoutId) {
            // Inflated with no parent, so the view is not attached anywhere until onCreate sets it
            // as the dialog content.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * setContentView2 must run first, because the id is looked up in contentView; an id that
         * is not in that layout leaves view null.
         */
        public Builder setClickListener(int id, android.view.View.OnClickListener listener) {
            View view = contentView.findViewById(id);
            view.setOnClickListener(listener);
            return this;
        }

        /**
         * A themeStyle of -1 means no theme was chosen, so R.style.Dialog is used.
         */
        public CustomDialog build() {
            if (themeStyle != -1) {
                return new CustomDialog(this, themeStyle);
            } else {
                return new CustomDialog(this, R.style.Dialog);
            }
        }
    }
}

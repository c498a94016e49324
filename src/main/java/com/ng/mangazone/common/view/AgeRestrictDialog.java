/*
 * Shows a bottom-anchored, full-width dialog that asks the reader to confirm they are old enough
 * before reading. It has two modes. Without an AppDiversion, bindData fills the title and text,
 * progressInfoText acts as the confirm button and bottomButton as cancel. With a diversion,
 * DiversionUtils binds progressInfoText and the progress bar, the title is hidden, fixed text is
 * set, and bottomButton becomes the confirm button. The listener setters pick which view gets each
 * click handler from whether diversion is null, so they must be called after construction.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.bean.read.AppDiversion;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.utils.DiversionUtils;
import com.ng.mangazone.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AgeRestrictDialog extends BaseDialog {

    private ImageView closeButton;
    private RecycledImageView logoImage;
    private TextView contentText;
    private TextView progressInfoText;
    private ProgressBar progressBar;
    private TextView titleText;
    private TextView bottomButton;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean confirmed = false;
    private AppDiversion diversion;

    /**
     * The view fields are assigned in initView, so the lines after super rely on initView having
     * run before super returns. diversion is stored first because the listener setters and
     * bindData later test it.
     */
    public AgeRestrictDialog(Context context, AppDiversion _diversion) {
        super(context, R.style.dialogStyle);
        diversion = _diversion;
        // The relabelling happens only when bindDiversion returns true. Otherwise the views keep
        // the confirm and cancel labels set in initView.
        if (DiversionUtils.bindDiversion(this.context, this, diversion, progressInfoText, progressBar)) {
            titleText.setVisibility(View.GONE);
            progressInfoText.setBackgroundResource(android.R.color.transparent);
            contentText.setText(Html.fromHtml(this.context.getString(R.string.str_d_18x_info, "该作品即将在漫画人下架Q v Q").replace("\n", "<br/>")));
            bottomButton.setText("年满18岁，继续阅读");
        }
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean value) {
        confirmed = value;
    }

    @Override
    protected void initView() {

        closeButton = findViewById(R.id.iv_close);
        logoImage = findViewById(R.id.iv_logo);
        contentText = findViewById(R.id.tv_content);
        titleText = findViewById(R.id.tv_title);
        progressInfoText = findViewById(R.id.tv_progress_info);
        progressBar = findViewById(R.id.pb_progress_info);
        bottomButton = findViewById(R.id.tv_bottom);

        // Stretches the window to the full screen width and anchors it to the bottom, with a
        // bottom animation style.
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = MyApplication.getScreenWidth();
        win.setWindowAnimations(R.style.dialogBottomAnimStyle);
        win.setGravity(Gravity.BOTTOM);
        win.setAttributes(params);

        progressInfoText.setText(context.getResources().getString(R.string.confirm));
        bottomButton.setText(context.getResources().getString(R.string.cancel));
    }

    @Override
    protected void initData() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * In diversion mode bottomButton has been relabelled as the continue-reading action, so it
     * takes the confirm listener. Without a diversion, progressInfoText, labelled confirm in
     * initView, takes it.
     */
    public void setConfirmClickListener(final View.OnClickListener listener) {

        if (diversion == null) {
            progressInfoText.setOnClickListener(listener);
        } else {
            bottomButton.setOnClickListener(listener);
        }
    }

    /**
     * In diversion mode bottomButton is already the confirm action, so no cancel listener is
     * attached at all. The close icon still dismisses the dialog.
     */
    public void setCancelClickListener(final View.OnClickListener listener) {
        if (diversion == null) {
            bottomButton.setOnClickListener(listener);
        }
    }

    /**
     * In diversion mode the title and content set in the constructor are kept and only the logo is
     * loaded. A null logo URL is passed on as an empty string.
     */
    public void bindData(String content, String logoUrl, String title) {

        if (diversion == null) {
            titleText.setText(StringUtils.toStringOrEmpty(title));
            contentText.setText(StringUtils.toStringOrEmpty(content));
        }
        imageLoader.displayImage(StringUtils.toStringOrEmpty(logoUrl), logoImage, DisplayOptions.plainOptions());
    }

    @Override
    protected int getContentViewId(int contentViewId) {
        return R.layout.dialog_x18;
    }
}

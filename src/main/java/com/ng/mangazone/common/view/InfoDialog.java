/*
 * Shows a general message dialog at the display's full width. The title and both buttons start
 * hidden and appear only when their setters are called. The info area starts at a fixed height and
 * switches to wrap content once a title is set. setInfo turns literal backslash-t and backslash-n
 * sequences into real tabs and newlines, then, after layout, caps the scroll area at two-thirds of
 * the screen height.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.utils.ScreenSize;
import com.ng.mangazone.utils.StringUtils;

public class InfoDialog extends BaseDialog {

    private TextView titleText;
    private TextView infoText;
    private TextView subInfoText;
    private TextView leftButton;
    private TextView rightButton;
    private LinearLayout infoLayout;
    private ScrollView infoScroll;
    private Context ownerContext;

    public InfoDialog(Context context) {
        super(context, R.style.dialogStyle);
        ownerContext = context;
    }

    @Override
    protected void initView() {

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);

        titleText = findViewById(R.id.tv_title);
        infoText = findViewById(R.id.tv_info);
        subInfoText = findViewById(R.id.tv_sub_info);
        leftButton = findViewById(R.id.tv_left_btn);
        rightButton = findViewById(R.id.tv_right_btn);
        infoLayout = findViewById(R.id.ll_info);
        infoScroll = findViewById(R.id.sv_info);

        titleText.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        // With no title the message area starts at a fixed space_100 height.
        updateInfoHeight(true);
    }

    public void setTitle(String title) {
        titleText.setText(StringUtils.toStringOrEmpty(title));
        titleText.setVisibility(View.VISIBLE);
        // Once a title is shown, the scroll area and its inner layout size to their content. The
        // cap from setInfo can still shrink them later.
        updateInfoHeight(false);
    }

    public void setOnHeaderClickListener(View.OnClickListener listener) {

    }

    public void setOnBodyClickListener(View.OnClickListener listener) {

    }

    /**
     * The two views sit in different parents, so their params are cast to LinearLayout and
     * FrameLayout types. Changing the layout would break these casts.
     */
    private void updateInfoHeight(boolean infoOnly) {

        LinearLayout.LayoutParams sl_params = (LinearLayout.LayoutParams) infoScroll.getLayoutParams();
        FrameLayout.LayoutParams ls_params = (FrameLayout.LayoutParams) infoLayout.getLayoutParams();

        if (infoOnly == true) {
            sl_params.height = (int) context.getResources().getDimension(R.dimen.space_100);
            ls_params.height = (int) context.getResources().getDimension(R.dimen.space_100);
        } else {
            sl_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ls_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        infoScroll.setLayoutParams(sl_params);
        infoLayout.setLayoutParams(ls_params);
    }

    @Override
    protected void initData() {

    }

    /**
     * A null listener leaves any earlier click listener in place and only updates the text and
     * visibility. The same holds for setRightButton.
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            leftButton.setOnClickListener(listener);
        }
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    public void setInfo(String info) {

        // A null message is ignored and leaves the earlier text as it is.
        if (info == null) return;
        // Converts the two-character sequences backslash-t and backslash-n, as they appear in raw
        // server text, into real tab and newline characters.
        String _info = info.replace("\\t", "\t").replace("\\n", "\n");

        infoText.setText(_info);

        // Integer math divides before multiplying. For example, a 1920 pixel screen gives 1920 / 3
        // * 2 = 1280.
        final int max_height = ScreenSize.getHeight(ownerContext) / 3 * 2;

        // Posting waits until after layout, so getHeight returns the measured height of the new
        // text. Checked right away it would still be the old height.
        infoScroll.post(new Runnable() {
            @Override
            public void run() {
                if (infoScroll.getHeight() > max_height) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoScroll.getLayoutParams();
                    if (params == null) {
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, max_height);
                    }
                    params.height = max_height;
                    infoScroll.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * A null text is ignored. Otherwise the text is unescaped like setInfo and the hidden sub-info
     * line is shown.
     */
    public void setSubInfo(String text) {

        if (text == null) return;
        String __sub = text.replace("\\t", "\t").replace("\\n", "\n");
        subInfoText.setText(__sub);
        subInfoText.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewId(int contentViewId) {
        return R.layout.dialog_simple;
    }
}

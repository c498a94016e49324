/*
 * Shows a full-width dialog with a title and up to three text buttons: left, right and cancel.
 * Each button setter sets its text, makes the button visible and attaches the listener if one is
 * given. The setters use the views found in initView, so they only work after initView has run.
 * Closing the dialog is not wired here, so the passed listeners must do it.
 */
package com.ng.mangazone.common.view.favoritedelete;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseDialog;

public class FavoriteDeleteDialog extends BaseDialog {

    private TextView titleView, cancelButton;
    private TextView leftButton, rightButton;
    private Context context2;

    public FavoriteDeleteDialog(Context context) {
        super(context, R.style.dialogStyle);
        context2 = context;
    }

    @Override
    protected void initView() {
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Sets the dialog width to the width of the default display in pixels.
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);
        titleView = findViewById(R.id.tv_title);
        leftButton = findViewById(R.id.tv_left_btn);
        rightButton = findViewById(R.id.tv_right_btn);
        cancelButton = findViewById(R.id.tv_cancel_btn);
    }

    public void setLeftButton(String leftTitle, View.OnClickListener listener) {

        leftButton.setText(leftTitle);
        leftButton.setVisibility(View.VISIBLE);

        // A null listener keeps any listener set earlier on this button.
        if (null != listener) {
            leftButton.setOnClickListener(listener);
        }
    }

    public void setRightButton(String rightTitle, View.OnClickListener listener) {

        rightButton.setText(rightTitle);
        rightButton.setVisibility(View.VISIBLE);

        if (null != listener) {
            rightButton.setOnClickListener(listener);
        }
    }

    public void setCancelButton(String cancelTitle, View.OnClickListener listener) {
        cancelButton.setText(cancelTitle);
        cancelButton.setVisibility(View.VISIBLE);

        if (null != listener) {
            cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument resolves here and fills
     * titleView, not the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentViewId(int contentType) {
        return R.layout.dialog_favorite_delete_manga;
    }
}

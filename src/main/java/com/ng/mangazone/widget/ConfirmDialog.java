/*
 * A dialog built from the dialog_confirm layout. The constructor stores title, message and button
 * count, and onCreate binds the views and wires the buttons. The setters for button texts and
 * colours work before or after the dialog is shown, because applyButtons runs both from them and
 * from onCreate. Clicks only forward to the listener read at click time, so the listener must
 * dismiss the dialog itself.
 */
package com.ng.mangazone.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ng.mangazone.R;

/**
 * Title, message and one or two buttons. The left button calls the listener's onCancel, the right
 * one its onConfirm; neither dismisses the dialog, the listener does that.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Kept so that show can check whether the owning activity is finishing.
     */
    private Context context;
    private String title;
    private String message;
    /**
     * false shows only the left button.
     */
    private boolean twoButtons;
    private String leftText;
    private String rightText;
    /**
     * 0 keeps the colour from the layout.
     */
    private int leftColor;
    /**
     * As with leftColor, 0 leaves the layout's colour.
     */
    private int rightColor;
    private ConfirmDialogListener listener;

    private TextView leftButton;
    private TextView rightButton;

    public ConfirmDialog(Context context, String title, String message, boolean twoButtons) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.twoButtons = twoButtons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView titleText = (TextView) findViewById(R.id.tv_dialog_title);
        TextView messageText = (TextView) findViewById(R.id.tv_dialog_message);
        leftButton = (TextView) findViewById(R.id.tv_dialog_left);
        rightButton = (TextView) findViewById(R.id.tv_dialog_right);
        View buttonLine = findViewById(R.id.view_dialog_button_line);

        // A null title is shown as empty, and the title view is hidden when the title is null or
        // empty; the message follows the same rule.
        titleText.setText(title == null ? "" : title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageText.setText(message == null ? "" : message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        // In one-button mode the right button and its divider are hidden, so only onCancel can be
        // reached.
        rightButton.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        buttonLine.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
        // Applies texts and colours that were set before the dialog was created.
        applyButtons();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Texts for the left and right buttons; a null or empty text keeps the layout's.
     */
    public void setButtonTexts(String left, String right) {
        this.leftText = left;
        this.rightText = right;
        applyButtons();
    }

    /**
     * The values are colour ints passed to setTextColor. A 0 for either side keeps that button's
     * current colour, so fully transparent black cannot be chosen.
     */
    public void setButtonColors(int left, int right) {
        this.leftColor = left;
        this.rightColor = right;
        applyButtons();
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    private void applyButtons() {
        // Before onCreate the views do not exist yet; onCreate applies the values then.
        if (leftButton == null || rightButton == null) {
            return;
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        if (leftColor != 0) {
            leftButton.setTextColor(leftColor);
        }
        if (rightColor != 0) {
            rightButton.setTextColor(rightColor);
        }
    }

    /**
     * Skips showing on an activity that is already finishing.
     */
    @Override
    public void show() {
        // Contexts that are not activities always show.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * Both callbacks do nothing unless overridden.
     */
    public static abstract class ConfirmDialogListener {
        /**
         * Left button.
         */
        public void onCancel() {
        }

        /**
         * Right button.
         */
        protected void onConfirm() {
        }
    }
}

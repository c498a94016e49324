package com.ng.mangazone.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.utils.ShapeUtils;

/**
 * Shows the rounded VIP limit dialog with a single confirm button. Dismissing it by any path calls
 * the ConfirmListener's onCancel unless confirm was tapped first. The confirm button calls
 * onConfirm and then dismisses.
 */
public class VipLimitDialog extends BaseDialog {

    private TextView confirmButton;
    private TextView titleText;
    private TextView contentText;
    private ConfirmListener listener;
    boolean confirmed = false;

    private Context ownerContext;

    public VipLimitDialog(Context context) {
        super(context, R.style.dialogStyle);
        ownerContext = context;
    }

    @Override
    protected void initView() {

        // Gives the root and the button rounded, filled backgrounds in code, with radius space_8
        // for the root and space_25 for the button.
        RelativeLayout root_layout = (RelativeLayout) findViewById(R.id.rl_root);
        Resources res = ownerContext.getResources();
        ShapeUtils.applyRoundedBackground(root_layout, res.getColor(R.color.white_F4F4F4),
                res.getColor(R.color.white_F4F4F4), res.getDimension(R.dimen.space_8));

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        ShapeUtils.applyRoundedBackground(confirmButton, ownerContext.getResources().getColor(R.color.violet_A52FFF),
                ownerContext.getResources().getColor(R.color.violet_A52FFF),
                ownerContext.getResources().getDimension(R.dimen.space_25));

        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {

        // Every dismissal passes through here, including the one triggered by the confirm button.
        // The confirmed flag tells a cancel apart from a confirm.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null && confirmed == false) {
                    listener.onCancel();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // The flag is set before dismiss, so the dismiss listener sees the confirm and
                    // skips onCancel. It is set only when a listener exists, and it is never
                    // cleared afterwards.
                    confirmed = true;
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    public void setConfirmListener(ConfirmListener value) {
        listener = value;
    }

    @Override
    protected int getContentViewId(int contentViewId) {
        return R.layout.dialog_vip_pm_limit;
    }

    public interface ConfirmListener {

        void onConfirm();

        void onCancel();
    }
}

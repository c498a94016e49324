/*
 * Promotion popup built from a GetStartUpMessageBean.PopActivity. initView finds and styles the
 * views and sizes the image after layout. initData wires close, confirm and a "don't show" toggle.
 * bindData loads the image, button text and colours, and stores the bean both in a field and as
 * the confirm button's tag. Confirm opens the bean's route through AppUtils, and the toggle
 * records a value in SettingsStore keyed by the activity id.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.bean.read.GetStartUpMessageBean;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.save.SettingsStore;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StringUtils;

/**
 * 활동 대화창
 */
public class PromotionDialog extends BaseDialog {
    private SimpleDraweeView ivPromotion;
    private ImageView ivClose;
    private TextView tvConfirm;
    private TextView tvNotShow;
    /**
     * Null until bindData receives a non-null bean; the toggle writes to SettingsStore only after
     * that.
     */
    private GetStartUpMessageBean.PopActivity popActivity;

    public PromotionDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initView() {
        ShapeUtils.applyRoundedBackground((RelativeLayout) findViewById(R.id.rl_promotion_root), context.getResources().getColor(R.color.white)
                , context.getResources().getColor(R.color.white), context.getResources().getDimension(R.dimen.space_16));

        ivPromotion = (SimpleDraweeView) findViewById(R.id.iv_promotion);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        ShapeUtils.applyRoundedBackground(tvConfirm, context.getResources().getColor(R.color.red_FF5A5E)
                , context.getResources().getColor(R.color.red_FF5A5E), context.getResources().getDimension(R.dimen.space_21));

        tvNotShow = (TextView) findViewById(R.id.tv_not_show);

        // Posted so the image already has its laid-out width; the height keeps a 295:330 ratio in
        // integer math, e.g. width 590 gives 660.
        ivPromotion.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPromotion.getLayoutParams();
                layoutParams.width = ivPromotion.getWidth();
                layoutParams.height = layoutParams.width * 330 / 295;
                ivPromotion.setLayoutParams(layoutParams);


            }
        });
    }

    @Override
    protected void initData() {

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then routes only if bindData has tagged the button with a
                // PopActivity.
                dismiss();
                if (view.getTag() != null && view.getTag() instanceof GetStartUpMessageBean.PopActivity) {
                    GetStartUpMessageBean.PopActivity popActivity = (GetStartUpMessageBean.PopActivity) view.getTag();
                    AppUtils.openRoute(context, popActivity.getRouteUrl(), popActivity.getRouteParams());
                }
            }
        });

        tvNotShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting stores the current time from DateUtils.now() for this activity id;
                // clearing stores an empty value.
                tvNotShow.setSelected(!tvNotShow.isSelected());
                if (popActivity != null) {
                    SettingsStore.setPromotionValue(tvNotShow.isSelected() ? DateUtils.now() : "", popActivity.getActivityId());
                }
            }
        });
    }

    public void bindData(GetStartUpMessageBean.PopActivity pop) {

        // A null bean leaves every view and the stored bean unchanged.
        if (pop == null) return;

        this.popActivity = pop;

        ivPromotion.setImageURI(Uri.parse(StringUtils.toStringOrEmpty(pop.getImageUrl())));

        tvConfirm.setText(StringUtils.toStringOrEmpty(pop.getButtonText()));

        // The text colour, the button colour and the GradientDrawable cast share one try block, so
        // a bad text colour also skips the button colour; the error is logged and the dialog still
        // shows.
        try {
            tvConfirm.setTextColor(Color.parseColor(pop.getTextColor().trim()));
        ((GradientDrawable) tvConfirm.getBackground()).setColor(Color.parseColor(pop.getButtonColor()));
    
        } catch (Exception e) {
            HttpLog.error(e);
        }

        // Tagging the button carries the bean to the confirm click handler.
        tvConfirm.setTag(pop);
    }

    @Override
    protected int getContentViewId(int layoutResId) {
        return R.layout.dialog_h_promotion;
    }

}

/*
 * Binds user badges onto views the caller passes in: a nickname tag taken from the first entry of
 * a tag list, and a set of VIP icons chosen from a VIP bean. Both methods only change the
 * visibility, images, text, colors and margins of those views. The tag method also shifts the
 * nickname and its container so the measured tag fits beside the name.
 */
package com.ng.mangazone.utils;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.util.HttpLog;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.VipBean;
import com.ng.mangazone.entity.read.UserIdTagsEntity;

import java.util.ArrayList;

/**
 * 展示用户徽章
 */
public class BadgeUtils {

    /**
     * Horizontal padding added to the measured tag text width, computed once from 10dp when the
     * class loads.
     */
    private static int tagPaddingPx = (int) MyApplication.dpToPx(10);


    public static void bindUserTag(ArrayList<UserIdTagsEntity> nickTags, final TextView nickName,
                                   final TextView nickTag, final LinearLayout topContainer, int leftMargin) {

        // With no tags the tag view is hidden, and the margins of the name and container stay as
        // they were.
        if (StringUtils.isEmpty(nickTags)) {
            nickTag.setVisibility(View.GONE);
        } else {
            // Only the first tag is shown; the rest of the list is ignored.
            UserIdTagsEntity tag = nickTags.get(0);
            if (StringUtils.isBlank(tag.getContent())) {
                nickTag.setVisibility(View.GONE);
                return;
            }
            nickTag.setVisibility(View.VISIBLE);
            nickTag.setText(tag.getContent());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                nickTag.setBackground(DrawableUtils.createRoundedDrawable(tag.getBgcolor()));
            } else {
                nickTag.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(tag.getBgcolor()));
            }
            // A null or unparseable text color is logged, and the tag keeps its current text color
            // instead of failing the whole bind.
            try {
                nickTag.setTextColor(Color.parseColor(tag.getTextcolor().trim()));
            } catch (Exception e) {
                HttpLog.log(e);
            }

            // Measures the tag text with the view's own paint, then adds the padding, to get the
            // width the tag needs.
            Rect bounds = new Rect();
            TextPaint textPaint = nickTag.getPaint();
            textPaint.getTextBounds(tag.getContent(), 0, tag.getContent().length(), bounds);
            int tipWidth = bounds.width() + tagPaddingPx;

            // Both views must use RelativeLayout params, or these casts throw. The name gets a
            // right margin equal to the tag width plus leftMargin, and the container gets the same
            // amount as a negative left margin, pulling it left. For example, text 50px wide,
            // padding 30px and leftMargin 8 give a right margin of 88 and a left margin of -88.
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) nickName.getLayoutParams();
            lparams.setMargins(0, 0, tipWidth + leftMargin, 0);
            nickName.setLayoutParams(lparams);

            lparams = (RelativeLayout.LayoutParams) topContainer.getLayoutParams();
            lparams.setMargins(-tipWidth - leftMargin, 0, 0, 0);
            topContainer.setLayoutParams(lparams);
        }
    }


    public static void bindVipBadge(VipBean vipBean, ImageView openByCard, ImageView vipGrade
            , ImageView vipGradeMonth) {

        if(openByCard == null || vipGrade == null || vipGradeMonth == null ){
            return;
        }

        // Every icon is hidden first, so a reused view shows none of a previous user's badges. A
        // null bean or any other status leaves all three hidden.
        openByCard.setVisibility(View.GONE);
        vipGrade.setVisibility(View.GONE);
        vipGradeMonth.setVisibility(View.GONE);

        if (vipBean != null) {
            // Status 0 uses the active hat and icons; statuses 1 and 2 use the timeout versions of
            // the same three icons.
            if (vipBean.getVipStatus() == 0) {
                openByCard.setVisibility(View.VISIBLE);
                openByCard.setImageResource(R.mipmap.vip_hat);
                // Levels 1 to 5 map to mipmap resources by name, so level 3 looks up vip_level_3
                // in the app package. Any other level leaves the grade icon hidden.
                if (vipBean.getVipLevel() >= 1 && vipBean.getVipLevel() <= 5) {
                    vipGrade.setVisibility(View.VISIBLE);
                    vipGrade.setImageResource(MyApplication.getInstance().getResources()
                            .getIdentifier("vip_level_" + vipBean.getVipLevel(),
                                    "mipmap", MyApplication.getInstance().getAppPackage()));
                }

                // A tag value of 1 adds the yearly icon.
                if (vipBean.getVipTag() == 1) {
                    vipGradeMonth.setVisibility(View.VISIBLE);
                    vipGradeMonth.setImageResource(R.mipmap.vip_level_year);
                }

            } else if (vipBean.getVipStatus() == 1 || vipBean.getVipStatus() == 2) {
                openByCard.setVisibility(View.VISIBLE);
                openByCard.setImageResource(R.mipmap.vip_timeout_hat);
                if (vipBean.getVipLevel() >= 1 && vipBean.getVipLevel() <= 5) {
                    vipGrade.setVisibility(View.VISIBLE);
                    vipGrade.setImageResource(MyApplication.getInstance().getResources()
                            .getIdentifier("vip_timeout_level_" + vipBean.getVipLevel(),
                                    "mipmap", MyApplication.getInstance().getAppPackage()));
                }


                if (vipBean.getVipTag() == 1) {
                    vipGradeMonth.setVisibility(View.VISIBLE);
                    vipGradeMonth.setImageResource(R.mipmap.vip_timeout_level_year);
                }
            }
        }

    }
}

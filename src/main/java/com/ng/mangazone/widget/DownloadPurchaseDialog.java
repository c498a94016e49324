/*
 * Bottom-sheet dialog that asks the user to pay for a batch of chapters before download. initView
 * finds and styles the views and pins the window to the bottom at screen width. initData wires the
 * click and dismiss listeners. bindData, which relies on the views from initView, fills balances,
 * promotion, price and reading-coupon data from a GetMoreDownChapterNeedCostBean and stores the
 * values that onClick later reads. Tapping purchase marks the dialog as purchased and reports one
 * of three choices to the PaySuccessListener: coupon payment, recharge, or coin payment. Any other
 * dismissal reports onPayCancel.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.download.DownloadActivity;
import com.ng.mangazone.activity.pay.CoinsShopActivity;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.bean.pay.GetMoreDownChapterNeedCostBean;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.ShapeUtils;

/**
 * 선택구매대화창
 */

public class DownloadPurchaseDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Stays null until setCallback; every callback call is guarded, so without it the dialog only
     * dismisses.
     */
    private DownloadActivity.PaySuccessListener callback = null;
    /**
     * Set by the purchase button before dismiss so the dismiss listener can tell a purchase from a
     * cancel.
     */
    private boolean purchased = false;//구매 버튼을 눌렀는지
    /**
     * Stored by bindData; it picks the purchase label and whether purchase calls onPayRecharge or
     * onPartialPay(0).
     */
    private boolean recharge = false;//충전 여부
    private ImageView ivClose;
    private TextView tvPurchase;
    private TextView tvCurCoin;
    private TextView tvOriginalCost;
    private RelativeLayout rlDiscountRoot;
    private TextView tvPromotionDescription;
    private TextView tvDiscountDeadline;
    private ImageView ivDiscount;
    private LinearLayout llUseCouponRoot;
    private TextView tvUseCouponDescribe;
    private RelativeLayout rlDownloadCostRoot;
    // 독서권 수
    private int readingCouponCount;
    private TextView tvRemainingCoinTotal;
    private TextView tvRemainingCoinAndGiftCoin;
    private TextView tvSectionName;
    private TextView tvNeedPurchaseChapterCount;
    private TextView tvSelectPurchaseChapterCount;
    private ImageView ivUseCoupon;
    private LinearLayout llTotalCoinRoot;
    /**
     * Price shown while the coupon row is selected.
     */
    private int readingCouponMangaCoin;
    /**
     * Price shown while the coupon row is not selected, and after bindData.
     */
    private int mangaCoin;

    public DownloadPurchaseDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initView() {
        ShapeUtils.applyRoundedBackground((LinearLayout) findViewById(R.id.ll_content_root), context.getResources().getColor(R.color.white)
                , context.getResources().getColor(R.color.white), context.getResources().getDimension(R.dimen.space_6));

        findViewById(R.id.rl_blank_root).setOnClickListener(this);
        tvSectionName = (TextView) findViewById(R.id.tv_section_name);
        llTotalCoinRoot = (LinearLayout) findViewById(R.id.ll_total_coin_root);
        llTotalCoinRoot.setOnClickListener(this);
        tvRemainingCoinTotal = (TextView) findViewById(R.id.tv_remaining_coin_total);
        tvRemainingCoinAndGiftCoin = (TextView) findViewById(R.id.tv_remaining_coin_and_gift_coin);

        rlDiscountRoot = (RelativeLayout) findViewById(R.id.rl_discount_root);
        ShapeUtils.applyRoundedBackground(rlDiscountRoot, context.getResources().getColor(R.color.white_F7F7F7)
                , context.getResources().getColor(R.color.white_F7F7F7), context.getResources().getDimension(R.dimen.space_13));
        tvPromotionDescription = (TextView) findViewById(R.id.tv_promotion_description);
        tvDiscountDeadline = (TextView) findViewById(R.id.tv_discount_deadline);
        ivDiscount = (ImageView) findViewById(R.id.iv_discount);
        ivClose = (ImageView) findViewById(R.id.iv_close_dialog);
        ivClose.setOnClickListener(this);

        tvPurchase = (TextView) findViewById(R.id.tv_purchase);

        ShapeUtils.applyRoundedBackground(tvPurchase, context.getResources().getColor(R.color.violet_D15CFF)
                , context.getResources().getColor(R.color.violet_D15CFF), context.getResources().getDimension(R.dimen.space_4));

        llUseCouponRoot = (LinearLayout) findViewById(R.id.ll_use_coupon_root);
        tvUseCouponDescribe = (TextView) findViewById(R.id.tv_use_coupon_describe);
        ivUseCoupon = (ImageView) findViewById(R.id.iv_use_coupon);
        tvCurCoin = (TextView) findViewById(R.id.tv_cur_coin);
        tvOriginalCost = (TextView) findViewById(R.id.tv_original_cost);
        // Draws the original price struck through so it reads as the pre-discount cost.
        tvOriginalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rlDownloadCostRoot = (RelativeLayout) findViewById(R.id.rl_download_cost_root);
        ShapeUtils.applyRoundedBackground(rlDownloadCostRoot, context.getResources().getColor(R.color.white_F7F7F7)
                , context.getResources().getColor(R.color.white_F7F7F7), context.getResources().getDimension(R.dimen.space_13));
        tvNeedPurchaseChapterCount = (TextView) findViewById(R.id.tv_need_purchase_chapter_count);
        tvSelectPurchaseChapterCount = (TextView) findViewById(R.id.tv_select_purchase_chapter_count);
        // Touching outside also dismisses, which goes through the dismiss listener like any other
        // close.
        setCanceledOnTouchOutside(true);

        // Window tweaks sit in a try block, so if one fails the dialog keeps its default
        // animation, gravity and width.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);  //添加动画
            window.setGravity(Gravity.BOTTOM);
            lp.width = MyApplication.getScreenWidth();
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {

        llUseCouponRoot.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvPurchase.setOnClickListener(this);

        // Runs on every dismissal path, including the blank area, the close icon, outside touches
        // and purchase; it reports a cancel only when purchase was not tapped.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!purchased && callback != null) callback.onPayCancel();
            }
        });
    }

    /**
     * selectCount is used only for the "chapters selected" label.
     */
    public void bindData(int selectCount, boolean recharge, GetMoreDownChapterNeedCostBean getMoreDownChapterNeedCostBean) {

        this.recharge = recharge;

        GetMoreDownChapterNeedCostBean.UserAccountInfo userAccountInfo = getMoreDownChapterNeedCostBean.getUserAccountInfo();
        GetMoreDownChapterNeedCostBean.Downpaychapter downpaychapter = getMoreDownChapterNeedCostBean.getDownpaychapter();

        int remainingRecharge = userAccountInfo.getRemainingMangaCoin();
        int remainingGiftCoin = userAccountInfo.getRemainingGiftCoin();

        // The total adds paid and gift coins, e.g. 120 + 30 shows "150" and "120+ Bonus 30"; a
        // gift balance of 0 gives "120+ Bonus 0".
        if (tvRemainingCoinTotal != null) tvRemainingCoinTotal.setText(remainingRecharge + remainingGiftCoin + "");
        if (tvRemainingCoinAndGiftCoin != null) {
            if (remainingGiftCoin != 0) {
                tvRemainingCoinAndGiftCoin.setText(remainingRecharge + "+ Bonus " + remainingGiftCoin);
            } else {
                tvRemainingCoinAndGiftCoin.setText(remainingRecharge + "+ Bonus 0");
            }
        }

        int showPromotionTimeType = getMoreDownChapterNeedCostBean.getShowPromotionTimeType();
        String promotionDescription = getMoreDownChapterNeedCostBean.getPromotionDescription();
        String promotionEndTime = getMoreDownChapterNeedCostBean.getPromotionEndTime();

        // Visibility set here from the description is overridden below when the time type is 0, 1
        // or 2; any other type keeps it.
        if (StringUtils.isBlank(promotionDescription)) {
            rlDiscountRoot.setVisibility(View.GONE);
        } else {
            rlDiscountRoot.setVisibility(View.VISIBLE);
        }

        tvPromotionDescription.setText(StringUtils.toStringOrEmpty(promotionDescription));
        // The limited-time icon is chosen only when the description equals the localized
        // limited-free string exactly.
        if (StringUtils.isEqual(promotionDescription, context.getString(R.string.limited_free))) {
            ivDiscount.setImageResource(R.mipmap.ic_pay_limited_time_gray);
        } else {
            ivDiscount.setImageResource(R.mipmap.ic_pay_discount_gray);
        }

        // Type 1 shows the time remaining until promotionEndTime via DateUtils; type 2 shows the
        // end time as received.
        if (showPromotionTimeType == 1) {
            rlDiscountRoot.setVisibility(View.VISIBLE);
            tvDiscountDeadline.setText(context.getString(R.string.surplus) + DateUtils.formatGmtElapsed(promotionEndTime));
        } else if (showPromotionTimeType == 2) {
            rlDiscountRoot.setVisibility(View.VISIBLE);
            tvDiscountDeadline.setText(context.getString(R.string.up_to) + StringUtils.toStringOrEmpty(promotionEndTime));
        } else if (showPromotionTimeType == 0) {
            rlDiscountRoot.setVisibility(View.GONE);
        }

         mangaCoin = downpaychapter.getMangaCoin();
        int originalMangaCoin = downpaychapter.getOriginalMangaCoin();
        tvCurCoin.setText(mangaCoin + "");
        // INVISIBLE rather than GONE, so the hidden original price still keeps its space in the
        // layout.
        if (originalMangaCoin == mangaCoin) {
            tvOriginalCost.setVisibility(View.INVISIBLE);
        } else {
            tvOriginalCost.setVisibility(View.VISIBLE);
        }
        tvOriginalCost.setText(originalMangaCoin + "");

        readingCouponCount = userAccountInfo.getReadingCouponCount();
        // The coupon deduction is capped by both counts, e.g. 5 chapters and 3 coupons give 3.
        int deductionCount = Math.min(downpaychapter.getChapterCount(), readingCouponCount);

        tvUseCouponDescribe.setText(StringUtils.toStringOrEmpty(String.format(MyApplication.getInstance().getString(R.string.str_d_read_code_deduction), deductionCount + "")));
        // The purchase_and_buy label set here is replaced by the recharge-or-pay label just below,
        // so the final text depends only on recharge.
        if (readingCouponCount > 0) {
            llUseCouponRoot.setVisibility(View.VISIBLE);
            tvPurchase.setText(R.string.purchase_and_buy);
        } else {
            llUseCouponRoot.setVisibility(View.GONE);
        }

        if (recharge) {
            tvPurchase.setText(R.string.str_dialog_batch_pay_download_recharge);
        } else {
            tvPurchase.setText(R.string.str_dialog_batch_pay_download_pay);
        }

        // Stored for the coupon toggle, which swaps it into tvCurCoin.
        readingCouponMangaCoin = downpaychapter.getReadingCouponMangaCoin();

        tvNeedPurchaseChapterCount.setText(StringUtils.toInt(downpaychapter.getChapterCount()) + " Chapters need to purchase");
        tvSelectPurchaseChapterCount.setText(selectCount + " chapters selected");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_blank_root:
                dismiss();
                break;
            case R.id.ll_total_coin_root:
                //코인 상점으로 이동
                Intent intent = new Intent(context, CoinsShopActivity.class);
                context.startActivity(intent);
                break;
            case R.id.iv_close_dialog:
                dismiss();
                break;
            case R.id.ll_use_coupon_root:
                // The row's selected state is the toggle. Selecting it shows the coupon price with
                // the pay label; clearing it restores mangaCoin and the recharge-dependent label.
                boolean select = !view.isSelected();
                view.setSelected(select);
                if (select) {
                    ivUseCoupon.setImageResource(R.mipmap.ic_pay_use_coupon_selected);
                    tvPurchase.setText(R.string.str_dialog_batch_pay_download_pay);
                    tvCurCoin.setText(readingCouponMangaCoin + "");
                } else {
                    ivUseCoupon.setImageResource(R.mipmap.ic_pay_use_coupon_normal);
                    tvCurCoin.setText(mangaCoin + "");
                    if (recharge) {
                        tvPurchase.setText(R.string.str_dialog_batch_pay_download_recharge);
                    } else {
                        tvPurchase.setText(R.string.str_dialog_batch_pay_download_pay);
                    }
                }
                break;
            case R.id.tv_purchase:
                // Set before any dismiss so the dismiss listener does not also report a cancel,
                // even when no callback is set.
                purchased = true;
                if (callback != null) {
                    // Coupon payment needs coupons, a visible row and a selected row; it reports
                    // onPartialPay(2) and returns early so the recharge or coin branch is not also
                    // reported.
                    if (readingCouponCount > 0 && llUseCouponRoot.getVisibility() == View.VISIBLE && llUseCouponRoot.isSelected()) {
                        callback.onPartialPay(2);
                        dismiss();
                        return;
                    }

                    if (recharge) {
                        callback.onPayRecharge();
                    } else {
                        callback.onPartialPay(0);
                    }

                }
                dismiss();
                break;
        }
    }

    public void setCallback(DownloadActivity.PaySuccessListener callback) {
        this.callback = callback;
    }

    /**
     * The argument is ignored; the layout is fixed.
     */
    @Override
    protected int getContentViewId(int layoutResId) {
        return R.layout.dialog_pay_download_purchase;
    }

}

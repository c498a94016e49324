/*
 * Bottom purchase dialog for a locked chapter. bindData fills the price, balance, discount, coupon
 * and auto-pay views from a GetChapterStatusBean, and stores that bean as the tag of both the
 * single-chapter row and the all-chapters row. onClick switches between buying this chapter and
 * buying all published paid chapters (purchaseMode), and toggles coupon use and auto-pay. The
 * purchase button routes to purchaseSingleChapter or purchaseAllChapters, which either open the
 * coin shop or send a purchase request after pushing the auto-pay choice. Row click listeners are
 * removed while a request runs and restored in its callbacks, and notifyOnDismiss decides whether
 * a dismissal reaches the DismissListener.
 */
package com.ng.mangazone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.pay.CoinsShopActivity;
import com.ng.mangazone.bean.pay.ModifyMangaAutoPayedBean;
import com.ng.mangazone.bean.read.GetBalanceBean;
import com.ng.mangazone.bean.read.GetChapterStatusBean;
import com.ng.mangazone.bean.read.PurchaseChapterBean;
import com.ng.mangazone.common.pay.PayManager;
import com.ng.mangazone.base.BaseDialog;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.DateUtils;
import com.ng.mangazone.utils.ShapeUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;

public class ReadPurchaseDialog extends BaseDialog implements View.OnClickListener {

    private ReadPurchaseDialog.DismissListener dismissListener;
    private ReadPurchaseDialog.PurchaseSuccessListener purchaseSuccessListener;
    /**
     * When true, dismissing the dialog calls the DismissListener; a successful purchase sets it
     * false, so that outcome is reported only through PurchaseSuccessListener.
     */
    private boolean notifyOnDismiss = true;
    private TextView remainingCoinTotal, remainingCoinAndGiftCoin, sectionName;
    private ImageView useCouponIcon, autoPurchaseIcon,discountIcon;
    /**
     * Stays -1 until bindData sets it; the purchase paths treat -1 as unbound and just dismiss.
     */
    private int sectionId = -1;
    private String mangaName = "";
    private String chapterTitle = "";
    private RelativeLayout singleChapterRoot, allChaptersRoot,useCouponBuyRoot,discountRoot;
    private TextView singleChapterOriginalCost, singleChapterPresentCost, promotionDescription,discountDeadline,
            currentCoin, originalCost, discountContent,singleDiscountContent,singleChapterDescribe,
            allChaptersDescribe,useCouponDescribe,purchaseButton;
    private LinearLayout useCouponRoot;
    /**
     * purchaseMode holds one of these two values and decides which purchase path the purchase
     * button runs.
     */
    private final int singleMode = 0;
    private final int allMode = 1;
    private int purchaseMode = singleMode;
    /**
     * Mirrors the selected state of the coupon toggle; it survives switching rows and is reapplied
     * when the all-chapters row is clicked.
     */
    private boolean useCoupon = false;
    /**
     * Price of all published paid chapters without coupons and with them, cached by bindData so
     * the coupon toggle can swap the shown price without reading the status bean again.
     */
    private int chapterCost, couponCost;
    private int mangaId;

    /**
     * Uses the dialogStyle theme; the content layout comes from getContentViewId.
     */
    public ReadPurchaseDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    /**
     * 设置关闭监听
     */
    public void setDismissListener(ReadPurchaseDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 设置购买成功监听
     */
    public void setPurchaseSuccessListener(ReadPurchaseDialog.PurchaseSuccessListener purchaseSuccessListener) {
        this.purchaseSuccessListener = purchaseSuccessListener;
    }

    @Override
    protected void initView() {
        setupWindow();
        ShapeUtils.applyRoundedBackground((LinearLayout) findViewById(R.id.ll_content_root), context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.white), context.getResources().getDimension(R.dimen.space_6));
        //漫画名
        sectionName = findViewById(R.id.tv_section_name);
        //阅读金币
        remainingCoinTotal = findViewById(R.id.tv_remaining_coin_total);
        remainingCoinAndGiftCoin = findViewById(R.id.tv_remaining_coin_and_gift_coin);
        //充值背景
        LinearLayout totalCoinRoot = findViewById(R.id.ll_total_coin_root);
        ShapeUtils.applyRoundedBackground(totalCoinRoot, context.getResources().getColor(R.color.gray_6F6F6F),
                context.getResources().getColor(R.color.gray_6F6F6F), context.getResources().getDimension(R.dimen.space_18));
        totalCoinRoot.setOnClickListener(this);
        //限时免费
        discountRoot = findViewById(R.id.rl_discount_root);
        ShapeUtils.applyRoundedBackground(discountRoot, context.getResources().getColor(R.color.white_F7F7F7),
                context.getResources().getColor(R.color.white_F7F7F7), context.getResources().getDimension(R.dimen.space_13));
        promotionDescription = findViewById(R.id.tv_promotion_description);
        discountDeadline = findViewById(R.id.tv_discount_deadline);
        discountIcon = findViewById(R.id.iv_discount);

        //买本话
        singleChapterRoot = findViewById(R.id.rl_single_chapter_root);
        singleChapterRoot.setOnClickListener(this);
        singleChapterDescribe = findViewById(R.id.tv_single_chapter_describe);
        // The single-chapter row starts selected, matching the initial singleMode in purchaseMode.
        singleChapterRoot.setSelected(true);
        singleChapterOriginalCost = findViewById(R.id.tv_single_chapter_original_cost);
        singleChapterPresentCost = findViewById(R.id.tv_single_chapter_present_cost);
        // setFlags replaces every paint flag, so anti-aliasing is set again together with
        // strike-through for the original price.
        singleChapterOriginalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //买所有章节
        allChaptersRoot = findViewById(R.id.rl_all_published_chapters_root);
        allChaptersRoot.setOnClickListener(this);
        allChaptersDescribe = findViewById(R.id.tv_all_published_chapters_describe);
        //用优惠券购买
        useCouponBuyRoot = findViewById(R.id.rl_use_coupon_buy_root);
        ShapeUtils.applyRoundedBackground(useCouponBuyRoot, context.getResources().getColor(R.color.white_F7F7F7),
                context.getResources().getColor(R.color.gray_DADADA), context.getResources().getDimension(R.dimen.space_4));
        TextView purchase = findViewById(R.id.tv_use_coupons);
        ShapeUtils.applyRoundedBackground(purchase, context.getResources().getColor(R.color.violet_D15CFF),
                context.getResources().getColor(R.color.violet_D15CFF), context.getResources().getDimension(R.dimen.space_25));
        purchase.setOnClickListener(this);
        //当前金币
        currentCoin = findViewById(R.id.tv_cur_coin);
        originalCost = findViewById(R.id.tv_original_cost);
        originalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //显示折扣
        singleDiscountContent = findViewById(R.id.tv_single_discount_content);
        discountContent = findViewById(R.id.tv_discount_content);
        //购买和购买充值
        purchaseButton = findViewById(R.id.tv_purchase);
        ShapeUtils.applyRoundedBackground(purchaseButton, context.getResources().getColor(R.color.violet_D15CFF),
                context.getResources().getColor(R.color.violet_D15CFF), context.getResources().getDimension(R.dimen.space_4));
        purchaseButton.setOnClickListener(this);
        //使用代金券购买
        useCouponRoot = findViewById(R.id.ll_use_coupon_root);
        useCouponDescribe = findViewById(R.id.tv_use_coupon_describe);
        useCouponIcon = findViewById(R.id.iv_use_coupon);
        useCouponRoot.setOnClickListener(this);
        //自动购买
        autoPurchaseIcon = findViewById(R.id.iv_auto_purchase);
        // The auto-pay choice lives in this icon's selected flag.
        autoPurchaseIcon.setOnClickListener(this);
        //空白按钮
        findViewById(R.id.rl_blank_root).setOnClickListener(this);
        //关闭按钮
        findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        // Every dismissal passes through here; the flag filters out dismissals that follow a
        // successful purchase.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (notifyOnDismiss) {
                    notifyDismissListener();
                }
            }
        });
    }

    /**
     * 通知对话框消失
     */
    public void notifyDismissListener() {
        // With no listener set, dismissals are silent.
        if (dismissListener != null) {
            dismissListener.onDismiss3();
        }
    }

    /**
     * 绑定数据
     */
    public void bindData(int sectionId, String mangaName, String chapterTitle, int mangaId, String courseName, GetChapterStatusBean statusBean) {
        // Without a status bean nothing is bound: row tags stay null and sectionId keeps its
        // previous value, so purchasing only dismisses.
        if (statusBean == null) {
            return;
        }
        this.mangaId = mangaId;
        this.sectionId = sectionId;
        this.mangaName = mangaName;
        this.chapterTitle = chapterTitle;
        // The bean is stored on both rows as their tag, so onClick and the purchase paths can
        // later read status, balance and chapter cost from it.
        singleChapterRoot.setTag(statusBean);
        allChaptersRoot.setTag(statusBean);
        sectionName.setText(StringUtils.toStringOrEmpty(courseName));
        //**1.阅读剩余金币
        int remainingMangaCoin = statusBean.getRemainingMangaCoin();//漫画金币数余额
        int remainingGiftCoin = statusBean.getRemainingGiftCoin();//赠送金币数
        if (remainingCoinTotal != null) {
            // Shows the combined balance, e.g. 120 coins plus a 30 bonus gives 150.
            remainingCoinTotal.setText(remainingMangaCoin + remainingGiftCoin + "");
        }
        if (remainingCoinAndGiftCoin != null) {
            // Both branches produce the same pattern, e.g. "120+ Bonus 30" or "120+ Bonus 0".
            if (remainingGiftCoin != 0) {
                remainingCoinAndGiftCoin.setText(remainingMangaCoin + "+ Bonus " + remainingGiftCoin);
            } else {
                remainingCoinAndGiftCoin.setText(remainingMangaCoin + "+ Bonus " + 0);
            }
        }
        //**2.买本话
        int mangaCoin = statusBean.getMangaCoin();//漫画金币当抵扣阅读劵的差额计算发生改变的时候，表示折扣后的金币数
        int originalMangaCoin = statusBean.getOriginalMangaCoin();//漫画本身未折扣的金币数
        singleChapterPresentCost.setText(mangaCoin + "");
        // The struck-through original price appears only when a discount changed the price, e.g. 8
        // shown with 10 struck through.
        if (mangaCoin != originalMangaCoin) {
            singleChapterOriginalCost.setVisibility(View.VISIBLE);
            singleChapterOriginalCost.setText(originalMangaCoin + "");
        } else {
            singleChapterOriginalCost.setVisibility(View.GONE);
        }
        singleChapterDescribe.setText(StringUtils.toStringOrEmpty(statusBean.getChapterDescription()));
        //**3.买所有已上架的章节（付费）
        chapterCost = statusBean.getChapterCost().getMangaCoin();//漫画金币当抵扣阅读劵的差额计算发生改变的时候，表示折扣后的金币数
        int originChapterCost = statusBean.getChapterCost().getOriginalMangaCoin();//漫画本身未折扣的金币数
        couponCost = statusBean.getChapterCost().getReadingCouponMangaCoin();//漫画被阅读劵抵扣后的金币数
        currentCoin.setText(chapterCost + "");
        // The original total is shown only when it differs from the discounted total.
        if (chapterCost != originChapterCost) {
            originalCost.setVisibility(View.VISIBLE);
            originalCost.setText(originChapterCost + "");
        } else {
            originalCost.setVisibility(View.GONE);
            originalCost.setText(originChapterCost + "");
        }
        //买所有已上架的章节（付费）描述
        if (statusBean.getChapterCost() != null) {
            int[] chapterIds = statusBean.getChapterCost().getChapterIds();//章节ID数组
            // The count placeholder is filled with the number of chapter ids in the cost, which is
            // how many chapters the all-chapters purchase covers.
            allChaptersDescribe.setText(String.format(context.getString(R.string.total_paid_chapters), chapterIds.length));
        }
        if (statusBean.getChapterCost().getDiscount() != null) {
            String content = statusBean.getChapterCost().getDiscount().getContent();//折扣内容
            // The server color is prefixed with '#' so Color.parseColor can read it; parseColor
            // throws on a value it cannot parse.
            String color = "#" + statusBean.getChapterCost().getDiscount().getColor();//折扣内容颜色
            if (!StringUtils.isBlank(content)) {
                //本话折扣
                if (mangaCoin != originalMangaCoin) {
                    singleDiscountContent.setVisibility(View.VISIBLE);
                    ShapeUtils.applyRoundedBackground(singleDiscountContent, Color.parseColor(color), Color.parseColor(color),
                            context.getResources().getDimension(R.dimen.space_13));
                    singleDiscountContent.setText(content);
                } else {
                    singleDiscountContent.setVisibility(View.GONE);
                }
                //所有折扣
                if (chapterCost != originChapterCost) {
                    discountContent.setVisibility(View.VISIBLE);
                    ShapeUtils.applyRoundedBackground(discountContent, Color.parseColor(color), Color.parseColor(color),
                            context.getResources().getDimension(R.dimen.space_13));
                    discountContent.setText(content);
                } else {
                    discountContent.setVisibility(View.GONE);
                }
            } else {
                // Blank discount content hides both labels.
                discountContent.setVisibility(View.GONE);
                singleDiscountContent.setVisibility(View.GONE);
            }
        }
        //4.阅读劵
        int readingCouponCount = statusBean.getReadingCouponCount();// 阅读劵数量
        // Holds the number of chapters still to buy, taken from the chapter id count, not a coin
        // amount.
        int needPayCoins = statusBean.getChapterCost().getChapterIds().length;//需要购买的章节数
        //阅读劵可用数量大于0是才有效
        if (readingCouponCount > 0) {
            useCouponRoot.setVisibility(View.VISIBLE);
            useCouponBuyRoot.setVisibility(View.VISIBLE);
            // 阅读劵开锁章节和购买所有章节取小值-->可用数量
            int nowAvailableCount = Math.min(needPayCoins, readingCouponCount);
            useCouponDescribe.setText(String.format(context.getString(R.string.use_of_coupons_to_offset_chapters), nowAvailableCount));
        } else {
            useCouponRoot.setVisibility(View.GONE);
            useCouponBuyRoot.setVisibility(View.GONE);
        }
        //5.自动购买
        if (statusBean.getIsAutoPay() == 1) {
            autoPurchaseIcon.setImageResource(R.mipmap.icon_switch_open);
            autoPurchaseIcon.setSelected(true);
        } else {
            autoPurchaseIcon.setSelected(false);
            autoPurchaseIcon.setImageResource(R.mipmap.icon_switch_close);
        }
        //6.限免倒计时
        int showPromotionTimeType = statusBean.getShowPromotionTimeType();// 1以活动时间显示优惠标签，2以阅读截至时间显示优惠标签
        String promotion = statusBean.getPromotionDescription();//优惠活动描述
        String expireTime = statusBean.getPromotionEndTime();//优惠活动结束时间

        promotionDescription.setText(StringUtils.toStringOrEmpty(promotion));
        // Promotion text equal to the limited-free string gets the limited-time icon; any other
        // text gets the discount icon.
        if (StringUtils.isEqual(promotion, context.getString(R.string.limited_free))){
            discountIcon.setImageResource(R.mipmap.ic_pay_limited_time_gray);
        }else {
            discountIcon.setImageResource(R.mipmap.ic_pay_discount_gray);
        }
        // Type 1 shows the formatted expireTime after the surplus label, type 2 shows the end time
        // as given after the up-to label, and 0 hides the row; any other value leaves the row's
        // visibility unchanged.
        if (showPromotionTimeType == 1) {
            discountRoot.setVisibility(View.VISIBLE);
            discountDeadline.setText(context.getString(R.string.surplus) + DateUtils.formatGmtElapsed(expireTime));
        } else if (showPromotionTimeType == 2) {
            discountRoot.setVisibility(View.VISIBLE);
            discountDeadline.setText(context.getString(R.string.up_to) + StringUtils.toStringOrEmpty(expireTime));
        } else if (showPromotionTimeType == 0) {
            discountRoot.setVisibility(View.GONE);
        }
        //7.根据状态显示不同文字
        if (statusBean.getStatus() == 2) {
            purchaseButton.setText(R.string.purchase_and_buy);
        } else if (statusBean.getStatus() == 3) {
            purchaseButton.setText(R.string.purchase);
        }
    }

    /**
     * 设置对话框宽度、位置和动画
     */
    private void setupWindow() {
        int screenWidth = MyApplication.getScreenWidth();
        int screenHeight = MyApplication.getScreenHeight();
        // Places the dialog at the bottom at full screen width with the bottom slide animation;
        // any exception from the window ends this setup and is ignored.
        try {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            layoutParams.width = screenWidth;
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_blank_root:
                // The blank area and the close button both dismiss with the DismissListener
                // notified.
                notifyOnDismiss = true;
                dismiss();
                break;
            case R.id.ll_total_coin_root:
                //充值
                Intent intent = new Intent(context, CoinsShopActivity.class);
                context.startActivity(intent);
                break;
            case R.id.iv_close_dialog:
                notifyOnDismiss = true;
                dismiss();
                break;
            case R.id.ll_use_coupon_root:
                // Toggles coupon use and swaps the all-chapters price shown, e.g. 150 without
                // coupons and 90 with them; the button label stays as it is until the all-chapters
                // row is clicked again.
                useCoupon = !useCoupon;
                useCouponRoot.setSelected(useCoupon);
                if (useCouponRoot.isSelected()) {
                    useCouponIcon.setImageResource(R.mipmap.ic_pay_use_coupon_selected);
                    currentCoin.setText(couponCost + "");
                } else {
                    useCouponIcon.setImageResource(R.mipmap.ic_pay_use_coupon_normal);
                    currentCoin.setText(chapterCost + "");
                }
                break;
            case R.id.tv_purchase:
                // The mode comes from the last row clicked; the single-chapter row is the starting
                // mode.
                if (purchaseMode == singleMode) {
                    purchaseSingleChapter(singleChapterRoot);
                } else if (purchaseMode == allMode) {
                    purchaseAllChapters(allChaptersRoot);
                }

                break;
            case R.id.rl_single_chapter_root:
                singleChapterRoot.setSelected(true);
                allChaptersRoot.setSelected(false);
                // Reads the bean that bindData stored on the row.
                GetChapterStatusBean statusBeanTag = (GetChapterStatusBean) v.getTag();
                if (statusBeanTag.getStatus() == 2) {
                    purchaseButton.setText(R.string.purchase_and_buy);
                } else if (statusBeanTag.getStatus() == 3) {
                    purchaseButton.setText(R.string.purchase);
                }
                purchaseMode = singleMode;
                break;
            case R.id.rl_all_published_chapters_root:
                singleChapterRoot.setSelected(false);
                allChaptersRoot.setSelected(true);
                // Reapplies the coupon choice to the toggle before the label is chosen below.
                useCouponRoot.setSelected(useCoupon);
                if (v.getTag() instanceof GetChapterStatusBean) {
                    GetChapterStatusBean tag = (GetChapterStatusBean) v.getTag();
                    // If the balance covers the full price, the label is plain purchase; otherwise
                    // it is plain purchase only when coupons are selected and the balance covers
                    // the coupon price. E.g. balance 80+20=100, full price 150, coupon price 90:
                    // selected gives purchase, unselected gives purchase and buy.
                    if (tag.getRemainingMangaCoin() + tag.getRemainingGiftCoin() < tag.getChapterCost().getMangaCoin()) {
                        if (useCouponRoot.isSelected()) {
                            if ((tag.getRemainingMangaCoin() + tag.getRemainingGiftCoin()) >= tag.getChapterCost().getReadingCouponMangaCoin()) {
                                purchaseButton.setText(R.string.purchase);
                            } else {
                                purchaseButton.setText(R.string.purchase_and_buy);
                            }
                        } else {
                            purchaseButton.setText(R.string.purchase_and_buy);
                        }
                    } else {
                        purchaseButton.setText(R.string.purchase);
                    }
                }
                purchaseMode = allMode;
                break;
            case R.id.tv_use_coupons:
                // Coupon-only purchase of the current section: sends the auto-pay choice, then
                // buys with type 1, the type the coupon paths pass.
                setAutoPay(mangaId, autoPurchaseIcon.isSelected() ? 1 : 0);
                purchaseChapter(mangaId, sectionId, false, 1);
                break;
            case R.id.iv_auto_purchase:
                // Only the local switch changes here; the server receives the choice when a
                // purchase starts.
                v.setSelected(!v.isSelected());
                if (v.isSelected()) {
                    autoPurchaseIcon.setImageResource(R.mipmap.icon_switch_open);
                } else {
                    autoPurchaseIcon.setImageResource(R.mipmap.icon_switch_close);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 购买本话
     * 1.如果是充值购买，关闭对话框
     */
    private void purchaseSingleChapter(View v) {
        // A missing tag or a sectionId of -1 means bindData never completed, so the dialog just
        // closes and notifies.
        if (v.getTag() == null || sectionId == -1) {
            notifyOnDismiss = true;
            dismiss();
            return;
        }
        if (v.getTag() instanceof GetChapterStatusBean) {
            //设置自动购买
            setAutoPay(mangaId, autoPurchaseIcon.isSelected() ? 1 : 0);
            GetChapterStatusBean tag = (GetChapterStatusBean) v.getTag();
            // Removing the row listener stops the rows from being reselected while a request runs;
            // purchaseChapter's callbacks restore it.
            singleChapterRoot.setOnClickListener(null);
            // Status 2 closes the dialog and opens the coin shop instead of buying, status 3 buys
            // with coins (type 0), and any other status closes the dialog and notifies.
            if (tag.getStatus() == 2) {
                dismiss();
                PayManager.openCoinsShop(context, new PayManager.PayListener() {
                });
            } else if (tag.getStatus() == 3) {
                singleChapterRoot.setOnClickListener(null);
                purchaseChapter(mangaId, sectionId, false, 0);
            } else {
                notifyOnDismiss = true;
                dismiss();
            }
        } else {
            notifyOnDismiss = true;
            dismiss();
        }
    }

    /**
     * 购买所有章节
     * 1.如果是充值购买，关闭对话框(弹充值界面)
     * 2.用券购买，走购买流程
     */
    private void purchaseAllChapters(View v) {
        // Same unbound guard as purchaseSingleChapter.
        if (v.getTag() == null || sectionId == -1) {
            notifyOnDismiss = true;
            dismiss();
            return;
        }
        if (v.getTag() instanceof GetChapterStatusBean) {
            //设置自动购买
            setAutoPay(mangaId, autoPurchaseIcon.isSelected() ? 1 : 0);
            GetChapterStatusBean tag = (GetChapterStatusBean) v.getTag();
            allChaptersRoot.setOnClickListener(null);
            // When the balance is below the full price, the chapters are bought with coupons (type
            // 1) only if coupons are selected and the balance covers the coupon price; otherwise
            // the dialog closes and the coin shop opens. A balance that covers the full price buys
            // with coins (type 0). The ids come from the bound cost, boxed by toIntegerArray.
            if (tag.getRemainingMangaCoin() + tag.getRemainingGiftCoin() < tag.getChapterCost().getMangaCoin()) {
                //优惠券够支持购买，按钮才有效
                if (useCouponRoot.isSelected() && ((tag.getRemainingMangaCoin() + tag.getRemainingGiftCoin()) >= tag.getChapterCost().getReadingCouponMangaCoin())) {
                    allChaptersRoot.setOnClickListener(null);
                    //走购买流程
                    purchaseChapters(mangaId, toIntegerArray(tag.getChapterCost().getChapterIds()), false, 1);
                    // The label shows plain purchase while the coupon request runs.
                    purchaseButton.setText(R.string.purchase);
                    return;
                } else {
                    dismiss();
                    PayManager.openCoinsShop(context, new PayManager.PayListener() {
                    });
                }
            } else {
                allChaptersRoot.setOnClickListener(null);
                //走购买流程
                purchaseChapters(mangaId, toIntegerArray(tag.getChapterCost().getChapterIds()), false, 0);
            }
        } else {
            notifyOnDismiss = true;
            dismiss();
        }
    }

    /**
     * 购买章节(用户点击按钮购买)
     */
    private void purchaseChapter(final int mangaId, final int sectionId, final boolean isRechargePay, int type) {
        // Sends a one-element id array. Every callback first restores the single-chapter and
        // coupon listeners that were removed before the request.
        ApiRequests.purchaseChapter(mangaId, new Integer[]{sectionId}, type, new MHRCallbackListener<PurchaseChapterBean>() {

            int tempSectionId = sectionId;

            @Override
            public void onSuccess(PurchaseChapterBean result) {
                singleChapterRoot.setOnClickListener(ReadPurchaseDialog.this);
                useCouponRoot.setOnClickListener(ReadPurchaseDialog.this);
                if (null == result) {
                    return;
                }
                if (tempSectionId != sectionId) {
                    return;
                }
                // Result status 0 means not enough coins: a toast is shown and the coin shop opens
                // with the dialog still showing. Status 1 is success: the dialog is dismissed
                // without notifying the DismissListener and PurchaseSuccessListener is called.
                // Status 2 shows a service error toast. Other values do nothing.
                if (result.getStatus() == 0) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                    if (isRechargePay) {
                        refreshBalance();
                    }
                    //余额不足，打开充值页面
                    PayManager.openCoinsShop(context, new PayManager.PayListener() {
                    });

                } else if (result.getStatus() == 1) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    // Cleared before dismiss so the dismiss callback skips the DismissListener.
                    notifyOnDismiss = false;
                    dismiss();
                    if (purchaseSuccessListener != null) {
                        purchaseSuccessListener.onPurchaseSuccess();
                    }
                } else if (result.getStatus() == 2) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                }
            }

            @Override
            public void onCustomException(String code, String error) {
                // Both failure callbacks show a fixed message and restore the same listeners as
                // the success path.
                ToastUtils.show("购买失败,请稍后重试");
                singleChapterRoot.setOnClickListener(ReadPurchaseDialog.this);
                useCouponRoot.setOnClickListener(ReadPurchaseDialog.this);
            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.show("购买失败,请稍后重试");
                singleChapterRoot.setOnClickListener(ReadPurchaseDialog.this);
                useCouponRoot.setOnClickListener(ReadPurchaseDialog.this);
            }
        });
    }

    /**
     * 购买多个章节(用户点击按钮购买)
     */
    private void purchaseChapters(final int mangaId, Integer[] sectionIds, final boolean isRechargePay, int type) {
        // Handles results the same way as purchaseChapter, but for a list of ids, and it restores
        // the all-chapters row listener instead of the single-chapter one.
        ApiRequests.purchaseChapter(mangaId, sectionIds, type, new MHRCallbackListener<PurchaseChapterBean>() {
            @Override
            public void onSuccess(PurchaseChapterBean result) {
                allChaptersRoot.setOnClickListener(ReadPurchaseDialog.this);
                useCouponRoot.setOnClickListener(ReadPurchaseDialog.this);
                if (null == result) {
                    return;
                }
                if (result.getStatus() == 0) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_no_coin));
                    if (isRechargePay) {
                        refreshBalance();
                    }
                    //余额不足，打开充值页面
                    PayManager.openCoinsShop(context, new PayManager.PayListener() {
                    });

                } else if (result.getStatus() == 1) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_success));
                    notifyOnDismiss = false;
                    dismiss();
                    if (purchaseSuccessListener != null) {
                        purchaseSuccessListener.onPurchaseSuccess();
                    }

                } else if (result.getStatus() == 2) {
                    ToastUtils.show(MyApplication.getInstance().getString(R.string.str_dialog_pay_service_error));
                }
            }

            @Override
            public void onCustomException(String code, String error) {
                ToastUtils.show(context.getString(R.string.failure_to_buy));
                allChaptersRoot.setOnClickListener(ReadPurchaseDialog.this);
                useCouponRoot.setOnClickListener(ReadPurchaseDialog.this);

            }

            @Override
            public void onFailure(HttpException e) {
                ToastUtils.show(context.getString(R.string.failure_to_buy));
                allChaptersRoot.setOnClickListener(ReadPurchaseDialog.this);
                useCouponRoot.setOnClickListener(ReadPurchaseDialog.this);

            }
        });
    }

    /**
     * 更新余额
     */
    private void refreshBalance() {
        // Fetches the balances again and redraws both balance views in the same format as
        // bindData.
        ApiRequests.getBalance(new MHRCallbackListener<GetBalanceBean>() {

            @Override
            public void onSuccess(GetBalanceBean result) {
                if (result == null) {
                    return;
                }
                int remainingMangaCoin = (int) result.getMangaCoinBalance();
                int remainingGiftCoin = (int) result.getGiftCoinBalance();
                // The total is computed before truncation, so the parts and the sum can differ:
                // 10.6 and 5.6 show as 10 and 5 with a total of 16.
                int total = (int) (result.getMangaCoinBalance() + result.getGiftCoinBalance());
                if (remainingCoinTotal != null) {
                    remainingCoinTotal.setText(total + "");
                }
                if (remainingCoinAndGiftCoin != null) {
                    if (remainingGiftCoin != 0) {
                        remainingCoinAndGiftCoin.setText(remainingMangaCoin + "+ Bonus " + remainingGiftCoin);
                    } else {
                        remainingCoinAndGiftCoin.setText(remainingMangaCoin + "+ Bonus " + 0);
                    }
                }
            }

            // Failures leave the shown balance as it was.
            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String code, String error) {

            }
        });
    }

    /**
     * 设置是否自动购买
     */
    private void setAutoPay(int mangaId, int isAutoPay) {
        // The result is ignored and failures are silent, so purchases go ahead whatever this call
        // returns.
        ApiRequests.modifyMangaAutoPayed(mangaId, isAutoPay, new MHRCallbackListener<ModifyMangaAutoPayedBean>() {

            @Override
            public void onSuccess(ModifyMangaAutoPayedBean result, boolean isCache) {
                super.onSuccess(result, isCache);
                if (result == null) {
                    return;
                }
            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onCustomException(String code, String error) {

            }
        });
    }

    /**
     * Boxes each int for the purchase API, keeping the order; an empty array gives an empty
     * result.
     */
    public static Integer[] toIntegerArray(int[] intArr) {
        Integer[] integers = new Integer[intArr.length];
        for (int i = 0; i < integers.length; i++) {
            integers[i] = Integer.valueOf(intArr[i]);
        }
        return integers;
    }

    @Override
    protected int getContentViewId(int index) {
        return R.layout.dialog_pay_read_purchase;
    }

    @Override
    protected void initData() {

    }

    /**
     * Called on dismissals while notifyOnDismiss is true, which excludes the dismissal after a
     * successful purchase.
     */
    public interface DismissListener {
        void onDismiss3();
    }

    /**
     * Called after the server reports a successful purchase, right after the dialog closes.
     */
    public interface PurchaseSuccessListener {
        void onPurchaseSuccess();
    }
}

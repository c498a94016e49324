/*
 * Builds and updates the header of a manga detail screen. It sizes the cover image to the screen
 * width, and once a descriptor holding detail data is set, updateData inflates one of two header
 * layouts and binds the name, authors, themes, labels, status and VIP tag. The two layouts are a
 * small portrait cover or a horizontal cover. onScrollChanged fades the header text and small
 * cover as the page scrolls, and fades the buy-book image the opposite way. One shared click
 * listener handles video play, the buy-book promotion route, the VIP tag and reading-coupon
 * clicks, and needs a login for the last two. headHeight is computed once and shared by the cover,
 * the inflated image layout and the video view.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brinotor.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.account.LoginActivity;
import com.ng.mangazone.activity.discover.SearchActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.BaseDescriptor;
import com.ng.mangazone.bean.read.GainReadingCouponBean;
import com.ng.mangazone.bean.read.GetDetailBean;
import com.ng.mangazone.bean.read.GetMangaPromotionActivityBean;
import com.ng.mangazone.bean.read.MDMangaLabelBean;
import com.ng.mangazone.common.display.DisplayOptions;
import com.ng.mangazone.common.display.ImageProcessor;
import com.ng.mangazone.entity.read.GetDetailEntity;
import com.ng.mangazone.request.ApiRequests;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.save.UserSession;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.FeatureHooks;
import com.ng.mangazone.utils.ScreenSize;
import com.ng.mangazone.utils.StatusBarUtils;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ToastUtils;
import com.ng.mangazone.widget.CustomFlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DHeadView extends BaseCustomRlView implements View.OnClickListener{


    private ImageView bgImage;

    private SimpleDraweeView smallImage;
    /**
     * Starts invisible. Scrolling changes only its image alpha and whether it has a click
     * listener, through setBuyButtonAlpha.
     */
    private SimpleDraweeView buyBookImage;
    /**
     * Full-width cover behind the header. Its tag holds the loaded picture URL, which stops
     * bindDetail from requesting the processed cover again on later rebinds.
     */
    private SimpleDraweeView coverImage;
    private View coverBg;
    private ImageView coverOverlay;
    private MHRMediaView mediaView;
    private RelativeLayout headLayout;
    private View headView;
    private int lastWidth = -1;
    private int lastHeight = -1;
    /**
     * Zero means not yet computed. Whichever of initView or inflateHeader runs first sets it, and
     * every later user keeps that value.
     */
    private int headHeight = 0;
    /**
     * Set by inflateHeader from whether the bean has a picture URL. It picks the layout, and it
     * picks whether onScrollChanged checks titleTop or titleLeft.
     */
    private boolean hasSmallCover = true;
    /**
     * Cleared by updateData once inflateHeader has run, so the header layout is added to
     * headLayout at most once.
     */
    private boolean needsInit = true;

    private RelativeLayout detailImageLayout;
    private LinearLayout authorLayout;
    private TextView typeText;
    private TextView updateInfoText;
    private View updateInfoLayout;
    private TextView nameText;
    private LinearLayout tagLayout;
    private ImageView vipTagView;
    private ImageView videoPlayIcon;
    private CustomFlowLayout tagFlowLayout;
    private TextView readCodeGainView;
    private RelativeLayout promotionLayout;
    private TextView promotionTimeText;
    private TextView promotionText;
    private RelativeLayout readCodeLayout;
    private TextView readCodeInfo;
    private ImageView readCodeImage;

    private ImageView videoPlayButton;
    private GetDetailEntity detailEntity;

    private RotateLoading loadingView;
    private ImageLoader imageLoader;

    /**
     * Set through setDescriptor. updateData reads both the detail bean and the detail entity from
     * it.
     */
    private DetailHolder descriptor;

    public DHeadView(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    public DHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = ImageLoader.getInstance();
    }

    public DHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void initView(Context context) {

        // Status bar height is added to the header height below, so the cover also reaches under
        // the status bar.
        int statusHeight = StatusBarUtils.getStatusBarHeight(context);
        coverImage = (SimpleDraweeView) this.findViewById(R.id.iv_image);
        coverBg = this.findViewById(R.id.view_image_cover_bg);
        coverOverlay = (ImageView) this.findViewById(R.id.iv_image_cover);
        headLayout = (RelativeLayout) this.findViewById(R.id.view_manga_detail_head_view_layout);
        mediaView = (MHRMediaView) this.findViewById(R.id.view_video);

        buyBookImage = (SimpleDraweeView) this.findViewById(R.id.iv_buy_book);
        buyBookImage.setVisibility(INVISIBLE);

        // This runs before headHeight is set a few lines down, so on a first call with headHeight
        // still 0 the top margin is only the space_110 dimension.
        int buyBookTopMargin = headHeight + (int) getResources().getDimension(R.dimen.space_110);
        RelativeLayout.LayoutParams buyBookImageParams = (RelativeLayout.LayoutParams) buyBookImage.getLayoutParams();
        buyBookImageParams.setMargins(0, buyBookTopMargin, (int) getResources().getDimension(R.dimen.space_10), 0);
        buyBookImage.setLayoutParams(buyBookImageParams);

        RelativeLayout.LayoutParams coverImageParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverImageParams.width = ScreenSize.getWidth(context);
        // Worked example: a screen width of 1080 and a status bar of 72 give (int)(1080 * 0.52) =
        // 561, plus 72, so headHeight is 633.
        if(headHeight == 0){
            headHeight = (int) (ScreenSize.getWidth(context) * 0.52f) + statusHeight;
        }
        coverImageParams.height = headHeight;
        coverImage.setLayoutParams(coverImageParams);

        bindClickListeners();
    }

    protected void bindClickListeners() {
        buyBookImage.setOnClickListener(clickListener);
        // The reset callback is registered with an empty body, so a playback reset changes nothing
        // in this header.
        mediaView.setUpdateMediaTitleListener(new MHRMediaView.OnPlaybackResetListener() {
            @Override
            public void onPlaybackReset() {

            }
        });
    }

    /**
     * Content alpha is 255 * (1 - scrollY / maxScrollY), floored at 0. For example, scrollY 50
     * with maxScrollY 200 gives 191, and any scrollY at or past maxScrollY gives 0.
     */
    public void onScrollChanged(int scrollY, int oldScrollY, int maxScrollY, TextView titleView, int bgHeight, int titleBgHeight) {
        int alpha = (int) (255 * (1f - scrollY / (float) maxScrollY));
        if (alpha <= 0) {
            alpha = 0;
        }
        if (hasSmallCover) {
            // titleTop and titleLeft stay 0 until the runnable posted in bindDetail runs after
            // layout, so until then the title's visibility is left unchanged.
            if (titleTop > 0) {
                // show the title once the header has been scrolled past
                if (scrollY > maxScrollY || oldScrollY != 0) {
                    titleView.setVisibility(VISIBLE);
                } else {
                    titleView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (titleLeft > 0) {
                if (scrollY > maxScrollY || oldScrollY != 0) {
                    titleView.setVisibility(VISIBLE);
                } else {
                    titleView.setVisibility(View.INVISIBLE);
                }
            }
        }
        setContentAlpha(alpha);
        // The buy-book image fades only while the video view is gone. It uses the inverse of the
        // content alpha, so a content alpha of 191 gives it 64.
        if (mediaView.getVisibility() == View.GONE) {
            int buyButtonAlpha = 255;
            // Clamping keeps alpha in 0..255 before the subtraction, so buyButtonAlpha also stays
            // in 0..255.
            if (alpha > 255) {
                alpha = 255;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            buyButtonAlpha = 255 - alpha;
            if (buyButtonAlpha > 255) {
                buyButtonAlpha = 255;
            }
            setBuyButtonAlpha(buyButtonAlpha);
        }
    }

    // alpha is given in the range 0..255
    private void setContentAlpha(int alpha) {
        float viewAlpha = alpha / 255f;
        if (authorLayout != null) {
            authorLayout.setAlpha(viewAlpha);
        }
        if (tagFlowLayout != null) {
            tagFlowLayout.setAlpha(viewAlpha);
        }
        if (nameText != null) {
            nameText.setAlpha(viewAlpha);
        }
        if (smallImage != null) {
            smallImage.setAlpha(viewAlpha);
        }
    }

    private void setBuyButtonAlpha(int alpha) {
        // At alpha 0 the listener is removed, so the fully transparent image no longer answers
        // taps. Any higher alpha attaches the shared listener again.
        if (alpha <= 0) {
            buyBookImage.setOnClickListener(null);
        } else {
            buyBookImage.setOnClickListener(clickListener);
        }
        // ImageView.setImageAlpha is available from API 16. Older devices use the int setAlpha,
        // which takes the same 0..255 scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buyBookImage.setImageAlpha(alpha);
        } else {
            buyBookImage.setAlpha(alpha);
        }
    }

    /**
     * Shared by the buy-book image, the video play button, the VIP tag and the coupon gain button.
     * It branches on the clicked view's id, and an id matching none of the branches does nothing.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_video_play) {
                // The video URI comes from the play button's tag, converted to a string. An empty
                // result makes playVideo return without doing anything.
                playVideo(StringUtils.toStringOrEmpty(videoPlayButton.getTag()));
            } else if (id == R.id.iv_buy_book) {
                // Only a tag holding a promotion MangaActivity opens a route. Any other tag, or no
                // tag, leaves the click without effect.
                if (view.getTag() != null && view.getTag() instanceof GetMangaPromotionActivityBean.MangaActivity) {
                    GetMangaPromotionActivityBean.MangaActivity mangaActivity = (GetMangaPromotionActivityBean.MangaActivity) view.getTag();
                    AppUtils.openRoute(context, mangaActivity.getRouteUrl(), mangaActivity.getRouteParams());
                }

            } else if (id == R.id.tv_vip_tag) {
                // A user id of -1 sends the user to the login screen. For a logged-in user a click
                // on the VIP tag does nothing here.
                if (UserSession.getUserId() == -1) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
            } else if (id == R.id.tv_read_code_gain) {
                if (UserSession.getUserId() == -1) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                } else {
                    // The coupon id comes from a ReadingCouponActivity held in the button's tag.
                    // Without such a tag no request is made.
                    if (view.getTag() != null && view.getTag() instanceof GetMangaPromotionActivityBean.ReadingCouponActivity) {
                        GetMangaPromotionActivityBean.ReadingCouponActivity activity = (GetMangaPromotionActivityBean.ReadingCouponActivity) view.getTag();
                        gainReadingCoupon(activity.getReadingCouponId());
                    }

                }
            }
        }
    };

    /**
     * Returns on a blank URI or a missing media view. Otherwise it shows the video over the
     * header, sized to headHeight once that is known, and uses play() for video type 1 or plays
     * the parsed URI for any other type.
     */
    private void playVideo(String uri) {
        if (StringUtils.isBlank(uri)) {
            return;
        }
        if (mediaView == null) {
            return;
        }
        mediaView.setVisibility(VISIBLE);
        if (headHeight > 0) {
            mediaView.getLayoutParams().height = headHeight;
            mediaView.setNormalScreenHeight(headHeight);
        }
        if (mediaView.getVideoType() == 1) {
            mediaView.play();
        } else {
            mediaView.playUri(Uri.parse(uri));
        }
    }

    /**
     * Requests the reading coupon with the given id and shows the result.
     *
     * @param readingCouponId
     */
    private void gainReadingCoupon(String readingCouponId) {
        if (StringUtils.isBlank(readingCouponId)) {
            return;
        }
        ApiRequests.gainReadingCoupon(readingCouponId, new MHRCallbackListener<GainReadingCouponBean>() {
            @Override
            public void onSuccess(GainReadingCouponBean gainReadingCouponBean) {
                if (gainReadingCouponBean == null) {
                    return;
                }
                // Status 0 hides the gain button, so the coupon cannot be requested again from
                // this header. Statuses 1 and 2 each show their own toast, and any other status
                // shows nothing.
                if (gainReadingCouponBean.getGainStatus() == 0) {
                    readCodeGainView.setVisibility(GONE);
                    ToastUtils.show("\u9886\u53d6\u6210\u529f");
                } else if (gainReadingCouponBean.getGainStatus() == 1) {
                    ToastUtils.show("\u9886\u53d6\u5931\u8d25");
                } else if (gainReadingCouponBean.getGainStatus() == 2) {
                    ToastUtils.show("\u60a8\u5df2\u7ecf\u9886\u8fc7\u5238\u4e86,\u4e0d\u8981\u592a\u8d2a\u5fc3\u5662");
                }
            }

            @Override
            public void onCustomException(String reason, String errorMessage) {
                // Server-side and HTTP failures show the message they carry, and stay silent when
                // that message is blank.
                if (!StringUtils.isBlank(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (!StringUtils.isBlank(error.getErrorMessage())) {
                    ToastUtils.show(error.getErrorMessage());
                }
            }
        });
    }

    /**
     * Runs once, from updateData. It picks the layout from whether the bean has a small picture
     * URL, adds it to headLayout, and looks up every view that bindDetail and the click handling
     * later use.
     */
    private void inflateHeader(GetDetailBean bean) {
        if (bean == null) {
            return;
        }
        hasSmallCover = !StringUtils.isBlank(bean.getMangaPicimageUrl());
        int dViewType = hasSmallCover ? R.layout.view_manga_detail_headview_new_small_portrait
                : R.layout.view_manga_detail_headview_new_horizontal;
        headView = LayoutInflater.from(context).inflate(dViewType, null);
        headLayout.addView(headView);
        coverBg.setVisibility(StringUtils.isBlank(bean.getMangaPicimageUrl()) ? View.GONE : View.VISIBLE);
        detailImageLayout = (RelativeLayout) headView.findViewById(R.id.fl_detail_image);
        loadingView = (RotateLoading) headView.findViewById(R.id.loading_detail);
        videoPlayIcon = (ImageView) headView.findViewById(R.id.iv_video_play);
        bgImage = (ImageView) headView.findViewById(R.id.iv_bg);
        authorLayout = (LinearLayout) headView.findViewById(R.id.ll_author);
        typeText = (TextView) headView.findViewById(R.id.tv_manga_type);
        updateInfoText = (TextView) headView.findViewById(R.id.tv_manga_update_info);
        updateInfoLayout = headView.findViewById(R.id.ll_manga_update_info);
        nameText = (TextView) headView.findViewById(R.id.tv_manga_name);
        tagLayout = (LinearLayout) headView.findViewById(R.id.ll_tag);
        vipTagView = (ImageView) headView.findViewById(R.id.tv_vip_tag);
        smallImage = (SimpleDraweeView) headView.findViewById(R.id.iv_small_image);
        readCodeLayout = (RelativeLayout) headView.findViewById(R.id.rl_read_code);
        readCodeInfo = (TextView) headView.findViewById(R.id.tv_read_code_info);
        readCodeGainView = (TextView) headView.findViewById(R.id.tv_read_code_gain);

        // The reading-coupon row starts hidden. Nothing in this view shows it again.
        readCodeLayout.setVisibility(GONE);

        readCodeImage = (ImageView) headView.findViewById(R.id.tv_read_code_img);
        promotionLayout = (RelativeLayout) headView.findViewById(R.id.ll_promotion);
        promotionText = (TextView) headView.findViewById(R.id.tv_promotion);
        promotionTimeText = (TextView) headView.findViewById(R.id.tv_promotion_time);
        tagFlowLayout = (CustomFlowLayout) headView.findViewById(R.id.flow_layout);

        // Starts collapsed at zero height. promotionLayout is found just above, so this call is
        // not skipped by the null check.
        setPromotionExpanded(false);
        // On screens with a density below 2, the small cover gets the space_101 by space_134
        // dimensions instead of its layout size.
        if (smallImage != null && getResources().getDisplayMetrics().density < 2) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallImage.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen.space_101);
            params.height = (int) getResources().getDimension(R.dimen.space_134);
            smallImage.setLayoutParams(params);
        }
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) detailImageLayout.getLayoutParams();
        imageParams.width = ScreenSize.getWidth(context);
        int statusHeight = StatusBarUtils.getStatusBarHeight(context);
        // Same formula as in initView. It is computed only if headHeight is still 0, so the image
        // layout and the cover get the same height.
        if(headHeight == 0){
            headHeight = (int) (ScreenSize.getWidth(context) * 0.52f) + statusHeight;
        }
        imageParams.height = headHeight;
        detailImageLayout.setLayoutParams(imageParams);
        videoPlayButton = (ImageView) headView.findViewById(R.id.iv_video_play);

        // These three views exist only after inflation, so their listeners are attached here
        // instead of in bindClickListeners.
        readCodeGainView.setOnClickListener(clickListener);
        videoPlayButton.setOnClickListener(clickListener);
        vipTagView.setOnClickListener(clickListener);
    }

    /**
     * Written asynchronously by the runnable bindDetail posts on nameText, and read by
     * onScrollChanged. Both are 0 until that runnable has run.
     */
    private int titleTop;
    private int titleLeft;

    /**
     * Runs on every updateData after the header is inflated. It needs the views inflateHeader
     * found, and each list it fills is cleared first, so rebinding does not duplicate tags or
     * authors.
     */
    private void bindDetail(GetDetailEntity detailEntity) {
        if (detailEntity == null) {
            return;
        }
        FeatureHooks.handleMangaName(context, detailEntity.getMangaName());
        // Shared by every image controller built below. It stops the loading spinner when an image
        // finishes, whether it loaded or failed.
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (loadingView != null && loadingView.isStarted()) {
                    loadingView.stopLoading();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (loadingView != null && loadingView.isStarted()) {
                    loadingView.stopLoading();
                }
            }
        };
        // smallImage exists only in the portrait layout. There the cover shows the same picture
        // URL, passed through the ImageProcessor postprocessor.
        if (smallImage != null) {
            AbstractDraweeController controller
                    = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setControllerListener(listener)
                    .setUri(Uri.parse(StringUtils.toStringOrEmpty(detailEntity.getMangaPicimageUrl())))
                    .build();
            smallImage.setController(controller);
            // A null tag means the cover has not been loaded yet. For a blank URL the placeholder
            // background is set and no tag is stored, so this check runs again on each rebind.
            if (coverImage.getTag() == null) {
                if (StringUtils.isBlank(detailEntity.getMangaPicimageUrl())) {
                    coverImage.setBackgroundResource(R.mipmap.bg_d_no_conver);
                } else {
                    AbstractDraweeController coverController
                            = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.toStringOrEmpty(detailEntity.getMangaPicimageUrl())))
                                    .setPostprocessor(new ImageProcessor()).build())
                            .setAutoPlayAnimations(true)
                            .setControllerListener(listener)
                            .build();
                    coverImage.setController(coverController);
                    coverImage.setTag(StringUtils.toStringOrEmpty(detailEntity.getMangaPicimageUrl()));
                }
            }
        } else {
            // In the horizontal layout the cover loads the cover-image URL without a
            // postprocessor, on every rebind.
            AbstractDraweeController controller
                    = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setControllerListener(listener)
                    .setUri(Uri.parse(StringUtils.toStringOrEmpty(detailEntity.getMangaCoverimageUrl())))
                    .build();
            coverImage.setController(controller);
        }
        nameText.setText(StringUtils.toStringOrEmpty(detailEntity.getMangaName()));
        // Posting defers the read until nameText has been laid out, so getTop and getLeft return
        // real positions relative to the parent.
        nameText.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                nameText.getLocationOnScreen(location);
                titleTop = nameText.getTop();
                titleLeft = nameText.getLeft();
            }
        });
        typeText.setVisibility(INVISIBLE);
        if (tagFlowLayout != null) {
            if (!StringUtils.isBlank(detailEntity.getMangaTheme())) {
                // Themes are split on commas; for example, "a,b" gives two tag views. A blank
                // theme hides the whole flow layout.
                String[] strPro = detailEntity.getMangaTheme().split(",");
                tagFlowLayout.removeAllViews();
                for (int i = 0; i < strPro.length; i++) {

                    TextView tv = (TextView) LayoutInflater.from(context).inflate(
                            R.layout.activity_details_intro_tv, tagFlowLayout, false);
                    tv.setText(strPro[i]);
                    tv.getText().toString();
                    tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                    tagFlowLayout.addView(tv);
                }
            } else {
                tagFlowLayout.setVisibility(GONE);
            }
        }
        if (StringUtils.isBlank(detailEntity.getMangaAuthor())) {
            authorLayout.setVisibility(GONE);
        } else {
            authorLayout.setVisibility(VISIBLE);
            authorLayout.removeAllViews();
            // Authors are split on commas in the same way, and each name becomes a clickable view.
            String authorPro[] = detailEntity.getMangaAuthor().split(",");
            if (authorPro.length > 0) {
                for (int i = 0; i < authorPro.length; i++) {
                    final String author = authorPro[i];
                    // The view is inflated without a parent, so it gets its
                    // LinearLayout.LayoutParams from addView. The cast at the params line
                    // therefore depends on addView having run first.
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_d_author, null);
                    tv.setText(author);
                    authorLayout.addView(tv);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.space_7), 0);
                    tv.setLayoutParams(params);
                    tv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the search screen with the author name as the "mangaAuthor"
                            // extra. If the host is a DetailActivity it is finished, so the detail
                            // screen is not left under the search.
                            Intent intent = new Intent();
                            intent.putExtra("mangaAuthor", StringUtils.toStringOrEmpty(author));
                            intent.setClass(context, SearchActivity.class);
                            context.startActivity(intent);
                            if (context instanceof DetailActivity) {
                                ((DetailActivity) context).finish();
                            }
                        }
                    });
                }
            }
        }
        // An over flag of 1 sets and shows the completed text. Any other value sets the ongoing
        // text but leaves it invisible.
        String isOver = detailEntity.getMangaIsOver() == 1 ? getResources().getString(R.string.completed)
                : getResources().getString(R.string.ongoing);
        updateInfoText.setText(isOver);
        updateInfoText.setVisibility(detailEntity.getMangaIsOver() == 1 ? View.VISIBLE : View.INVISIBLE);
        updateVipTag();
        if (detailEntity.getMangaSectionType() != 2 && detailEntity.getMangaSectionType() != 3 && mediaView != null) {
            mediaView.getVisibility();
        }
        bindLabels(detailEntity.getMangaLabel(), detailEntity.getMangaReads(), detailEntity.getMangaFightingCapacity(), detailEntity.getIsShowFighting());
    }

    /**
     * Expanded gives the promotion row a height of space_20, and collapsed gives it 0. Before
     * inflateHeader has run the layout is null and nothing happens.
     */
    private void setPromotionExpanded(boolean expanded) {

        if (promotionLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) promotionLayout.getLayoutParams();
        if (expanded) {
            params.height = (int) getResources().getDimension(R.dimen.space_20);
        } else {
            params.height = 0;
        }
        promotionLayout.setLayoutParams(params);
    }

    /**
     * Reads the detailEntity field and hides the tag when it is null. For a VIP manga the tag is
     * hidden only when the session's VIP has isVip 1 and a vipStatus other than 1; otherwise it is
     * shown.
     */
    private void updateVipTag() {
        if (detailEntity == null) {
            vipTagView.setVisibility(GONE);
            return;
        }
        if (detailEntity.getMangaIsVip() == 1) {
            if (UserSession.getVip() != null && (UserSession.getVip().getIsVip() == 1)
                    && (UserSession.getVip().getVipStatus() != 1)) {
                vipTagView.setVisibility(View.GONE);
            } else {
                vipTagView.setVisibility(View.VISIBLE);
            }
        } else {
            vipTagView.setVisibility(GONE);
        }
    }

    /**
     * Each label image is scaled to 18dp tall and keeps its aspect ratio. For example, a 60x30
     * label at density 2 gives h 36, ratio 1.2 and width 72. With no labels nothing is changed.
     */
    private void bindLabels(ArrayList<MDMangaLabelBean> labels, String mangaReads, String mangaFightingCapacity, int isShowFighting) {
        if (!StringUtils.isEmpty(labels)) {
            float h = MyApplication.dpToPx(18);
            tagLayout.removeAllViews();
            int labelWidth = 0;
            for (MDMangaLabelBean label : labels) {
                float ratio = h / label.getHeight();
                RecycledImageView v = new RecycledImageView(context);
                int w = (int) (label.getWidth() * ratio);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, (int) h);
                params.setMargins((int) getResources().getDimension(R.dimen.space_6), 0, 0, 0);
                v.setLayoutParams(params);
                imageLoader.displayImage(StringUtils.toStringOrEmpty(label.getBaseIconUrl()), v, DisplayOptions.plainOptions());
                tagLayout.addView(v);
                // labelWidth adds up each scaled width plus its space_6 left margin, matching the
                // margin set on each image view above.
                labelWidth += w + (int) getResources().getDimension(R.dimen.space_6);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
            // The right margin keeps the name from running under the label row, reserving
            // labelWidth plus 12dp.
            params.setMargins((int) MyApplication.dpToPx(10), (int) MyApplication.dpToPx(16), labelWidth + (int) MyApplication.dpToPx(12), 0);
            nameText.setLayoutParams(params);


            RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            // A negative left margin of labelWidth plus 10dp pulls the label row back into the
            // space the name leaves free at its right.
            tagParams.setMargins(-(labelWidth + (int) MyApplication.dpToPx(10)), 0, 0, 0);
            tagLayout.setLayoutParams(tagParams);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dview_head;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public DetailHolder getDescriptor() {
        // When no descriptor has been set, a new empty holder is returned and not stored, so each
        // such call gets a separate holder.
        return descriptor == null ? new DetailHolder() : descriptor;
    }

    @Override
    public void setDescriptor(BaseDescriptor mangaHolder) {
        // The cast means any BaseDescriptor that is not a DetailHolder throws ClassCastException
        // here.
        this.descriptor = (DetailHolder) mangaHolder;
    }

    /**
     * Inflates the header on the first call that has a detail bean, then rebinds the entity on
     * every call. Until a call has the bean, needsInit stays set and nothing is bound. The result
     * is always false.
     */
    public boolean updateData() {
        if (getDescriptor().getDetailEntity() == null) {
            return false;
        }
        // Inflation has to come before bindDetail, since bindDetail writes to views that only
        // inflateHeader looks up.
        if (needsInit) {
            if (getDescriptor().getDetailBean() == null) {
                return false;
            }
            inflateHeader(getDescriptor().getDetailBean());
            needsInit = false;
        }
        bindDetail(getDescriptor().getDetailEntity());
        return false;
    }
}
